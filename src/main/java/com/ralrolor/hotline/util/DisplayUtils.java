/*
 * Helpers for dp/px conversion, decoding scaled-down bitmaps and loading remote images into
 * ImageViews. displayImage checks the BitmapCache first; on a miss it sets an AsyncDrawable
 * holding a new ImageLoadTask on the view and starts that task with the URL. shouldLoadImage reads
 * the task back through getImageTask to skip a repeat load of the same URL or cancel one for a
 * different URL. downloadToFile saves an HTTP response body to a timestamp-named file in
 * app-private storage.
 */
package com.ralrolor.hotline.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.ralrolor.hotline.Tasks.ImageLoadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DisplayUtils {

  public static int dpToPx(Context context, int dp) {
    int px = 0;
    if ((context != null) && (dp > 0)) {
      final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      // Adding 0.5 before truncating rounds to nearest: density 2.625 and 10 dp give 26.75, so 26;
      // a null context or dp of 0 or less gives 0.
      px = (int) (metrics.density * dp + 0.5);
    }
    return px;
  }

  /**
   * Input width for Bitmap scale
   */
  private static int calculateSampleSizeByWidth(BitmapFactory.Options options, int inSampleWidth) {
    // Keeps the aspect ratio: bounds of 2000x1000 with width 500 give ratio 0.5 and a target
    // height of 250.
    float heightRatio = ((float) options.outHeight / options.outWidth);
    int reqHeight = (int) (heightRatio * inSampleWidth);
    return calculateSampleSize(options, inSampleWidth, reqHeight);
  }

  private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    // Raw height, width of image
    final int height = options.outHeight;
    final int width  = options.outWidth;
    int inSampleSize = 1;

    // Zero dimensions, as when the bounds decode failed, and images already within the target keep
    // a sample size of 1.
    if ((height != 0) && (width != 0)
        && (height > reqHeight || width > reqWidth)) {

      final int halfHeight = height / 2;
      final int halfWidth  = width / 2;

      // Double inSampleSize until both halved dimensions fit within the requested size.
      while ((halfHeight / inSampleSize) > reqHeight || (halfWidth / inSampleSize) > reqWidth) {
        inSampleSize *= 2;
      }
    }

    return inSampleSize;
  }

  public static Bitmap decodeSampledBitmap(Context context, String filePath, int reqWidth) {
    // First decode with inJustDecodeBounds=true to check dimensions
    final BitmapFactory.Options options = new BitmapFactory.Options();
    // Reads only outWidth and outHeight without allocating pixels, which the sample size
    // calculation needs first.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(filePath, options);

    // Calculate inSampleSize
    options.inSampleSize = calculateSampleSizeByWidth(options, reqWidth);
    // Must be reset before the second decode, otherwise decodeFile again returns no pixels.
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeFile(filePath, options);
  }

  public static void displayImage(Context context, BitmapCache imageCache, ImageView view, String url, int width) {
    if (context != null && imageCache!= null && view != null && url != null && width>=1) {
      Bitmap bitmap = imageCache.get(url);
      // A cache hit is shown at once and no task is started.
      if(bitmap != null) {
        view.setImageBitmap(bitmap);
      }
      else if(shouldLoadImage(view, url)) {
        ImageLoadTask loadTask = new ImageLoadTask(context, imageCache, view, width);
        AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), null, loadTask);
        // The drawable is set before execute so any later call for this view finds the running
        // task through getImageTask.
        view.setImageDrawable(asyncDrawable);
        loadTask.execute(url);
      }
    }
  }

  public static boolean shouldLoadImage(ImageView view, String url) {
    ImageLoadTask loadTask = getImageTask(view);
    if (loadTask != null) {
      final String urlFromTask = loadTask.getUrl();
      // A task with no URL or a different one, as after a view is reused, is cancelled; the same
      // URL returns false so the running load finishes.
      if ((urlFromTask == null) || urlFromTask.isEmpty() || !urlFromTask.equals(url)) {loadTask.cancel(true);}
      else {return false;}
    }
    return true;
  }

  public static int pxToDp(Context context, int px) {
    int dp = 0;
    if ((context != null) && (px > 0)) {
      final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
      // densityDpi / 160 is the scale factor: at 480 dpi it is 3.0, so 100 px becomes 33 dp.
      dp = Math.round(px / (displayMetrics.densityDpi / 160.0f));
    }
    return dp;
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
  public static int getBitmapSizeKb(Bitmap bitmap) {

    // Whole KB, truncated: a 100x100 bitmap at 4 bytes per pixel is 40000 bytes, so 39.
    return SdkVersionCheck.isSdkAtLeast11() ? bitmap.getByteCount() / 1024 : bitmap.getRowBytes() * bitmap.getHeight() / 1024;
  }

  public static ImageLoadTask getImageTask(ImageView imageView) {
    if (imageView != null) {
      final Drawable drawable = imageView.getDrawable();
      if (drawable instanceof AsyncDrawable) {
        return ((AsyncDrawable) drawable).getTask();
      }
    }
    return null;
  }

  private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US);

  public static String createImageFileName() {
    Calendar cal = Calendar.getInstance();
    // The timestamp runs down to milliseconds, and Locale.US keeps the digits ASCII.
    return "IMG_" + timestampFormat.format(cal.getTime()) + ".jpg";
  }

  /**
   * Returns null for a null context, a non-200 response, or any exception. Files go to the
   * app-private notes directory.
   */
  public static String downloadToFile(Context context, String url) throws IOException, NoSuchAlgorithmException {
		  String filePath = null;
		  if (context == null) {
		    return filePath;
		  }
		  HttpURLConnection connection = null;
		  InputStream is = null;
		  FileOutputStream fos = null;
		  try {
		      connection = (HttpURLConnection) new URL(url).openConnection();
		      // getResponseCode sends the request; any code other than 200 writes nothing and the
		      // result stays null.
		      if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
		        is = connection.getInputStream();
		        String attachmentFileName = DisplayUtils.createImageFileName();
		        File internalStorage      = context.getApplicationContext().getDir("notes", Context.MODE_PRIVATE);
		        File targetFile           = new File(internalStorage, attachmentFileName);
	
		        fos = new FileOutputStream(targetFile);
		        int bufferSize = 1024 * 8;
		        byte[] buf               = new byte[bufferSize];
		        int len;
		        // Copies in 8 KB chunks until read returns -1 at end of stream.
		        while ((len = is.read(buf)) != -1) {
		          fos.write(buf, 0, len);
		        }
		        is.close();
		        fos.close();
		        // The path is set only after the copy finishes, so an exception during the copy
		        // leaves the result null.
		        filePath = targetFile.getAbsolutePath();
		      }
		      HotlineLog.logDebug("HOTLINE", "filePath = " + filePath);
		    } catch (Exception e) {
		      // Failures inside the try are logged and turn into a null result; the declared
		      // IOException can come only from the close calls in finally.
		      HotlineLog.logError("HOTLINE", "Exception occured", e);
		    } finally {
		      // Releases the connection and any stream still open on every path, including after
		      // an exception part way through the copy.
		      if (connection != null) {
		        connection.disconnect();
		      }
		      if (fos != null) {
		        fos.close();
		      }
		      if (is != null) {
		        is.close();
		      }
		    }
		  return filePath;

  }
}
