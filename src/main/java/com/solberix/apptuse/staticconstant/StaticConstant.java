package com.solberix.apptuse.staticconstant;

import android.content.Context;
import android.os.Environment;
import android.util.Patterns;

import com.solberix.apptuse.jsonclass.Appcontent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Process-wide state and preference keys shared by the whole app. The capitalised names in the
 * nested classes are preference keys (the writer and every reader use the same constant); the
 * lower-case ColorConfig fields hold the current colours and start with values Color.parseColor
 * accepts, so screens drawn before the shop's settings arrive still have a colour.
 */
public class StaticConstant {

    /** Set from R.string.isdemo at start; demo builds open the demo chooser. */
    public static boolean isDemo = false;
    /** True while a customer's app is previewed in a demo build; selects the "D" preference keys. */
    public static boolean isDemoActive = false;
    public static String appId = "";
    /** Icon of the previewed demo app. */
    public static String imageUrl = "";
    public static int retryCount = 0;
    /** Drawer entries of the shop. */
    public static ArrayList<Appcontent> lsNav = new ArrayList<Appcontent>();

    /** Boolean preference: an app start has completed. */
    public static final String flag_set_on_start = "flag_set_on_start";
    /** Preference holding the category breadcrumb. */
    public static final String listcat = "listcat";

    public static final int openCartFramework = 1;
    public static final int shopifyFrameWork = 2;

    /** Ends with a separator, so a folder name can be appended directly. */
    public static final String EXTERNAL_BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

    public static final Pattern EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS;

    /** The shared image loader. */
    public static Picasso getInstance(Context context) {
        return Picasso.with(context);
    }

    /** The user's last known position. */
    public static class Location {
        public static double latitude = 0;
        public static double longitude = 0;
    }

    public static class Hash {
        public static final String Appname = "appname";
    }

    /** Keys of the previewed demo app's copies. */
    public static class DemoHash {
        public static final String Appname = "Dappname";
        public static final String HASH_KEY_D = "Dhash_key";
    }

    public static class ColorConfig {
        // preference keys
        public static final String TopBg = "topbgcolor";
        public static final String Top_text = "toptextcolor";
        public static final String SbBg = "sbbgcolor";
        public static final String SbSelect = "sbselectcolor";
        public static final String SbSelectText = "sbselecttextcolor";
        public static final String SbText = "sbtextcolor";
        public static final String SbWatermark = "sbwatermark";
        public static final String TabBg = "tabbgcolor";
        public static final String TabSelect = "tabselectcolor";
        public static final String DeSelectedTabColor = "tabtextcolor";
        public static final String BuyColor = "buycolor";
        public static final String CheckoutColor = "checkoutcolor";

        // current values
        public static String topBg = "#3F51B5";
        public static String top_text = "#FFFFFF";
        public static String sbBg = "#263238";
        public static String sbSelect = "#37474F";
        public static String sbSelectText = "#FFFFFF";
        public static String sbText = "#B0BEC5";
        /** "dark" or "light": the kind of watermark shown on the side bar, not a colour. */
        public static String sbWatermark = "dark";
        public static String tabBg = "#FFFFFF";
        public static String tabSelect = "#3F51B5";
        public static String deSelectedTabColor = "#757575";
        public static String tintedColor = "#FF4081";
        public static String buyColor = "#4CAF50";
        public static String checkoutColor = "#4CAF50";
    }
}
