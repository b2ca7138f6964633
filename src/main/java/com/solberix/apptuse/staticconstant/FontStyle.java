/*
 * Constructing a FontStyle fills static fields that every screen reads directly; the object itself
 * keeps nothing. Each Roboto face is loaded from the APK assets through fromAsset. The icon font
 * is read from a file under the external base path, in a folder named after the app.
 */
package com.solberix.apptuse.staticconstant;

import android.content.Context;
import android.graphics.Typeface;

import com.solberix.apptuse.R;

import java.io.File;

/**
 * The app's typefaces, loaded once from assets/fonts; the icon font (faFont) is the file that
 * GetFont downloads. A font that cannot be loaded stays Typeface.DEFAULT, which every field
 * holds until the first FontStyle is made.
 */
public class FontStyle {
    public static Typeface lightFont = Typeface.DEFAULT;
    public static Typeface regularFont = Typeface.DEFAULT;
    public static Typeface thinFont = Typeface.DEFAULT;
    public static Typeface mediumFont = Typeface.DEFAULT;
    public static Typeface boldFont = Typeface.DEFAULT;
    public static Typeface blackFont = Typeface.DEFAULT;
    public static Typeface lightItalicFont = Typeface.DEFAULT;
    public static Typeface thinItalicFont = Typeface.DEFAULT;
    public static Typeface faFont = Typeface.DEFAULT;

    public FontStyle(Context context) {
        lightFont = fromAsset(context, "fonts/Roboto-Light.ttf");
        regularFont = fromAsset(context, "fonts/Roboto-Regular.ttf");
        thinFont = fromAsset(context, "fonts/Roboto-Thin.ttf");
        mediumFont = fromAsset(context, "fonts/Roboto-Medium.ttf");
        boldFont = fromAsset(context, "fonts/Roboto-Bold.ttf");
        blackFont = fromAsset(context, "fonts/Roboto-Black.ttf");
        lightItalicFont = fromAsset(context, "fonts/Roboto-LightItalic.ttf");
        thinItalicFont = fromAsset(context, "fonts/Roboto-ThinItalic.ttf");
        // EXTERNAL_BASE_PATH ends in a separator, so this gives base, app name, then
        // /fonts/fa.ttf; when the file is absent, faFont keeps the value it already had.
        File fa = new File(StaticConstant.EXTERNAL_BASE_PATH + context.getString(R.string.app_name) + "/fonts/fa.ttf");
        try {
            if (fa.exists()) {
                faFont = Typeface.createFromFile(fa);
            }
        } catch (Exception e) {
            // An unreadable or corrupt font file falls back to the default face.
            faFont = Typeface.DEFAULT;
        }
    }

    private static Typeface fromAsset(Context context, String path) {
        try {
            // createFromAsset throws when the asset is missing or cannot be read; that case
            // returns the default face instead.
            return Typeface.createFromAsset(context.getAssets(), path);
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }
}
