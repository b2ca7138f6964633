package com.tordemex.konotor.asynctask.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ralrolor.hotline.Tasks.ImageLoadTask;
import com.ralrolor.hotline.util.AsyncDrawable;
import com.ralrolor.hotline.util.DisplayUtils;

/**
 * Shows an image (web URL or local file) in a view through DisplayUtils, scaled to the given width
 * and cached, with the placeholder shown while it loads.
 */
public class ImageLoader {

	private final Context context;
	private final int width;
	private BitmapCache cache;
	private int placeholder;

	public ImageLoader(Context context, int width) {
		this.context = context.getApplicationContext();
		this.width = width;
	}

	public void setCache(BitmapCache cache) {
		this.cache = cache;
	}

	public void setPlaceholder(int placeholder) {
		this.placeholder = placeholder;
	}

	public void load(String url, ImageView view) {
		if (cache == null) {
			cache = new BitmapCache(context, null);
		}
		DisplayUtils.displayImage(context, cache, view, url, width);
		ImageLoadTask task = DisplayUtils.getImageTask(view);
		if (task != null && placeholder > 0) {
			view.setImageDrawable(new AsyncDrawable(context.getResources(),
					BitmapFactory.decodeResource(context.getResources(), placeholder), task));
		}
	}
}
