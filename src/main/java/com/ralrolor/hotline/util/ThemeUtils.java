/*
 * Reads values from the current theme's attributes through obtainStyledAttributes and recycles
 * each TypedArray in a finally block. resolveResourceId returns a resource id or -1 and can log a
 * missing attribute by name. That name comes from the resource table or, when that gives nothing,
 * from a reflection lookup in AttrNameResolver on a background thread.
 */
package com.ralrolor.hotline.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;

import com.ralrolor.hotline.common.HotlineError;

public class ThemeUtils {

    public static int resolveResourceId(@NonNull Context context, @AttrRes int themeAttribute,
                                        boolean logIfEmpty) {
        // -1 is returned when the attribute is absent, holds no resource reference, or any
        // exception is thrown.
        int resourceId = -1;
        TypedArray ta = null;
        try {
            // Resolve the attribute against the current theme
            ta = context.getTheme().obtainStyledAttributes(new int[]{themeAttribute});

            // Get the referenced resource id
            if (ta == null || ta.getIndexCount() == 0) {
                if (logIfEmpty)
                    warnMissingAttr(context, themeAttribute);
            } else {
                // Index 0 matches the single attribute requested above.
                resourceId = ta.getResourceId(0, -1);
            }
        } catch (Exception ignored) {
        } finally {
            if (ta != null)
                ta.recycle();
        }
        return resourceId;
    }

    public static boolean getBooleanFromAttr(@NonNull Context context, @AttrRes int themeAttribute,
                                             boolean defaultValue) {
        boolean value = defaultValue;
        TypedArray ta = null;
        // A null context or an attribute id of zero or less skips the lookup and returns
        // defaultValue; otherwise a value found in the theme replaces it.
        if (context != null && 0 < themeAttribute)
            try {
                ta = context.getTheme().obtainStyledAttributes(new int[]{themeAttribute});
                if (ta != null && ta.getIndexCount() != 0)
                    value = ta.getBoolean(0, false);
            } catch (Exception ignored) {
            } finally {
                if (ta != null)
                    ta.recycle();
            }
        return value;
    }

    public static int getAttrResourceId(@NonNull Context context, @AttrRes int themeAttribute) {
        return resolveResourceId(context, themeAttribute, true);
    }

    private static final void warnMissingAttr(@NonNull Context context,
                                              @AttrRes int themeAttribute) {
        String attributeName = getResourceEntryName(context, themeAttribute);
        if (!StringUtils.isBlank(attributeName)) {
            HotlineLog.logErrorMessage("HOTLINE", HotlineError.THEME_ATTRIBUTE_MISSING.toString().replace("{{resource_name}}", attributeName));
        } else {
            // Fall back to resolving the name by reflection over R.attr, on a separate thread
            new Thread(new AttrNameResolver(themeAttribute)).start();
        }
    }

    private static String getResourceEntryName(Context context, int resourceId) {
        String name = "";
        // Returns an empty string when the context or its resources are missing, the id is not
        // positive, or no resource has that id, which sends warnMissingAttr to the reflection
        // fallback.
        if (context != null && 0 < resourceId && context.getResources() != null)
            try {
                name = context.getResources().getResourceEntryName(resourceId);
            } catch (Resources.NotFoundException e) {
            }
        return name;
    }
}
