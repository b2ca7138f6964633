/*
 * Drives AppRater through launches and through changes to the stored date the prompt waits from.
 * Each launch calls app_launched and then showRateDialog, and reports whether the latest dialog is
 * showing. daysPass moves date_firstlaunch back instead of waiting for real time. Button clicks go
 * to the latest dialog and are followed by idling the main looper so their handlers run.
 */
package com.solberix.apptuse.rate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rate prompt: due from the 7th launch, "later" waits three days from the tap, rate and cancel end it. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    private Activity activity;

    @Before
    public void setUp() {
        // the app start (UIApplication) has run AppRater.init: that was launch 1
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private boolean launch() {
        AppRater.app_launched();
        AppRater.showRateDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is null when none was shown yet, and an earlier dismissed dialog
        // counts as not showing.
        return dialog != null && dialog.isShowing();
    }

    /** Days pass: the stored date the prompt waits from moves back. */
    private void daysPass(int days) {
        PreferenceHelper prefs = new PreferenceHelper(activity);
        // The last factor is a long, so the product is taken in milliseconds; for example, 5 days
        // gives 432,000,000.
        prefs.savePrefLong("date_firstlaunch", prefs.getLongPref("date_firstlaunch") - days * 24 * 3600 * 1000L);
    }

    private static Button button(int id) {
        return (Button) ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static void click(int id) {
        button(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void promptFollowsLaunchAndDayThresholds() {
        // Launches 2 to 6 stay below the launch count, so no prompt appears.
        for (int launch = 2; launch <= 6; launch++) {
            assertFalse(launch());
        }
        daysPass(5);
        // The seventh launch, five days on, shows the prompt.
        assertTrue(launch());
        click(R.id.appirater_rate_later_button);
        daysPass(2);
        // After "later", two days are not enough; the third day shows the prompt again, so the
        // wait counts from the tap.
        assertFalse(launch());
        daysPass(1);
        assertTrue(launch());
        click(R.id.appirater_cancel_button);
        daysPass(10);
        // Cancel ends the prompt, even ten days on.
        assertFalse(launch());
    }

    @Test
    public void rateOpensTheStoreAndEndsThePrompt() {
        // The loop ends on the seventh launch, and the next lines read that launch's dialog.
        for (int launch = 2; launch <= 7; launch++) {
            launch();
        }
        assertEquals("Rate " + activity.getString(R.string.app_name), button(R.id.appirater_rate_button).getText().toString());
        click(R.id.appirater_rate_button);

        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
        // Rating stores dontshowagain, so the next launch shows nothing.
        assertTrue(new PreferenceHelper(activity).getPrefernceBoolean("dontshowagain"));
        assertFalse(launch());
    }
}
