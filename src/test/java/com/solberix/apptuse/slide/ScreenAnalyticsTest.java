/*
 * Stores the sample shop the same way ShopPages.start does, saves a Flurry key and opens
 * SlidingActivity on drawer entry 1. FlurryAgent's session count and event list are read before
 * the activity opens, so every assertion compares changes rather than totals: exactly one new
 * event, "Blog Screen", the saved key as the API key, one more open session, and the count back
 * where it started after pause and stop.
 */
package com.solberix.apptuse.slide;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.flurry.android.FlurryAgent;
import com.solberix.apptuse.backgroundtask.SplashShopMetaTask;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.stubserver.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opening the shop: each screen opens a Flurry session with the shop's key, logs itself, and ends it on stop. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAnalyticsTest {

    @Test
    public void screenOpensAndEndsAFlurrySession() throws Exception {
        StubServers.start();
        Context context = RuntimeEnvironment.getApplication();
        // Same flags, app id and fresh databases as ShopPages.start, so the splash task stores the
        // sample shop.
        StaticConstant.isDemo = false;
        StaticConstant.isDemoActive = false;
        StaticConstant.appId = "1001";
        ShopPages.resetDatabases();
        new SplashShopMetaTask(context, new Handler(Looper.getMainLooper())).execute().get();
        // The key is saved after the splash task has run and before the activity opens, where the
        // session reads it.
        new PreferenceHelper(context).savePrefernce("android_flurry_code", "FLURRY-KEY");
        int sessions = FlurryAgent.getOpenSessions();
        int logged = FlurryAgent.getLoggedEvents().size();

        // drawer entry 1 of the sample shop is its blog
        ActivityController<SlidingActivity> shop = Robolectric.buildActivity(SlidingActivity.class,
                new Intent().putExtra("menu_active", 1)).setup();
        // Idling lets work the screen posted on opening, such as its event log, run before the
        // counters are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> events = FlurryAgent.getLoggedEvents();
        // Only the events logged since opening are compared, so events already in the list do not
        // count.
        assertEquals(Collections.singletonList("Blog Screen"), events.subList(logged, events.size()));
        assertEquals("FLURRY-KEY", FlurryAgent.getApiKey());
        assertEquals(sessions + 1, FlurryAgent.getOpenSessions());
        // Stopping the activity ends its session, bringing the count back to the value before
        // opening.
        shop.pause().stop();
        assertEquals(sessions, FlurryAgent.getOpenSessions());
    }
}
