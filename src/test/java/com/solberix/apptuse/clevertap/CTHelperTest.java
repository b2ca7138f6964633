/*
 * Checks that the app start registers for pushes and that CTHelper's events carry the app and
 * currency fields. Registration is started in the background and polled until CleverTap holds the
 * GCM registration id for the configured sender. The test then sets the currency preference and
 * the static app constants, clears the cached helper so init builds a new one, and logs a page
 * view and a charge. Only the last two events in CleverTap's log are read back, so events logged
 * earlier in the process do not affect the checks.
 */
package com.solberix.apptuse.clevertap;

import android.content.Context;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** CleverTap events and the push registration through GCM, as the app start wires them. */
@RunWith(RobolectricTestRunner.class)
public class CTHelperTest {

    @Test
    public void appStartRegistersForPushesAndEventsCarryAppAndCurrency() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CleverTapAPI clevertap = CleverTapAPI.getInstance(context);
        // Clearing the stored id first makes the poll below wait for this registration rather than
        // pass on an id left from earlier.
        clevertap.data.pushGcmRegistrationId(null, false);
        UIApplication.ctHelper.registerBackground();
        // Registration finishes off the test thread, so this polls up to 100 times at 50 ms, about
        // five seconds, and stops as soon as an id appears.
        for (int i = 0; i < 100 && clevertap.data.getPushRegistrationId() == null; i++) Thread.sleep(50);
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        // Registration must use exactly one sender id, the one from the clevertap_sender_id
        // resource.
        assertEquals(Collections.singletonList(context.getString(R.string.clevertap_sender_id)), gcm.getSenderIds());
        assertNotNull(gcm.getRegistrationId());
        assertEquals(gcm.getRegistrationId(), clevertap.data.getPushRegistrationId());

        // The currency, the demo flags and the app id are set before init; the assertions below
        // expect them on both events.
        new PreferenceHelper(context).savePrefernce("currency_code", "EUR");
        StaticConstant.isDemo = false;
        StaticConstant.isDemoActive = false;
        StaticConstant.appId = "1001";
        // the helper is kept per process; the test process has built it for an earlier app already
        Field field = CTHelper.class.getDeclaredField("myObj");
        field.setAccessible(true);
        field.set(null, null);
        CTHelper helper = CTHelper.init(context);
        // eventPageView is called statically, while chargeEvent goes through the instance that
        // init returned.
        CTHelper.eventPageView("Product", "42", "Shirt", "10.00");
        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
        items.add(new HashMap<String, Object>(Collections.singletonMap("Product ID", (Object) "42")));
        helper.chargeEvent(10.0, items);

        List<CleverTapAPI.Event> events = clevertap.event.getEvents();
        // The page view is second to last and the charge is last, because they were logged in that
        // order just above.
        Map<String, Object> view = events.get(events.size() - 2).properties;
        assertEquals("App Page Viewed", events.get(events.size() - 2).name);
        // With both demo flags false the app type is expected to read "Default".
        assertEquals("Default", view.get("App Type"));
        assertEquals("1001", view.get("App ID"));
        assertEquals("Shirt", view.get("Product Name"));
        assertEquals("EUR", view.get("Currency"));
        CleverTapAPI.Event charge = events.get(events.size() - 1);
        assertEquals("Charged", charge.name);
        assertEquals("EUR", charge.properties.get("Currency"));
        // The item list passed to chargeEvent must come back equal on the logged event.
        assertEquals(items, charge.items);
    }
}
