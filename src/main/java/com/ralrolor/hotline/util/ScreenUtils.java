/*
 * Reports the full screen size in pixels and decides whether a device counts as a tablet.
 * getScreenWidth and getScreenHeight choose per platform level: real metrics from API 17, the
 * getRawWidth and getRawHeight methods through reflection from API 14, and the plain Display size
 * below that. isTablet combines the configuration's large or xlarge layout bucket with a diagonal
 * in inches computed from those sizes and the display's dpi.
 */
package com.ralrolor.hotline.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ScreenUtils {

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static int getScreenWidth(Context context) {
    Display display = ((WindowManager) context
        .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    int width;
    if (SdkVersionCheck.isSdkAtLeast17()) {
      DisplayMetrics metrics = new DisplayMetrics();
      // getRealMetrics gives the full display size without subtracting system decorations.
      display.getRealMetrics(metrics);
      width = metrics.widthPixels;
    } else if (SdkVersionCheck.isSdkAtLeast14()) {
      try {
        width = (Integer)Display.class.getMethod("getRawWidth").invoke(display);
      } catch (Exception e) {
        width = display.getWidth();
      }
    } else {
      // The same fallback is used directly below API 14.
      width = display.getWidth();
    }
    return width;
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static int getScreenHeight(Context context) {
    Display display = ((WindowManager) context
        .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    int height;
    if (SdkVersionCheck.isSdkAtLeast17()) {
      DisplayMetrics metrics = new DisplayMetrics();
      display.getRealMetrics(metrics);
      height = metrics.heightPixels;
    } else if (SdkVersionCheck.isSdkAtLeast14()) {
      try {
        height = (Integer)Display.class.getMethod("getRawHeight").invoke(display);
      }
      catch (Exception e) {
        // As for width, any reflection failure falls back to the plain display height.
        height = display.getHeight();
      }
    } else {
      height = display.getHeight();
    }
    return height;
  }

  private static boolean isLargeScreenLayout(Context context) {
    // The mask isolates the size bits of screenLayout so other layout flags don't affect the
    // comparison; a null context gives false.
    if(context != null && (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
      return true;
    }
    return false;
  }

  private static boolean isXLargeScreenLayout(Context context) {
    if(context != null && (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
      return true;
    }
    return false;
  }

  public static boolean isTablet(Context context, WindowManager windowManager) {
    boolean isTablet = false;
    // Only large and xlarge layouts are measured; every other layout returns false whatever its
    // physical size.
    if(isLargeScreenLayout(context) || isXLargeScreenLayout(context)) {
      DisplayMetrics metrics = new DisplayMetrics();
      Display display = windowManager.getDefaultDisplay();
      display.getMetrics(metrics);
      int width = ScreenUtils.getScreenWidth(context);
      int height = ScreenUtils.getScreenHeight(context);
      // Pixels divided by dpi give inches per axis: 1200x1920 at 240 dpi is 5 by 8 inches, and
      // sqrt(25 + 64) is about 9.43.
      double x = Math.pow(width / metrics.xdpi, 2);
      double y = Math.pow(height/ metrics.ydpi, 2);
      // Rounded half up to one decimal first, so a 6.05 inch diagonal becomes 6.1 and qualifies,
      // while 6.04 does not.
      BigDecimal screenDiagonal = BigDecimal.valueOf(Math.sqrt(x + y)).setScale(1, RoundingMode.HALF_UP);
      if(screenDiagonal.compareTo(BigDecimal.valueOf(6.1)) >= 0) {
        isTablet = true;
      }
    }
    return isTablet;
  }
}
