/*
 * Looks up the Google Play services advertising ID client class by reflection and, when that class
 * is on the classpath, calls getAdvertisingIdInfo and then getId on the result, storing the string
 * in HotlineSettings. loadAdvertisingIdIfMissing runs the fetch only when no ID is stored yet.
 * Both entry points assign the shared static preferences field, which fetchAdvertisingId then
 * writes through.
 */
package com.ralrolor.hotline.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralrolor.hotline.common.HotlineSettings;

import java.lang.reflect.InvocationTargetException;

public class AdvertisingIdHelper {
  private static HotlineSettings preferences;

  public static void fetchAdvertisingId(Context context) {
    preferences  = HotlineSettings.getInstance(context);
    // When the class is absent the method returns without touching the stored value; the class is
    // resolved once here and again inside the try.
    if (isAdvertisingIdAvailable()) {
      try {
        Class advertisingIdClientClass = loadAdvertisingIdClass();
        Object advertisingIdInfo = advertisingIdClientClass.getMethod("getAdvertisingIdInfo", Context.class).invoke(
            advertisingIdClientClass, context);
        Class advertisingIdInfoClass = advertisingIdInfo.getClass();
        String advertisingId;
        // Any reflective failure below is logged and leaves the previously stored ID unchanged.
        advertisingId = advertisingIdInfoClass.getMethod("getId").invoke(advertisingIdInfo).toString();
        preferences.setAdvertisingId(advertisingId);
      } catch (NoSuchMethodException e) {
        HotlineLog.logError("HOTLINE_WARNING","error occurred",e);
      } catch (InvocationTargetException e) {
        HotlineLog.logError("HOTLINE_WARNING","error occurred",e);
      } catch (IllegalAccessException e) {
        HotlineLog.logError("HOTLINE_WARNING","error occurred",e);
      }
    }
  }

  public static void loadAdvertisingIdIfMissing(Context context) {
    preferences = HotlineSettings.getInstance(context);
    // TextUtils.isEmpty treats null and "" alike, so either triggers a fetch, while an already
    // stored ID is never refreshed here.
    if(TextUtils.isEmpty(preferences.getAdvertisingId())) {
      fetchAdvertisingId(context);
    }
  }

  private static boolean isAdvertisingIdAvailable() {
    return (AdvertisingIdHelper.loadAdvertisingIdClass() != null);
  }

  /**
   * Returns null instead of throwing when the class cannot be found, which is how
   * isAdvertisingIdAvailable detects absence.
   */
  private static Class loadAdvertisingIdClass() {
    Class aClass = null;
    try {
      aClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
    } catch (ClassNotFoundException ignored) {
    }
    return aClass;
  }
}
