/*
 * Runs the splash and product fetch tasks synchronously by calling doInBackground, and
 * onPostExecute where needed, on the test thread, then checks what they stored through
 * PreferenceHelper and DatabaseHelper and which message codes they sent. Every Handler message's
 * what value is recorded in sent and read through messages(), which first idles the main looper so
 * queued messages arrive. setUp points the app at StubServers with app id 1001, clears the demo
 * flags and resets the databases, so each test starts from the same state. One test swaps the
 * backend property for a local HttpServer whose reply it changes between calls.
 */
package com.solberix.apptuse.backgroundtask;

import com.solberix.apptuse.slide.ShopPages;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.AllProductResponse;
import com.solberix.apptuse.jsonclass.Appcontent;
import com.solberix.apptuse.jsonclass.IndividualProductReponse;
import com.solberix.apptuse.jsonclass.SocialDataResponse;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.staticconstant.URL;
import com.solberix.apptuse.utils.Utils;
import com.solberix.stubserver.StubServers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash's fetches (SplashShopMetaTask, GetAllProducts) and the product page's (GetIndividualProduct) against the
 * app backend stand-in: what they store, what the cached timestamps and hash change, and an unknown app id.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBackendTest {

    private final List<Integer> sent = new ArrayList<>();
    private Context context;
    private Handler handler;
    private String base;

    @Before
    public void setUp() throws Exception {
        base = StubServers.start();
        context = RuntimeEnvironment.getApplication();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only the message code is kept, in the order the messages were handled.
                sent.add(msg.what);
            }
        };
        // These static flags are read by all the tasks and one test changes appId, so each test
        // sets them again.
        StaticConstant.isDemo = false;
        StaticConstant.isDemoActive = false;
        StaticConstant.appId = "1001";
        ShopPages.resetDatabases();
    }

    private List<Integer> messages() {
        shadowOf(Looper.getMainLooper()).idle();
        return sent;
    }

    @Test
    public void shopMetaFillsTheDrawerAndIsNotResentWhileUnchanged() throws Exception {
        // Called directly, the task runs on the test thread and has finished when the call
        // returns.
        new SplashShopMetaTask(context, handler).doInBackground();

        assertEquals(Arrays.asList(50), messages());
        PreferenceHelper prefs = new PreferenceHelper(context);
        List<String> types = new ArrayList<>();
        for (Appcontent entry : prefs.getPreferenceList("listkey")) types.add(entry.getModuleType());
        // The drawer's module types are stored in this order, sixteen in all.
        assertEquals(Arrays.asList("store", "blog", "map", "html", "markdown", "contact", "twitter", "webview",
                "store_web", "zopim", "hotline", "call", "message", "email", "externallink", "usebutton-uber"), types);
        // Entry 1, the blog module, stores its feed address under the same base address.
        assertEquals(base + "/feed/blog.xml", prefs.getPreferenceList("listkey").get(1).getData().getUrl());
        assertEquals("#1E88E5", prefs.getPreference(StaticConstant.ColorConfig.TopBg));
        assertEquals("2", prefs.getPreference("splashtype"));
        assertEquals("0", prefs.getPreference("itemCounter"));

        // Repeats the shop-meta request with the stored hash; the answer reports success with
        // updated false and no app contents.
        String url = Utils.buildUrl(URL.getShopMeta(), Utils.genratePayloadHash(context), context);
        SocialDataResponse again = new Gson().fromJson(
                new InputStreamReader(Utils.getGZipDataStream(context, url)), SocialDataResponse.class);
        assertTrue(again.getSuccess());
        assertFalse(again.getUpdated());
        assertNull(again.getStoremeta().getAppcontents());
    }

    @Test
    public void unknownAppIdFailsTheSplash() {
        StaticConstant.appId = "999";
        new SplashShopMetaTask(context, handler).doInBackground();
        new GetAllProducts(context, handler).doInBackground();

        // With app id 999 each task sends message 777.
        assertEquals(Arrays.asList(777, 777), messages());
    }

    @Test
    public void malformedAnswersFailAndAnUnstoredCatalogueKeepsNoHash() throws Exception {
        // A one-element array lets the handler lambda read a body that the test swaps between
        // requests.
        final String[] body = {"<html>busy</html>"};
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] bytes = body[0].getBytes("UTF-8");
            // The content length is the UTF-8 byte count, so bytes.length is sent rather than the
            // string length.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        String backend = System.getProperty(StubServers.BACKEND);
        System.setProperty(StubServers.BACKEND, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            new SplashShopMetaTask(context, handler).doInBackground();
            new GetAllProducts(context, handler).doInBackground();
            new GetAllApp(context, handler).doInBackground();
            // Each of the three tasks answers the HTML body with 777.
            assertEquals(Arrays.asList(777, 777, 777), messages());

            // no product list: the emptied tables stay empty, so its hash must not mark them current
            body[0] = "{\"success\":true,\"updated\":true,\"hash\":\"h2\",\"data\":{\"currency\":\"EUR\",\"category\":[]}}";
            // This reply has a currency and an empty category list but no product list; the task
            // sends 710 and hash_key stays empty.
            new GetAllProducts(context, handler).doInBackground();
            assertEquals(Arrays.asList(777, 777, 777, 710), messages());
            assertEquals("", new PreferenceHelper(context).getPreference("hash_key"));
        } finally {
            System.setProperty(StubServers.BACKEND, backend);
            server.stop(0);
        }
    }

    @Test
    public void catalogueAndProductDetailAreStored() throws Exception {
        new GetAllProducts(context, handler).doInBackground();

        DatabaseHelper db = DatabaseHelper.getInstance(context);
        assertEquals(5, db.getProductCount());
        // The category field is colon-delimited, so ":10:11:" places product 101 in categories 10
        // and 11; category 10 holds 2 products.
        assertEquals(":10:11:", db.getCategory("101"));
        assertEquals(2, db.getCategoryCount("10"));
        // The same catalogue request with an empty payload now answers updated false.
        AllProductResponse again = new Gson().fromJson(new InputStreamReader(
                Utils.getGZipDataStream(context, Utils.buildUrl(URL.getShopData(), "", context))), AllProductResponse.class);
        assertFalse(again.getUpdated());

        GetIndividualProduct detail = new GetIndividualProduct(context,
                Utils.buildUrl(URL.getIndividualProduct(), Utils.genrateProductIdPayload(context, "101"), context), handler);
        // Both halves are run by hand so the detail's message is sent; onPostExecute is given
        // null.
        detail.doInBackground();
        detail.onPostExecute(null);

        // 710 came from the catalogue fetch and 853 from the product detail.
        assertEquals(Arrays.asList(710, 853), messages());
        // The first stored variant of 101 is 1011, while Blue with M resolves to 1014.
        assertEquals("1011", db.getFirstVariantForProduct("101")[0][1]);
        assertEquals("1014", db.getVariantForProductFromOptionParam("101", new String[]{"Blue", "M"})[0][1]);
        assertEquals(2, db.getOptionsEntryForProduct("101").length);

        // a detail without a variants list still stores its options
        db.updateProductDetails(new Gson().fromJson("{\"success\":true,\"productdata\":{\"product_id\":\"104\","
                + "\"options\":[{\"id\":\"10401\",\"product_id\":\"104\",\"name\":\"Title\"}]}}", IndividualProductReponse.class));
        // A detail with options but no variants list still stores its single option for product
        // 104.
        assertEquals(1, db.getOptionsEntryForProduct("104").length);
    }
}
