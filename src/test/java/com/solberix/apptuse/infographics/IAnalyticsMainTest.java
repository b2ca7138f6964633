/*
 * Checks IAnalyticsMain's usage counters for launches, page views and seconds in front. Each
 * counter is stored in the preferences as a JSON array of count/Date entries, one per day. The
 * tests clear the static instance, then call startLaunchCount, Resume, setPageCount, Pause and
 * Stop in the order the app lifecycle would, and read the stored arrays back. The second test
 * sends the counts with SplashShopMetaTask against the stub servers and checks that they are
 * cleared once sent.
 */
package com.solberix.apptuse.infographics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solberix.apptuse.backgroundtask.SplashShopMetaTask;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.stubserver.StubServers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The usage counters: per day in the preferences, sent with the shop-meta request and cleaned after it. */
@RunWith(RobolectricTestRunner.class)
public class IAnalyticsMainTest {

    /**
     * This uses the same yyyy-MM-dd form as the Date values the stored arrays are expected to
     * hold.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private Context context;
    private PreferenceHelper prefs;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        prefs = new PreferenceHelper(context);
        StaticConstant.isDemo = false;
        StaticConstant.isDemoActive = false;
        StaticConstant.appId = "1001";
        // the instance is kept per process; the test process has built it for an earlier app already
        Field field = IAnalyticsMain.class.getDeclaredField("myObj");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** A page is opened and the app stays in front for the given seconds (its resume time moves back). */
    private void openPagesFor(int seconds) throws Exception {
        IAnalyticsMain.Resume();
        IAnalyticsMain.setPageCount();
        // Moving the private StartTime back before Pause makes the counted time exactly the given
        // seconds without waiting; for example, 90 and then 30 add up to 120.
        Field start = IAnalyticsMain.class.getDeclaredField("StartTime");
        start.setAccessible(true);
        start.setInt(null, start.getInt(null) - seconds);
        IAnalyticsMain.Pause();
    }

    @Test
    public void countsAreKeptPerDay() throws Exception {
        // Launches hold only an older day and page views already hold 4 for today, so the test
        // covers both appending a new day and adding to today's entry.
        prefs.savePrefernce("lcAnalytics", "[{\"count\":5,\"Date\":\"2020-01-01\"}]");
        prefs.savePrefernce("pvcAnalytics", "[{\"count\":4,\"Date\":\"" + today + "\"}]");
        prefs.savePrefernce("inAnalytics", "[]");
        IAnalyticsMain.getInstance(context);

        IAnalyticsMain.startLaunchCount();
        openPagesFor(90);
        openPagesFor(30);
        IAnalyticsMain.Stop();

        // The old launch entry is kept and today's is appended with 1, page views grow from 4 to 6
        // after two pages, and time reaches 90 + 30 = 120.
        assertEquals("[{\"count\":5,\"Date\":\"2020-01-01\"},{\"count\":1,\"Date\":\"" + today + "\"}]",
                prefs.getPreference("lcAnalytics"));
        assertEquals("[{\"count\":6,\"Date\":\"" + today + "\"}]", prefs.getPreference("pvcAnalytics"));
        assertEquals("[{\"count\":120,\"Date\":\"" + today + "\"}]", prefs.getPreference("inAnalytics"));

        // the process lives past midnight: what it counted so far belongs to the day before
        for (String name : new String[]{"lsLaunchcount", "lspageviewCount", "lsInAppTime"}) {
            Field list = IAnalyticsMain.class.getDeclaredField(name);
            list.setAccessible(true);
            // Only the in-memory lists are relabelled, so on the next Stop the new counts must
            // start a fresh entry for today rather than add to the relabelled one.
            for (Analytic entry : (List<Analytic>) list.get(null)) if (entry.Date.equals(today)) entry.Date = "2020-01-02";
        }
        IAnalyticsMain.startLaunchCount();
        openPagesFor(10);
        IAnalyticsMain.Stop();
        // Each array must end with the relabelled entry followed by a new entry for today: 1
        // launch, 1 page view and 10 seconds.
        String newDay = "\"Date\":\"2020-01-02\"},{\"count\":%d,\"Date\":\"" + today + "\"}]";
        assertTrue(prefs.getPreference("lcAnalytics").endsWith(String.format(newDay, 1)));
        assertTrue(prefs.getPreference("pvcAnalytics").endsWith(String.format(newDay, 1)));
        assertTrue(prefs.getPreference("inAnalytics").endsWith(String.format(newDay, 10)));
    }

    @Test
    public void countsGoWithTheShopMetaRequestAndAreCleanedAfterIt() throws Exception {
        StubServers.start();
        IAnalyticsMain.getInstance(context);
        // cleanPref empties the stored counts, so only this test's 1 launch, 1 page view and 15
        // seconds are sent.
        IAnalyticsMain.cleanPref();
        IAnalyticsMain.startLaunchCount();
        openPagesFor(15);
        IAnalyticsMain.Stop();

        SplashShopMetaTask task = new SplashShopMetaTask(context, new Handler(Looper.getMainLooper()));
        // get() blocks until the task has finished, so the URL and the cleanup can be checked
        // right after.
        task.execute().get();

        Field field = SplashShopMetaTask.class.getDeclaredField("url");
        field.setAccessible(true);
        String url = (String) field.get(task);
        // Everything after "&data=" (6 characters) is URL-decoded JSON, whose insights object
        // keeps each counter as a map from date to count.
        String data = URLDecoder.decode(url.substring(url.indexOf("&data=") + 6), "UTF-8");
        JSONObject insights = new JSONObject(data).getJSONObject("insights");
        assertEquals(1, insights.getJSONObject("launchCount").getInt(today));
        assertEquals(1, insights.getJSONObject("pageViewCount").getInt(today));
        assertEquals(15, insights.getJSONObject("inAppTime").getInt(today));
        assertEquals("android", insights.getString("os"));
        // After the request the stored launch array is empty, and so is the launchCount object in
        // the in-memory JSON.
        assertEquals("[]", prefs.getPreference("lcAnalytics"));
        assertEquals("{}", IAnalyticsMain.getIJson().getJSONObject("launchCount").toString());
    }
}
