package com.ralrolor.hotline.db;

import android.content.Context;

/**
 * The backlog store (see BacklogDao) under the name the push registration uses.
 */
public class HotlineDatabase extends BacklogDao {

	public HotlineDatabase(Context context) {
		super(context);
	}
}
