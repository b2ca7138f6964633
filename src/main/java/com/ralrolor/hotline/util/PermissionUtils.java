/*
 * Checks permissions for the library and holds a timing rule for the rating prompt. Each helper
 * that checks a permission name goes through hasPermission, which uses checkSelfPermission on API
 * 23 and above and checkCallingOrSelfPermission below that. checkRequiredPermissions reports a
 * missing permission by throwing MissingPermissionException, while the other helpers report
 * through booleans or an array of denied names.
 */
package com.ralrolor.hotline.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.exception.MissingPermissionException;

import java.util.ArrayList;

public class PermissionUtils {

    /**
     * All of these must be granted; checkRequiredPermissions throws for the first missing one, in
     * this order.
     */
    private static final String[] requiredPermissions = {
            Manifest.permission.INTERNET,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.ACCESS_NETWORK_STATE,
            "com.google.android.c2dm.permission.RECEIVE"
    };

    /**
     * Checked only below API 23; a missing RECORD_AUDIO counts only when voice messaging is
     * enabled, while a missing WRITE_EXTERNAL_STORAGE always throws.
     */
    private static final String[] voicePermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static String[] optionalPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static void checkRequiredPermissions(Context context) {
        // A null context skips every check, so nothing is thrown.
        if (context != null) {
            for (String permission : requiredPermissions) {
                if (!hasPermission(context, permission)) {
                    throw new MissingPermissionException(permission);
                }
            }

            // On API 23+ these are requested at runtime, so they are only checked on older versions
            if (!SdkVersionCheck.isSdkAtLeast23()) {
                for (String permission : voicePermissions) {
                    if (!hasPermission(context, permission)) {
                        if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                            if (HotlineSettings.getInstance(context).isVoiceMessagingEnabled()) {
                                throw new MissingPermissionException(permission);
                            }
                        } else {
                            throw new MissingPermissionException(permission);
                        }
                    }
                }
            }
        }
    }

    public static boolean hasWriteStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasReadStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Stops at the first denied permission; an empty array yields true.
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission: permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false on the first result that is not PERMISSION_GRANTED; an empty array yields
     * true.
     */
    public static boolean allGranted(int[] results) {
        for (int result : results) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @TargetApi(23)
    public static boolean hasPermission(Context context, String permission) {
        boolean granted = true;
        // A null context counts as not granted.
        if (context == null) {
            granted = false;
        } else if (SdkVersionCheck.isSdkAtLeast23()) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        } else if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            granted = false;
        }
        return granted;
    }

    /**
     * Allows the prompt only while fewer than three prompts have been counted, and then either
     * when no earlier prompt time is stored or when more than three days have passed since it.
     */
    public static boolean shouldPromptRating(HotlineSettings settings) {
        boolean isTime = false;
        if(settings.getRatingPromptCount() < 3) {
            if(StringUtils.isBlank(settings.getRatingPromptTime())) {
                isTime = true;
            }
            else {
                // The stored time is read as epoch milliseconds in a string; 3*24*60*60*1000 =
                // 259,200,000 ms, which fits in an int. A non-numeric value makes Long.parseLong
                // throw NumberFormatException.
                if(System.currentTimeMillis() - Long.parseLong(settings.getRatingPromptTime()) > 3*24*60*60*1000) {
                    isTime = true;
                }
            }
        }
        return isTime;
    }

    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        ArrayList<String> deniedPermissions = new ArrayList<String>();
        for (String permission: permissions) {
            if (!hasPermission(context, permission)) {
                deniedPermissions.add(permission);
            }
        }
        // toArray fills and returns this exactly sized array; when nothing is denied, the result
        // is an empty array.
        String[] blank = new String[deniedPermissions.size()];
        return deniedPermissions.toArray(blank);
    }

}
