/*
 * Drives SlidingActivity under Robolectric against the sample shop that ShopPages.start stores,
 * checking what each drawer entry does when it is opened, tapped or reached through a deep link or
 * push intent. Each test builds the activity, acts on its views, WebView clients, dialogs or new
 * intents, then reads the outcome from Robolectric shadows: the next started activity, the last
 * loaded URL, the latest dialog or toast, and the fragment in the frame container. setUp must run
 * before each test so that the shop data, the StaticConstant flags and the granted permissions are
 * in place. The tap helper idles the main looper after each click, so work the click posts has
 * finished before the assertions read it.
 */
package com.solberix.apptuse.slide;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallelio.sdk.ButtonContext;
import com.rallelio.sdk.context.Location;
import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.backgroundtask.GetAllProducts;
import com.solberix.apptuse.backgroundtask.SplashShopMetaTask;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Appcontent;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer of the sample shop in SlidingActivity: its html, markdown, web and live-chat pages, its action rows and
 * chrome, deep links, push intents and the saved home entry.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {

    // the sample shop's drawer, as SlidingActivity lists it (rate and share appended)
    static final int STORE = 0, HTML = 3, MARKDOWN = 4, WEBVIEW = 7, STORE_WEB = 8, ZOPIM = 9, CALL = 11,
            MESSAGE = 12, EMAIL = 13, LINK = 14, RIDE = 15, RATE = 16, SHARE = 17;

    /**
     * Base address returned by ShopPages.start; the sample shop's URLs are built on it, so
     * expected URLs are written as base plus a path.
     */
    private String base;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Stores the sample shop again for every test, so each test starts from the same drawer
        // and settings.
        base = ShopPages.start();
        app = RuntimeEnvironment.getApplication();
        // Grants both permissions on the shadow application, so any permission check the activity
        // makes sees them as already granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Taps drawer row n as the user does. */
    private static void tap(SlidingActivity activity, int n) {
        // The adapter's positions count header rows, so drawer entry n is at adapter position n
        // plus the header count; with the one header asserted later, HTML (3) is position 4.
        ListView list = (ListView) activity.findViewById(R.id.lsMenu);
        // Clicks the row's rlayoutnav child rather than calling performItemClick, so the row's own
        // click listener runs.
        list.getAdapter().getView(n + list.getHeaderViewsCount(), null, list).findViewById(R.id.rlayoutnav).performClick();
        // Fragment transactions and intents posted by the click only take effect once the main
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        // Each call removes one intent from the shadow's queue and returns null when nothing was
        // started, so tests use a null result to show that no launch happened.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent link(String uri) {
        // a browser adds extras of its own
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).putExtra("com.android.browser.application_id", "browser");
    }

    @Test
    public void htmlAndMarkdownPagesShowTheirTextOpenLinksOutsideAndGoBackInThePageFirst() {
        // Opening with menu_active 3 shows the HTML entry as the first page.
        SlidingActivity activity = ShopPages.open(HTML);
        assertTrue(ShopPages.page(activity) instanceof HTMLFragmentSlide);
        assertEquals("Opening hours", text(activity.getWindow().getDecorView(), R.id.tvAppName));
        WebView web = (WebView) activity.findViewById(R.id.webInfo);
        // The page's HTML reaches the WebView through loadDataWithBaseURL, so the check reads the
        // shadow's last data call rather than a loaded URL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2>Opening hours</h2><p>Monday to Friday: 9:00 to 18:00</p>"));

        // Calling the WebViewClient directly acts as a tapped link; this page hands the URL to an
        // outside ACTION_VIEW activity instead of loading it itself.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "/app/pages/sizes");
        Intent outside = started();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(base + "/app/pages/sizes", outside.getDataString());

        // While the WebView has history, back goes one step back in the page and leaves the
        // process running.
        shadowOf(web).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // With no history left, back ends the app; ShadowProcess records the kill of the app's own
        // pid.
        shadowOf(web).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // The same activity switches to the markdown entry, so the previous page's state must not
        // leak into this one.
        tap(activity, MARKDOWN);
        assertTrue(ShopPages.page(activity) instanceof ATFragmentSlide);
        assertEquals("FAQ", text(activity.getWindow().getDecorView(), R.id.tvAppName));
        // The markdown has been rendered to HTML before it is loaded; the html string is passed as
        // each assertion's message so a failure shows the whole page.
        String html = shadowOf((WebView) activity.findViewById(R.id.webInfo)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>Questions</h1>"));
        assertTrue(html, html.contains("<strong>How long does shipping take?</strong> Three to five days."));
        assertTrue(html, html.contains("<li>Free returns within 30 days</li>"));
        // a link no installed app opens leaves the page up
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes a start with no matching activity throw; the call below has
        // no assertion and passes as long as that failure does not escape the page.
        WebView markdown = (WebView) activity.findViewById(R.id.webInfo);
        shadowOf(markdown).getWebViewClient().shouldOverrideUrlLoading(markdown, "skype:sampleshop");
    }

    @Test
    public void webPagesLoadTheEntryUrlWithTheWebBarOnlyWhenAsked() {
        SlidingActivity activity = ShopPages.open(WEBVIEW);
        assertTrue(ShopPages.page(activity) instanceof WebviewFragmentSlide);
        assertEquals("About us", text(activity.getWindow().getDecorView(), R.id.tvAppName));
        WebView web = (WebView) activity.findViewById(R.id.webView);
        // The web entry loads its own URL directly and shows the web bar, since this entry asks
        // for it.
        assertEquals(base + "/app/pages/about", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llWebBar).getVisibility());

        // A link inside the page loads in the same WebView and starts no outside activity, unlike
        // the HTML page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "/app/pages/shipping");
        assertEquals(base + "/app/pages/shipping", shadowOf(web).getLastLoadedUrl());
        assertNull(started());
        shadowOf(web).setCanGoBack(true);
        // The bar's back button calls goBack once because the shadow reports history.
        activity.findViewById(R.id.rlbackWBar).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        activity.findViewById(R.id.rlRefreshWBar).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // Share wraps a send intent in a chooser; the inner intent's text is the WebView's current
        // URL.
        activity.findViewById(R.id.rlShareWBar).performClick();
        Intent share = started();
        assertEquals(web.getUrl(), ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // The system back goes back in the page as well, raising the count from 1 to 2.
        activity.onBackPressed();
        assertEquals(2, shadowOf(web).getGoBackInvocations());

        // The web store entry loads the store URL with the bar hidden, so the bar depends on the
        // entry and not on the page type.
        tap(activity, STORE_WEB);
        assertEquals("Web store", text(activity.getWindow().getDecorView(), R.id.tvAppName));
        assertEquals(base + "/app/store/", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.llWebBar).getVisibility());
    }

    @Test
    public void liveChatFormChecksTheEmailStartsTheChatAndIsPrefilledNextTime() {
        SlidingActivity activity = ShopPages.open(ZOPIM);
        assertTrue(ShopPages.page(activity) instanceof ZopimFragmentSlide);
        ((EditText) activity.findViewById(R.id.etName)).setText("Ann");
        activity.findViewById(R.id.btnlaunch).performClick();
        assertEquals("Invalid Credential", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        ((EditText) activity.findViewById(R.id.etEmail)).setText("ann@");
        activity.findViewById(R.id.btnlaunch).performClick();
        assertNull(started());

        ((EditText) activity.findViewById(R.id.etEmail)).setText("ann@mail.example");
        activity.findViewById(R.id.btnlaunch).performClick();
        assertEquals(ZopimChatActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("sample-zopim-key", ZopimChat.getAccountKey());
        assertEquals("ann@mail.example", ZopimChat.getVisitorInfo().getEmail());

        // Leaving for another page and coming back rebuilds the form, which is refilled from what
        // was entered for the chat.
        tap(activity, HTML);
        tap(activity, ZOPIM);
        assertEquals("Ann", text(activity.getWindow().getDecorView(), R.id.etName));
        assertEquals("ann@mail.example", text(activity.getWindow().getDecorView(), R.id.etEmail));
    }

    @Test
    public void actionRowsStartTheirIntentsAndKeepThePageAndTheDrawerShowsItsChrome() throws Exception {
        SlidingActivity activity = ShopPages.open(HTML);
        ListView list = (ListView) activity.findViewById(R.id.lsMenu);
        // One header view, so every adapter position below is the drawer index plus 1.
        assertEquals(1, list.getHeaderViewsCount());
        View selected = list.getAdapter().getView(HTML + 1, null, list);
        View other = list.getAdapter().getView(MARKDOWN + 1, null, list);
        // The selected row (HTML) has its own background and text color, and an unselected row
        // keeps the plain background; the values come from the shop's theme.
        assertEquals(0xFF37474F, ((ColorDrawable) selected.findViewById(R.id.rlayoutnav).getBackground()).getColor());
        assertEquals(0xFFFFCA28, ((TextView) selected.findViewById(R.id.tvItemName)).getCurrentTextColor());
        assertEquals(0xFF263238, ((ColorDrawable) other.findViewById(R.id.rlayoutnav).getBackground()).getColor());
        // The icon is a text view that holds a glyph string, not an image.
        assertEquals("\uf15c", text(other, R.id.ivLogoNav));
        // The ride row shows a second icon next to its title.
        assertEquals(View.VISIBLE, list.getAdapter().getView(RIDE + 1, null, list).findViewById(R.id.ivLogoNav2).getVisibility());
        // The watermark sits in the list footer when the list has one, else in the view outside
        // the list, so the test picks whichever is in use.
        ImageView watermark = (ImageView) (list.getFooterViewsCount() > 0
                ? activity.findViewById(R.id.ivInfoSplashPoweredBy) : activity.findViewById(R.id.ivInfoSplashPoweredByOut));
        assertEquals(R.drawable.dark_watermark, shadowOf(watermark.getDrawable()).getCreatedFromResId());

        // The call row asks first: a confirmation dialog shows the number and nothing is started
        // until the positive button is pressed.
        tap(activity, CALL);
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("Call +15550100 ?", text(call.getWindow().getDecorView(), android.R.id.message));
        assertNull(started());
        ((AlertDialog) call).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's click posts its work, so the looper is idled before the dial intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());

        tap(activity, MESSAGE);
        // The message row's URI encodes the leading + of the number as %2B.
        assertEquals("sms:%2B15550101", started().getDataString());
        tap(activity, EMAIL);
        // Email goes through a chooser; the SENDTO intent with the mailto address is its inner
        // intent.
        Intent email = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:hello@shop.example", email.getDataString());
        tap(activity, LINK);
        assertEquals(base + "/app/pages/sizes", started().getDataString());
        tap(activity, RATE);
        // Rate opens the store details URI for the app's own package.
        assertEquals("market://details?id=com.solberix.apptuse", started().getDataString());
        tap(activity, SHARE);
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.solberix.apptuse", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Check out " + activity.getString(R.string.app_name) + " App !", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // After all the action rows, Itemcounter and the shown page still point at the HTML entry,
        // so action rows never switch the page.
        assertEquals(HTML, SlidingActivity.Itemcounter);
        assertTrue(ShopPages.page(activity) instanceof HTMLFragmentSlide);

        // The ride link's from= part is read from these static coordinates, so they are set before
        // the tap.
        StaticConstant.Location.latitude = 48.85;
        StaticConstant.Location.longitude = 2.35;
        tap(activity, RIDE);
        // A loading toast shows at once while the ride link is fetched in the background.
        assertEquals(activity.getString(R.string.loadingmsg), ShadowToast.getTextOfLatestToast());
        // The array holds the intent out of the lambda, since the lambda can only assign through
        // an effectively final local.
        final Intent[] ride = new Intent[1];
        // waitFor idles the looper in a loop until the background request has started the ride
        // intent.
        ShopPages.waitFor(() -> (ride[0] = started()) != null);
        // The URL carries the button id, the user's position (48.85,2.35), the shop's coordinates
        // and the shop name, in that order.
        assertTrue(ride[0].getDataString(), ride[0].getDataString().startsWith(base + "/partner/preview/"
                + activity.getString(R.string.rallelio_button_id) + "?from=48.85,2.35&to=48.8584,2.2945&name=Sample"));

        // An unknown button id ends in a dialog with the unavailable-service message; waiting
        // until the latest dialog is no longer the call dialog waits for that new dialog.
        SlidingActivity.launchButtonApp("btn-unknown", ButtonContext.withSubjectLocation(new Location("Shop", 1, 2)));
        ShopPages.waitFor(() -> ShadowDialog.getLatestDialog() != call);
        assertEquals(activity.getString(R.string.unavaible_service),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));

        // The watermark opens the vendor's site with a ref parameter.
        watermark.performClick();
        assertEquals("http://www.vendor.example?ref=appsplash", started().getDataString());
    }

    @Test
    public void deepLinksOpenTabsPagesProductsAndCategories() throws Exception {
        // Products are stored first so the product and category deep links below can find their
        // rows.
        new GetAllProducts(app, new Handler(Looper.getMainLooper())).execute().get();
        ActivityController<SlidingActivity> controller = Robolectric.buildActivity(SlidingActivity.class,
                new Intent().putExtra("menu_active", HTML)).setup();
        SlidingActivity activity = controller.get();

        // tab/cart switches back to the store entry (Itemcounter 0) and opens tab 3; favorite then
        // selects tab 2.
        controller.newIntent(link("apptuse://tab/cart"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShopPages.page(activity) instanceof TabsFragment);
        assertEquals(STORE, SlidingActivity.Itemcounter);
        assertEquals(3, TabsFragment.mTabHost.getCurrentTab());
        controller.newIntent(link("apptuse://tab/favorite"));
        assertEquals(2, TabsFragment.mTabHost.getCurrentTab());

        // sidebar/ matches a drawer entry by its title, so FAQ opens the markdown page and moves
        // Itemcounter to 4.
        controller.newIntent(link("apptuse://sidebar/FAQ"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShopPages.page(activity) instanceof ATFragmentSlide);
        assertEquals(MARKDOWN, SlidingActivity.Itemcounter);
        // Naming an action row starts that row's intent but keeps the current page and counter.
        controller.newIntent(link("apptuse://sidebar/Email"));
        assertEquals("mailto:hello@shop.example", ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        assertEquals(MARKDOWN, SlidingActivity.Itemcounter);
        // A title no entry has changes nothing.
        controller.newIntent(link("apptuse://sidebar/Nothing"));
        assertEquals(MARKDOWN, SlidingActivity.Itemcounter);

        // A product link starts an activity whose bundle asks for fragment 3000 with the product
        // id as a string.
        controller.newIntent(link("apptuse://product/101"));
        Bundle product = started().getBundleExtra("bundle");
        assertEquals(3000, product.getInt("fragmentToLoad"));
        assertEquals("101", product.getString("product_Id"));
        // Category 10 has subcategories, so it opens LoadActivity with 3002, the id under load and
        // the category name, carrying the current entry as menu_active.
        controller.newIntent(link("apptuse://categories/10"));
        Intent category = started();
        assertEquals(LoadActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(MARKDOWN, category.getIntExtra("menu_active", -1));
        assertEquals(3002, category.getBundleExtra("bundle").getInt("fragmentToLoad"));
        assertEquals(10, category.getBundleExtra("bundle").getInt("load"));
        assertEquals("Clothing", category.getBundleExtra("bundle").getString("name"));
        // Category 11 has no subcategories, so the bundle asks for 3001 with category_id instead.
        controller.newIntent(link("apptuse://categories/11"));
        Bundle leaf = started().getBundleExtra("bundle");
        assertEquals(3001, leaf.getInt("fragmentToLoad"));
        assertEquals(11, leaf.getInt("category_id"));
        // A product id that is unknown and one that is not a number both start nothing; one null
        // check covers both, since the queue would still hold any intent either one started.
        controller.newIntent(link("apptuse://product/999"));
        controller.newIntent(link("apptuse://product/abc"));
        assertNull(started());
    }

    @Test
    public void pushIntentKeepsTheSavedHomeShowsItsMessageAndFollowsItsLink() {
        // The saved itemCounter picks the page the activity opens on when its intent has no
        // menu_active.
        new PreferenceHelper(app).savePrefernce("itemCounter", "" + HTML);
        // The extras are the ones a push delivers: message, title, a deep link and a further
        // wzrk_rts value.
        SlidingActivity activity = Robolectric.buildActivity(SlidingActivity.class, new Intent(app, SlidingActivity.class)
                .putExtra("nm", "Summer sale is on").putExtra("nt", "Sample Shop news")
                .putExtra("wzrk_dl", "apptuse://sidebar/Live").putExtra("wzrk_rts", 1L)).setup().get();
        // The push does not move the home: the saved HTML entry is still shown.
        assertTrue(ShopPages.page(activity) instanceof HTMLFragmentSlide);

        // The push opens a dialog with its title and message; the positive button follows the deep
        // link to the Live entry, the chat page.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Summer sale is on", text(dialog.getWindow().getDecorView(), android.R.id.message));
        assertEquals("Sample Shop news", text(dialog.getWindow().getDecorView(), R.id.alertTitle));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShopPages.page(activity) instanceof ZopimFragmentSlide);
    }

    @Test
    public void savedHomeCountsOnlyTheEntriesTheDrawerShows() throws Exception {
        PreferenceHelper prefs = new PreferenceHelper(app);
        // Inserts a gallery entry at the head of the stored list; the drawer does not list it, so
        // stored index 1 + HTML is drawer index HTML.
        ArrayList<Appcontent> entries = prefs.getPreferenceList("listkey");
        Appcontent empty = new Appcontent();
        empty.setTabTitle("Gallery");
        empty.setModuleType("gallery");
        empty.setIsHome("0");
        entries.add(0, empty);
        // Clears the home flag on the entry that was first before the insert, so the only home
        // left is the HTML entry.
        entries.get(1).setIsHome("0");
        entries.get(1 + HTML).setIsHome("1");
        prefs.savePreferenceList("listkey", entries);
        // unchanged shop: the splash keeps the stored drawer and finds its home again
        new SplashShopMetaTask(app, new Handler(Looper.getMainLooper())).execute().get();

        // Opened without menu_active, the activity picks the home entry and counts only shown
        // entries, giving 3 and not 4.
        SlidingActivity activity = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        assertEquals(HTML, SlidingActivity.Itemcounter);
        assertTrue(ShopPages.page(activity) instanceof HTMLFragmentSlide);
    }
}
