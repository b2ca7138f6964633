/*
 * Static checks of the running device's API level; the AtLeast methods compare with >= against a
 * named version code, while isSdkExactly10 uses equality.
 */
package com.ralrolor.hotline.util;

import android.os.Build;

public class SdkVersionCheck {

    public static boolean isSdkAtLeast10() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    /**
     * True only on API 10 itself, whereas isSdkAtLeast10 also holds on every later level.
     */
    public static boolean isSdkExactly10() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    public static boolean isSdkAtLeast11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isSdkAtLeast14() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isSdkAtLeast17() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isSdkAtLeast23() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
