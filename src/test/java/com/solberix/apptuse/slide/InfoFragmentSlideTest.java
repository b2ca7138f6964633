/*
 * Checks the contact page that InfoFragmentSlide builds from ContactHandler's data, with its
 * slide-down map, and the separate map page. Each test opens a drawer entry through ShopPages and
 * waits for the fragment, since the page appears only after background work. It then reads text
 * views, taps icons with raw touch events and reads the started intents and the markers on the
 * map. Two tests feed ContactHandler JSON built by hand and show the page again with
 * SlidingActivity.setFragment, to check how missing phone, email, link and coordinates are
 * handled.
 */
package com.solberix.apptuse.slide;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.solberix.apptuse.R;
import com.solberix.apptuse.handler.ContactHandler;
import com.solberix.apptuse.jsonclass.DataContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The contact page (InfoFragmentSlide, ContactHandler) with its slide-down map, and the map page. */
@RunWith(RobolectricTestRunner.class)
public class InfoFragmentSlideTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from the freshly stored sample shop.
        ShopPages.start();
    }

    private static String text(SlidingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sends a down and then an up event, so the icon's touch handling runs as it would for a
     * finger; returns the next started activity, or null.
     */
    private static Intent tap(SlidingActivity activity, int id) {
        View icon = activity.findViewById(id);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Renders each marker as title, position and ';', then the camera zoom; one marker gives
     * "Sample Shop, Paris (48.8584, 2.2945); zoom 10.0" and none gives " zoom 1.0".
     */
    private static String markers(GoogleMap map) {
        StringBuilder out = new StringBuilder();
        for (Marker m : map.getMarkers()) out.append(m.getTitle()).append(" ").append(m.getPosition()).append(";");
        return out.append(" zoom ").append(map.getCameraZoom()).toString();
    }

    @Test
    public void contactDetailsActionsAndTheSlideDownMap() throws Exception {
        final SlidingActivity activity = ShopPages.open(ShopPages.CONTACT);
        // The contact page is shown only after background work, so the looper is idled until it is
        // the current fragment.
        ShopPages.waitFor(() -> ShopPages.page(activity) instanceof InfoFragmentSlide);

        assertEquals("Sample Shop|5 Avenue Anatole France, Paris|+15550100|hello@shop.example",
                text(activity, R.id.tvTitleInfo) + "|" + text(activity, R.id.tvAddressInfo) + "|"
                        + text(activity, R.id.tvPhoneNoInfo) + "|" + text(activity, R.id.tvEmailInfo));
        // A social icon shows only when the shop gives that link: Facebook has one, Google Plus
        // has none.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivFbInfo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivGooglePlusInfo).getVisibility());
        assertEquals("tel:+15550100", tap(activity, R.id.ivCallInfo).getDataString());
        // As in the drawer, the + of the number is encoded as %2B in the sms URI.
        assertEquals("sms:%2B15550100", tap(activity, R.id.ivMessageInfo).getDataString());
        // Email is sent through a chooser; the address is the first entry of the inner intent's
        // EXTRA_EMAIL array.
        Intent mail = tap(activity, R.id.ivEmailInfo).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello@shop.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Intent social = tap(activity, R.id.ivTwitterInfo);
        assertEquals(Intent.ACTION_VIEW + " https://twitter.example/sampleshop", social.getAction() + " " + social.getDataString());

        // The trigger view slides the map down and shows the close menu item; the map holds one
        // marker, titled with the app name, at the shop's coordinates.
        MenuItem close = ((Toolbar) activity.findViewById(R.id.tbApp)).getMenu().findItem(R.id.CloseMenu);
        activity.findViewById(R.id.vtrigger).performClick();
        assertEquals(true, close.isVisible());
        GoogleMap map = ((MapView) activity.findViewById(R.id.mapView)).getMap();
        assertEquals(activity.getString(R.string.app_name) + " (48.8584, 2.2945); zoom 10.0", markers(map));
        // Closing hides the menu item and shows the trigger again, so the map can be opened once
        // more.
        activity.onOptionsItemSelected(close);
        assertEquals(false, close.isVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vtrigger).getVisibility());
    }

    @Test
    public void enabledActionsStayHiddenWithoutAPhoneOrEmail() throws Exception {
        final SlidingActivity activity = ShopPages.open(ShopPages.MAP);
        // Call, message and email are switched on, but the JSON gives no phone or email to use.
        DataContent data = new Gson().fromJson("{\"contact_name\":\"Kiosk\",\"contact_options\":"
                + "{\"enable_call\":\"1\",\"enable_message\":\"1\",\"enable_email\":\"1\"}}", DataContent.class);
        // init returns 1 for this data, which the test requires before the page is shown again.
        assertEquals(1, new ContactHandler(activity, data).init());
        // Shows the contact page again so it reads the data ContactHandler has just set.
        SlidingActivity.setFragment("contact", new InfoFragmentSlide(), null);
        ShopPages.waitFor(() -> ShopPages.page(activity) instanceof InfoFragmentSlide);

        assertEquals("Kiosk", text(activity, R.id.tvTitleInfo));
        // Every action icon stays hidden: the enabled ones because no number or address exists,
        // Facebook because no link is given.
        for (int id : new int[]{R.id.ivCallInfo, R.id.ivMessageInfo, R.id.ivEmailInfo, R.id.ivFbInfo}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void anAddressWithoutCoordinatesAndALinkWithoutSchemeKeepThePageUp() throws Exception {
        final SlidingActivity activity = ShopPages.open(ShopPages.MAP);
        DataContent data = new Gson().fromJson("{\"contact_name\":\"Kiosk\",\"facebook\":\"facebook.example/kiosk\",\"contact_options\":{},"
                + "\"address\":{\"location\":\"Market square\"}}", DataContent.class);
        assertEquals(1, new ContactHandler(activity, data).init());
        SlidingActivity.setFragment("contact", new InfoFragmentSlide(), null);
        ShopPages.waitFor(() -> ShopPages.page(activity) instanceof InfoFragmentSlide);

        // An address with only a text location puts no marker on the map and leaves the camera at
        // zoom 1.0.
        assertEquals(" zoom 1.0", markers(((MapView) activity.findViewById(R.id.mapView)).getMap()));
        // With unresolvable starts made to throw, tapping a link with no scheme must still leave
        // the page up with its address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(activity, R.id.ivFbInfo);
        assertEquals("Market square", text(activity, R.id.tvAddressInfo));
    }

    @Test
    public void mapPageShowsOneMarkerAtTheEntry() throws Exception {
        final SlidingActivity activity = ShopPages.open(ShopPages.MAP);
        ShopPages.waitFor(() -> ShopPages.page(activity) instanceof MapviewFragmentSlide);

        // The map page's single marker is titled with the entry's name and city.
        GoogleMap map = ((MapView) activity.findViewById(R.id.TbmapView)).getMap();
        assertEquals("Sample Shop, Paris (48.8584, 2.2945); zoom 10.0", markers(map));
    }
}
