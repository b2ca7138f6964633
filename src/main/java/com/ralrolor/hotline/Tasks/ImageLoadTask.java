package com.ralrolor.hotline.Tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.ralrolor.hotline.util.BitmapCache;
import com.ralrolor.hotline.util.DisplayUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Loads one image (a web URL, downloaded first, or a local file path or file: URI) scaled to the given width,
 * caches it under its URL, and shows it if the view is still waiting for this task.
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

	private final Context context;
	private final BitmapCache cache;
	private final WeakReference<ImageView> viewRef;
	private final int width;
	private String url;

	public ImageLoadTask(Context context, BitmapCache cache, ImageView view, int width) {
		this.context = context.getApplicationContext();
		this.cache = cache;
		this.viewRef = new WeakReference<ImageView>(view);
		this.width = width;
	}

	public String getUrl() {
		return url;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		url = params[0];
		try {
			String path = url;
			boolean downloaded = url.toLowerCase().startsWith("http");
			if (downloaded) {
				path = DisplayUtils.downloadToFile(context, url);
			} else if (url.startsWith("file:")) {
				path = Uri.parse(url).getPath();
			}
			if (path == null || isCancelled()) {
				return null;
			}
			Bitmap bitmap = DisplayUtils.decodeSampledBitmap(context, path, width);
			if (downloaded) {
				new File(path).delete();
			}
			if (bitmap != null) {
				cache.put(url, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView view = viewRef.get();
		if (bitmap != null && view != null && DisplayUtils.getImageTask(view) == this) {
			view.setImageBitmap(bitmap);
		}
	}
}
