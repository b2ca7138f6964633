/*
 * Checks that one screen view reaches two Google Analytics trackers. The app tracker gets the app
 * GA code and the plain screen name, the global tracker gets the global code and a prefixed name,
 * and both carry the shop currency. Preferences and static constants are set first, the cached
 * statics are cleared, then init, startAnalytics and trackScreen run in that order. The trackers
 * are read back from GAnalytics' private fields.
 */
package com.solberix.apptuse.ga;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/** Google Analytics (the real play-services-analytics 8.4.0 under Robolectric) fed from the shop's GA codes. */
@RunWith(RobolectricTestRunner.class)
public class GAnalyticsTest {

    /**
     * Opens a private static field of GAnalytics, used both to clear the cached objects and to
     * read the trackers afterwards.
     */
    private static Field field(String name) throws Exception {
        Field field = GAnalytics.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void screenViewsGoToTheAppAndGlobalTrackersWithTheCurrency() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper prefs = new PreferenceHelper(context);
        prefs.savePrefernce("android_ga_code", "UA-111-1");
        prefs.savePrefernce("android_global_ga_code", "UA-222-1");
        prefs.savePrefernce("currency_code", "EUR");
        StaticConstant.isDemo = false;
        StaticConstant.isDemoActive = false;
        StaticConstant.appId = "1001";
        // the trackers are kept per process; the test process has built them for an earlier app already
        for (String name : new String[]{"myObj", "appTracker", "globalTracker"}) field(name).set(null, null);

        GAnalytics.init(context);
        GAnalytics.startAnalytics();
        GAnalytics.trackScreen("Blog Screen");

        Tracker app = (Tracker) field("appTracker").get(null);
        Tracker global = (Tracker) field("globalTracker").get(null);
        // "&tid", "&cd" and "&cu" are the Measurement Protocol keys for tracking id, screen name
        // and currency.
        assertEquals("UA-111-1", app.get("&tid"));
        assertEquals("Blog Screen", app.get("&cd"));
        assertEquals("EUR", app.get("&cu"));
        assertEquals("UA-222-1", global.get("&tid"));
        // The global name joins the app id, "android", "view" and the screen name with hyphens, so
        // screens of many apps stay apart in one property.
        assertEquals("1001-android-view-Blog Screen", global.get("&cd"));
        assertEquals("EUR", global.get("&cu"));
    }
}
