/*
 * Robolectric tests that drive the Button SDK against a stub partner HTTP server and check what
 * that server recorded. Before each test, setUp clears the Button singleton and the server's
 * recorded requests, orders and events, so every test starts with a fresh Button and zero counts.
 * The SDK works asynchronously. Tests therefore poll with await(), which also drains the main
 * looper so that posted callbacks and broadcasts run. count() tallies recorded request lines by
 * prefix. getAction() turns the listener callback into a plain return value.
 */
package com.rallelio.sdk;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.rallelio.sdk.context.Location;
import com.rallelio.sdk.internal.ImageLoader;
import com.rallelio.sdk.internal.api.ButtonApi;
import com.rallelio.sdk.internal.commands.ReportOrderCommand;
import com.rallelio.sdk.internal.commands.WarmAssetCacheCommand;
import com.rallelio.sdk.internal.core.Storage;
import com.rallelio.sdk.internal.views.HumbleViewPager;
import com.rallelio.sdk.models.AppAction;
import com.solberix.stubserver.PartnerServer;
import com.solberix.stubserver.StubServers;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The partner-action SDK's jobs against the partner stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ButtonTest {

    /**
     * The stub server's base URL, used to build the expected URLs and to restore the partner
     * property after a test points it elsewhere.
     */
    private static String base;
    private Application app;

    @BeforeClass
    public static void startServers() throws Exception {
        // Started once for the whole class; every test shares this server.
        base = StubServers.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the static singleton by reflection, so getButton() builds a new Button bound to
        // this test's application instead of reusing one from an earlier test.
        Field instance = Button.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        PartnerServer.requests.clear();
        PartnerServer.orders.clear();
        PartnerServer.events.clear();
    }

    @Test
    public void startWarmsTheAssetCacheOnce() throws Exception {
        // Starting twice must fetch the asset list only once (checked next) while still
        // downloading both assets that list names.
        Button.getButton(app).start();
        Button.getButton(app).start();
        await(() -> count("GET /partner/assets/") == 2);
        assertEquals(1, count("GET /partner/v1/assets"));
        // Loading an asset that start() already warmed must be served from the cache, so the
        // download count stays at 2.
        new ImageLoader(app).getImageData(Uri.parse(base + "/partner/assets/ride-logo.png"));
        assertEquals(2, count("GET /partner/assets/"));
    }

    @Test
    public void installReferrerIsStoredTrackedAndReportedWithOrders() throws Exception {
        // The referrer arrives URL-encoded and is expected to be stored decoded.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dshop%26btn_ref%3Dsrctok-42"));
        // Runs the main looper so that the broadcast receiver handles the intent before the
        // storage is read.
        shadowOf(Looper.getMainLooper()).idle();
        Button button = Button.getButton(app);
        assertEquals("utm_source=shop&btn_ref=srctok-42", button.getStorage().getReferrer());

        button.reportOrder(1500, "USD", "o-1", Collections.singletonList(new LineItem("sku-1", 1500)));
        await(() -> PartnerServer.orders.size() == 1);
        // The referrer-received event is recorded first, before the order report.
        JsonObject event = PartnerServer.events.get(0);
        assertEquals("btn:app-install-referrer-received", event.get("name").getAsString());
        assertEquals("utm_source=shop&btn_ref=srctok-42", event.getAsJsonObject("properties").get("referrer").getAsString());
        JsonObject order = PartnerServer.orders.get(0);
        assertEquals("utm_source=shop&btn_ref=srctok-42", order.get("referrer").getAsString());
        assertEquals("sku-1", order.getAsJsonArray("line_items").get(0).getAsJsonObject().get("identifier").getAsString());

        // An incomplete percent escape cannot be decoded, so the raw string is expected to be
        // stored unchanged.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source%3"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source%3", button.getStorage().getReferrer());
    }

    @Test
    public void rideActionOpensItsPreviewElseNoAction() throws Exception {
        // With subject (52.5, 13.4) and user (52.6, 13.5), the expected preview URL puts the user
        // location in "from" and the subject in "to".
        ButtonContext context = ButtonContext.withSubjectLocation(new Location("Shop", 52.5, 13.4))
                .setUserLocation(new Location(52.6, 13.5));
        AppAction action = (AppAction) getAction(app.getString(R.string.rallelio_button_id), context);
        action.invokePreview(app);
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        assertEquals(base + "/partner/preview/btn-ride?from=52.6,13.5&to=52.5,13.4&name=Shop", preview.getDataString());

        assertEquals("none", getAction("btn-unknown", context));
        // Port 1 on the loopback address has no listener, so the action request fails and the
        // listener must get onNoAction. The finally block restores the property so later tests
        // reach the server again.
        System.setProperty(StubServers.PARTNER, "http://127.0.0.1:1");
        try {
            assertEquals("none", getAction("btn-ride", context));
        } finally {
            System.setProperty(StubServers.PARTNER, base + "/partner");
        }
    }

    @Test
    public void anOrderIsReportedOnce() throws Exception {
        Button button = Button.getButton(app);
        // The repeated order o-2 must be sent only once, while o-3 is sent separately, and the
        // recorded orders must keep the calling order.
        button.reportOrder(900, "EUR", "o-2", null);
        button.reportOrder(900, "EUR", "o-2", null);
        button.reportOrder(900, "EUR", "o-3", null);
        await(() -> PartnerServer.orders.size() == 2);
        assertEquals("o-2", PartnerServer.orders.get(0).get("order_id").getAsString());
        assertEquals("o-3", PartnerServer.orders.get(1).get("order_id").getAsString());
    }

    @Test
    public void orderKeyHoldsTheReferrerReadAtConstruction() {
        Storage storage = new Storage(app);
        storage.setInstallReferrer("ref-1");
        // The command reads the referrer when it is constructed. Changing the referrer to ref-2
        // afterwards must not affect its key or getReferrer(). The key joins referrer, order id,
        // currency and amount, then the line items, as in ref-1, 42, USD, 1500.
        ReportOrderCommand command = new ReportOrderCommand(new ButtonApi("app"), storage, 1500, "USD", "42",
                Collections.singletonList(new LineItem("sku-1", 1500)));
        storage.setInstallReferrer("ref-2");
        assertEquals("order:ref-1-42-USD-1500 [LineItem{sku-1, 1500}]", command.key());
        assertEquals("ref-1", command.getReferrer());
    }

    @Test
    public void commandsRefuseWithoutAnAppId() throws Exception {
        try {
            // An empty app id must make execute() throw IllegalStateException before any request
            // is made, which the empty request list confirms.
            new WarmAssetCacheCommand(new ButtonApi(""), new Storage(app), new ImageLoader(app)).execute();
            fail();
        } catch (IllegalStateException expected) {
        }
        assertTrue(PartnerServer.requests.isEmpty());
    }

    @Test
    public void pagerTakesHeaderPlusSmallestScroller() {
        HumbleViewPager pager = new HumbleViewPager(app);
        // The header alone sets the height to 80. With scrollers of 300 and 450 added, the height
        // is 80 + 300 = 380, and the larger scroller is measured down to 300.
        pager.addView(fixed(R.id.promo_pager_title, 80));
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        assertEquals(80, pager.getMeasuredHeight());

        View small = fixed(R.id.group_items_scroller, 300);
        View large = fixed(R.id.group_items_scroller, 450);
        pager.addView(small);
        pager.addView(large);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        assertEquals(380, pager.getMeasuredHeight());
        assertEquals(300, large.getMeasuredHeight());
    }

    /**
     * Builds a view that asks for the given height, limited by the parent's height spec through
     * resolveSize, and takes the full width offered.
     */
    private View fixed(int id, final int height) {
        View view = new View(app) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                setMeasuredDimension(MeasureSpec.getSize(widthSpec), resolveSize(height, heightSpec));
            }
        };
        view.setId(id);
        return view;
    }

    /** The AppAction given to onAction, or "none" for onNoAction. */
    private Object getAction(String buttonId, ButtonContext context) throws Exception {
        // A one-element array lets the anonymous listener store its result, because a captured
        // local must be effectively final.
        final Object[] result = new Object[1];
        Button.getButton(app).getAction(buttonId, context, new Button.ActionListener() {
            @Override
            public void onAction(AppAction appAction) {
                result[0] = appAction;
            }

            @Override
            public void onNoAction() {
                result[0] = "none";
            }
        });
        // Waits until either callback has filled the slot. A null from onAction would keep the
        // wait going until await() fails.
        await(() -> result[0] != null);
        return result[0];
    }

    private static int count(String prefix) {
        int n = 0;
        // Iterates while holding the list's own lock, so a request the server records at the same
        // moment cannot interfere with the loop.
        synchronized (PartnerServer.requests) {
            for (String request : PartnerServer.requests) if (request.startsWith(prefix)) n++;
        }
        return n;
    }

    /**
     * Polls up to 200 times, 25 ms apart (about five seconds), idling the main looper each round
     * so posted work can run. The final assertTrue fails the test if the condition never became
     * true.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
