/*
 * Looks up the name of a theme attribute by scanning the public static fields of R.attr for one
 * whose value equals attrId, then logs the missing-attribute error under that name.
 */
package com.ralrolor.hotline.util;

import com.ralrolor.hotline.R;
import com.ralrolor.hotline.common.HotlineError;

import java.lang.reflect.Field;

final class AttrNameResolver implements Runnable {

    final int attrId;

    AttrNameResolver(int attrId) {
        this.attrId = attrId;
    }

    @Override
    public void run() {
        for (Field f : R.attr.class.getFields()) {
            try {
                if (f.getInt(null) == attrId) {
                    HotlineLog.logErrorMessage("HOTLINE", HotlineError.THEME_ATTRIBUTE_MISSING.toString().replace("{{resource_name}}", f.getName()));
                }
            } catch (IllegalAccessException e) {
            }
        }
    }
}
