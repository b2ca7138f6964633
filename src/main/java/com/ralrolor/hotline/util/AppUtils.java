package com.ralrolor.hotline.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Returns information about an Application like Package Name, Application Icon, App Version
 */
public class AppUtils {

  /**
   * A null context throws IllegalArgumentException rather than returning a default.
   */
  public static int getApplicationIconResId(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("getApplicationIconResId() requires a valid context");
    }
    return context.getApplicationInfo().icon;
  }

  /**
   * @return Package Name of the Application
   */
  public static String getPackageName(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("getPackageName() requires a valid context");
    }
    return context.getApplicationInfo().packageName;
  }

  /**
   * Returns 0 when the package cannot be found, so 0 means the version is unknown.
   */
  public static int getVersionCode(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("getAppVersion() requires a valid context");
    }
    PackageInfo pInfo;
    try {
      pInfo = context.getPackageManager().getPackageInfo(getPackageName(context), 0);
    } catch (PackageManager.NameNotFoundException e) {
      return 0;
    }
    return pInfo.versionCode;
  }


}
