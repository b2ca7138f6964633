/*
 * Exercises the demo build's start flow against the app backend stub. StartActivity forwards to
 * the chooser, which offers sign-up, the app-id screen or guest mode. BarcodeActivity checks the
 * password and verifies an app id, the picker grid opens an app, and a demo shop run logs out back
 * to the chooser. Results are read from the StaticConstant statics and PreferenceHelper. setUp
 * therefore clears isDemoActive and the shop databases, and tests that need a given state set the
 * statics themselves. The helpers started and dialogText read back what each step produced, and
 * await drives the main looper until background answers arrive.
 */
package com.solberix.apptuse;

import com.solberix.apptuse.slide.ShopPages;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.stubserver.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The demo build (isdemo "true" through the "mcc001" resources): the demo chooser, the app-id check and the
 * verification behind it (begun after the password check, with message 13), the app picker, and a demo shop run with
 * its logout, against the app backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc001")
public class DemoTest {

    /**
     * Base address returned by StubServers.start, used to build the expected icon URL.
     */
    private String base;
    private Context context;
    private PreferenceHelper prefs;

    @Before
    public void setUp() throws Exception {
        base = StubServers.start();
        context = RuntimeEnvironment.getApplication();
        prefs = new PreferenceHelper(context);
        // Statics outlive a single test, so demo mode is switched off before each one.
        StaticConstant.isDemoActive = false;
        ShopPages.resetDatabases();
    }

    /** Runs the main looper (background tasks answer on it) until the condition holds. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Checks the condition first, then fails once 20000 ms of real time have passed. Otherwise
        // it advances the main looper by 100 ms and sleeps 50 ms so background threads can post
        // their results.
        for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Pops the next started intent and returns its class name, or null if nothing was started.
     * Each call consumes one intent, so a second call sees the following one.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Builds the activity through its full lifecycle with no intent extras.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Walks the chooser's three options: sign-up, the app-id screen and back from it, and guest
     * mode.
     */
    @Test
    public void demoChooserOffersSignUpGuestAndOwnApp() {
        StartActivity start = open(StartActivity.class);
        // The demo flag must be on once StartActivity has run, and it must forward to the chooser.
        assertTrue(StaticConstant.isDemo);
        assertEquals(DemoControllerActivity.class.getName(), started(start));

        DemoControllerActivity demo = open(DemoControllerActivity.class);
        demo.findViewById(R.id.tvSignUp).performClick();
        assertEquals("https://app.demo-shop.example/signup", shadowOf(demo).getNextStartedActivity().getDataString());
        demo.findViewById(R.id.btnViewApp).performClick();
        assertEquals(BarcodeActivity.class.getName(), started(demo));

        BarcodeActivity barcode = open(BarcodeActivity.class);
        // Back from the app-id screen returns to the chooser rather than just closing.
        barcode.onBackPressed();
        assertEquals(DemoControllerActivity.class.getName(), started(barcode));

        demo = open(DemoControllerActivity.class);
        // Guest mode opens the splash with appId set to the literal "YOUR_DEMO_APP_ID" and leaves
        // demo mode off.
        demo.findViewById(R.id.btnViewGuest).performClick();
        assertEquals(SplashActivity.class.getName(), started(demo));
        assertFalse(StaticConstant.isDemoActive);
        assertEquals("YOUR_DEMO_APP_ID", StaticConstant.appId);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        BarcodeActivity barcode = open(BarcodeActivity.class);
        ((EditText) barcode.findViewById(R.id.etAppid)).setText("1001");
        ((EditText) barcode.findViewById(R.id.etPassword)).setText("x");
        barcode.findViewById(R.id.btnlaunch).performClick();
        // The credential check answers on the main looper, so it is idled before the dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // A refusal shows the credential error dialog, hides the progress bar again and starts
        // nothing.
        assertEquals(barcode.getString(R.string.error_cred), dialogText());
        assertEquals(View.INVISIBLE, barcode.findViewById(R.id.pbBar).getVisibility());
        assertNull(started(barcode));
    }

    @Test
    public void verifiedAppOpensInDemoModeAndIsViewedAgainFromTheChooser() throws Exception {
        final BarcodeActivity barcode = open(BarcodeActivity.class);
        ((EditText) barcode.findViewById(R.id.etAppid)).setText("1001");
        // Sending message 13 directly skips the password step and starts the verification of the
        // id typed above.
        barcode.handler.sendEmptyMessage(13);
        final String[] next = new String[1];
        await(() -> (next[0] = started(barcode)) != null);

        assertEquals(SplashActivity.class.getName(), next[0]);
        assertTrue(StaticConstant.isDemoActive);
        // A successful verification saves the app id and the icon URL built from the stub's base
        // address.
        assertEquals("1001", prefs.getPreference("appidKey"));
        String icon = base + "/app/images/logo.png";
        assertEquals(icon, prefs.getPreference("imageUrlDemoURLICON"));

        // Clears the in-memory demo state, so the chooser must restore it from what verification
        // saved.
        StaticConstant.isDemoActive = false;
        StaticConstant.imageUrl = "";
        DemoControllerActivity demo = open(DemoControllerActivity.class);
        demo.findViewById(R.id.btnViewApp).performClick();
        // With a saved app, "view app" now goes straight to the splash and restores appId, demo
        // mode and icon URL, with no app-id screen in between.
        assertEquals(SplashActivity.class.getName(), started(demo));
        assertEquals("1001", StaticConstant.appId);
        assertTrue(StaticConstant.isDemoActive);
        assertEquals(icon, StaticConstant.imageUrl);
    }

    @Test
    public void unknownInactiveOrUnreachableAppIsRefusedWithItsMessage() throws Exception {
        BarcodeActivity barcode = open(BarcodeActivity.class);
        // Id 999 gets the invalid-app-id message, and 1002 gets the data error.
        assertEquals(barcode.getString(R.string.error_invalid_appid), verify(barcode, "999"));
        assertEquals(barcode.getString(R.string.error_data), verify(barcode, "1002"));
        String backend = System.getProperty(StubServers.BACKEND);
        // Port 9 on loopback makes the backend call fail, which must also end in the data error.
        // The finally block restores the property even if the assertion fails.
        System.setProperty(StubServers.BACKEND, "http://127.0.0.1:9/app");
        try {
            assertEquals(barcode.getString(R.string.error_data), verify(barcode, "1001"));
        } finally {
            System.setProperty(StubServers.BACKEND, backend);
        }
        // After these refusals the id field is empty, the launch button is visible and no activity
        // was started.
        assertEquals("", ((EditText) barcode.findViewById(R.id.etAppid)).getText().toString());
        assertEquals(View.VISIBLE, barcode.findViewById(R.id.btnlaunch).getVisibility());
        assertNull(started(barcode));
    }

    /** The app id's verification behind the password check; the text of the dialog it ends with. */
    private String verify(final BarcodeActivity barcode, String appId) throws Exception {
        // Remembers the latest dialog so the wait can tell when the verification shows a new one.
        final Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) barcode.findViewById(R.id.etAppid)).setText(appId);
        barcode.handler.sendEmptyMessage(13);
        await(() -> ShadowDialog.getLatestDialog() != before);
        return dialogText();
    }

    /**
     * Assumes a dialog has been shown, since getLatestDialog returns null otherwise; it reads the
     * dialog's android.R.id.message view.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void appPickerListsTheAppsAndOpensThePickedOne() throws Exception {
        DemoControllerActivity demo = open(DemoControllerActivity.class);
        final GridView grid = demo.findViewById(R.id.gvApps);
        // The grid gets its adapter only after the app list has loaded.
        await(() -> grid.getAdapter() != null);

        // Two apps are listed, and row 1 is "Paused Shop".
        assertEquals(2, grid.getAdapter().getCount());
        View row = grid.getAdapter().getView(1, null, grid);
        assertEquals("Paused Shop", ((TextView) row.findViewById(R.id.tvAppName)).getText().toString());
        final ImageView icon = row.findViewById(R.id.ivAppName);
        // the app's own icon (gift-card, 400 px wide), not the launcher icon
        await(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 400);
        // Clicking row 0 opens the splash with that app's id, 1001.
        row = grid.getAdapter().getView(0, null, grid);
        row.performClick();
        assertEquals(SplashActivity.class.getName(), started(demo));
        assertEquals("1001", StaticConstant.appId);
    }

    @Test
    public void demoShopRunsOnTheDemoKeysAndLogsOutToTheChooser() throws Exception {
        // Sets the state a successful verification leaves, so SplashActivity loads app 1001's demo
        // data.
        StaticConstant.isDemo = true;
        StaticConstant.isDemoActive = true;
        StaticConstant.appId = "1001";
        prefs.saveName("appidKey", "1001");
        final SplashActivity splash = open(SplashActivity.class);
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(SlidingActivity.class.getName(), next[0].getComponent().getClassName());
        // The splash saved the demo app's name and background color, and an empty "listkey".
        assertEquals("Sample Shop", prefs.getPreference(StaticConstant.DemoHash.Appname));
        assertEquals("#1E88E5", prefs.getPreference("Dbgcolor"));
        assertEquals("", prefs.getPreference("listkey"));

        SlidingActivity shop = Robolectric.buildActivity(SlidingActivity.class, next[0]).setup().get();
        // Idles the looper, then pops the permission request so the started call below sees only
        // the logout's target.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(shop).getNextStartedActivity(); // the permission request
        ListView drawer = (ListView) shop.findViewById(R.id.lsMenu);
        // The demo entry is the last navigation item; its adapter position is offset by the
        // drawer's header count.
        int last = StaticConstant.lsNav.size() - 1;
        assertEquals("demo", StaticConstant.lsNav.get(last).getModuleType());
        View row = drawer.getAdapter().getView(drawer.getHeaderViewsCount() + last, null, drawer);
        assertEquals(shop.getString(R.string.btn_demoapp), ((TextView) row.findViewById(R.id.tvItemName)).getText().toString());
        row.findViewById(R.id.rlayoutnav).performClick();
        // Logout finishes the shop, returns to the chooser and resets the saved demo keys: app id,
        // icon URL and color become empty and the splash type becomes "0".
        assertEquals(DemoControllerActivity.class.getName(), started(shop));
        assertTrue(shop.isFinishing());
        assertEquals("", prefs.getPreference("appidKey"));
        assertEquals("", prefs.getPreference("imageUrlDemoURLICON"));
        assertEquals("", prefs.getPreference("Dbgcolor"));
        assertEquals("0", prefs.getPreference("Dsplashtype"));
    }
}
