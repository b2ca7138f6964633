package com.rallelio.sdk.internal.util;

import android.util.Log;

/**
 * Log wrappers of the SDK. "Visible" messages are meant for integrators and always logged under one tag.
 */
public class ButtonLog {

    private static final String VISIBLE_TAG = "ButtonSDK";

    public static void visible(final String message) {
        Log.i(VISIBLE_TAG, message);
    }

    public static void visibleFormat(final String format, final Object... args) {
        visible(String.format(format, args));
    }

    public static void info(final String tag, final String message) {
        Log.d(tag, message);
    }

    public static void infoFormat(final String tag, final String format, final Object... args) {
        info(tag, String.format(format, args));
    }

    public static void warn(final String tag, final String message, final Throwable throwable) {
        Log.w(tag, message, throwable);
    }

}
