/*
 * BitmapDrawable placeholder set on an ImageView while an ImageLoadTask loads into it, letting
 * DisplayUtils find that task from the view.
 */
package com.ralrolor.hotline.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ralrolor.hotline.Tasks.ImageLoadTask;

import java.lang.ref.WeakReference;

public class AsyncDrawable extends BitmapDrawable {
  private final WeakReference<ImageLoadTask> taskRef;

  public AsyncDrawable(Resources resources, Bitmap bitmap, ImageLoadTask imageLoadTask) {
    super(resources, bitmap);
    taskRef = new WeakReference<ImageLoadTask>(imageLoadTask);
  }

  public ImageLoadTask getTask() {
    // The reference is weak, so this returns null once the task has been garbage collected.
    return taskRef.get();
  }
}
