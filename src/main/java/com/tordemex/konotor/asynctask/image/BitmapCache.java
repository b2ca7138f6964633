package com.tordemex.konotor.asynctask.image;

import android.content.Context;

/**
 * The chat's bitmap cache: the SDK's in-memory cache, limited to a share of the heap.
 */
public class BitmapCache extends com.ralrolor.hotline.util.BitmapCache {

	public BitmapCache(Context context, String name) {
		super();
	}

	/**
	 * share is the part of the maximum heap the cache may hold, e.g. 0.1f for a tenth.
	 */
	public void setCacheSize(Context context, float share) {
		resize((int) (Runtime.getRuntime().maxMemory() / 1024 * share));
	}
}
