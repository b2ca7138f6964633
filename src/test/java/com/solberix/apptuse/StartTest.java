/*
 * Checks the launch chain from StartActivity to SplashActivity to SlidingActivity against
 * StubServers, with and without a network. launch builds StartActivity, asserts that it starts the
 * splash and builds the splash from that intent; nextStarted then runs the looper until the splash
 * starts the next screen. setUp starts the servers and saves the backend property for tearDown,
 * and setOnline switches the connectivity manager between the saved network and none.
 */
package com.solberix.apptuse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Appcontent;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.stubserver.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: StartActivity, the splash with the shop's data from the app backend stand-in, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private String backend;
    /**
     * Static so the first network read survives across setOnline calls; setUp clears it so each
     * test captures its own.
     */
    private static android.net.NetworkInfo connected;

    @Before
    public void setUp() throws Exception {
        connected = null;
        StubServers.start();
        backend = System.getProperty(StubServers.BACKEND);
    }

    @After
    public void tearDown() {
        System.setProperty(StubServers.BACKEND, backend);
    }

    /** Runs the activity's main looper until it starts another activity (or gives up after 20 s). */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // The limit is 60 000 ms of wall time; each round moves the looper on by 100 ms and sleeps
        // 50 ms so background fetches can finish, and null is returned on timeout.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the first call reads the current network, so going offline and then online restores
        // the original info rather than null.
        if (connected == null) connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(online ? connected : null);
    }

    /** Launches the app as the launcher does: StartActivity, then the splash it opens. */
    private static Activity launch() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // StartActivity starts the splash during setup, so its intent is already there without
        // idling.
        Intent splash = shadowOf(start).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
    }

    @Test
    public void launchOpensTheSplashThenTheShopWithItsDrawer() throws Exception {
        Intent main = nextStarted(launch());
        assertEquals(SlidingActivity.class.getName(), main.getComponent().getClassName());

        SlidingActivity sliding = Robolectric.buildActivity(SlidingActivity.class, main).setup().get();
        // Idling lets work posted during setup fill the drawer before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView drawer = (ListView) sliding.findViewById(R.id.lsMenu);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            Object item = drawer.getAdapter().getItem(i);
            // Only Appcontent entries are counted; any other adapter items are skipped.
            if (item instanceof Appcontent) titles.add(((Appcontent) item).getTabTitle());
        }
        assertTrue(titles.toString(), titles.size() >= 10 && titles.contains("Shop"));
    }

    @Test
    public void aSideBannerThatFailsToLoadStillLetsTheSplashGoOn() throws Exception {
        SplashActivity splash = (SplashActivity) launch();
        // Waits for the splash's first pass to start the main screen, which consumes that intent.
        assertNotNull(nextStarted(splash));
        // Saves an address where the side banner cannot load, then replays message 51 on the
        // splash's handler, which must still lead to SlidingActivity.
        new PreferenceHelper(splash).savePrefernce("urlside", "http://127.0.0.1:9/sidebanner.png");
        splash.handler.sendEmptyMessage(51);
        Intent main = nextStarted(splash);
        assertEquals(SlidingActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void offlineFirstStartAsksToRetryButALaterOneGoesOn() throws Exception {
        setOnline(false);
        Activity first = launch();
        // Two simulated seconds give the offline splash time to show its retry dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertNotNull(retry);
        assertTrue(retry.isShowing());
        assertNull(shadowOf(first).getNextStartedActivity());

        setOnline(true);
        // One online launch stores the shop's data, after which an offline launch goes on to
        // SlidingActivity.
        assertNotNull(nextStarted(launch()));
        setOnline(false);
        Intent main = nextStarted(launch());
        assertEquals(SlidingActivity.class.getName(), main.getComponent().getClassName());
    }
}
