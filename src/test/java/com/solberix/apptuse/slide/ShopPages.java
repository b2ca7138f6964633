package com.solberix.apptuse.slide;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.solberix.apptuse.R;
import com.solberix.apptuse.backgroundtask.SplashShopMetaTask;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.stubserver.StubServers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: stores the sample shop through the app's own splash task and opens its drawer entries in
 * SlidingActivity the way the app does (menu_active = the entry's index).
 */
public class ShopPages {
    public static final int BLOG = 1, MAP = 2, CONTACT = 5, TWITTER = 6;

    /** Starts the stand-ins, stores the sample shop and returns the stand-ins' base address. */
    public static String start() throws Exception {
        String base = StubServers.start();
        StaticConstant.isDemo = false;
        StaticConstant.isDemoActive = false;
        StaticConstant.appId = "1001";
        resetDatabases();
        new SplashShopMetaTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper())).execute().get();
        return base;
    }

    /** Robolectric closes the databases after each test; DatabaseHelper's singletons would keep the closed ones. */
    public static void resetDatabases() throws Exception {
        for (String name : new String[]{"mDatabaseHelper", "mDatabaseHelper2", "dbapptuse", "dbdemo", "db"}) {
            java.lang.reflect.Field field = DatabaseHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    public static SlidingActivity open(int entry) {
        return Robolectric.buildActivity(SlidingActivity.class, new Intent().putExtra("menu_active", entry)).setup().get();
    }

    public static Fragment page(SlidingActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    /** Runs the main looper until the condition holds, while background tasks and the stand-ins answer. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
        }
        throw new AssertionError("timed out");
    }
}
