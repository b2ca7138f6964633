/*
 * Drives the product screens of LoadActivity and the cart and favourite tabs of SlidingActivity
 * under Robolectric, then checks what the views show and what DatabaseHelper holds. setUp starts
 * ShopPages and loads the whole catalogue with GetAllProducts, blocking until it finishes, so
 * every test starts with products such as 101 and 104 already stored. The tests share one pattern:
 * build an activity, click a view, idle the main looper so posted work runs, then read the views,
 * the database rows or the next intent the application was asked to start. Cart tests first call
 * fetchAndAddToCart, which fetches a product's detail before adding lines. The checkout tests open
 * code 3007 and hand its pages to the fragment themselves.
 */
package com.solberix.apptuse;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solberix.apptuse.backgroundtask.GetAllFavorite;
import com.solberix.apptuse.backgroundtask.GetAllProducts;
import com.solberix.apptuse.backgroundtask.GetIndividualProduct;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.AppSettings;
import com.solberix.apptuse.jsonclass.Variant;
import com.solberix.apptuse.slide.ShopPages;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.URL;
import com.solberix.apptuse.utils.Utils;
import com.solberix.stubserver.StubServers;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product page (options, variants, image viewer, share, favourite, add to cart), the cart and favourite tabs,
 * the cart line page and the web checkout, against the app backend stand-in and its web store.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductFlowTest {

    private Context context;
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        ShopPages.start();
        context = RuntimeEnvironment.getApplication();
        // execute().get() blocks until the catalogue task is done, so product rows exist before
        // any page opens; the handler is bound to the main looper because the task posts its
        // result messages there.
        new GetAllProducts(context, new Handler(Looper.getMainLooper())).execute().get();
        // The tests read through this helper what the activities wrote, such as cart and favourite
        // rows, right after each click.
        db = DatabaseHelper.getInstance(context);
    }

    private static LoadActivity load(int code, Bundle extras) {
        // The screen code goes under fragmentToLoad in the caller's own bundle, which is changed
        // in place, and that bundle travels as the "bundle" extra.
        extras.putInt("fragmentToLoad", code);
        // setup() takes the activity through create, start and resume, so its views exist when the
        // caller looks them up.
        return Robolectric.buildActivity(LoadActivity.class, new Intent().putExtra("bundle", extras)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins the label of every option row, each followed by ';', so two rows give "Color :
     * Choose;Size : Choose;"; the result is empty until the first row is added, which the first
     * test polls for.
     */
    private static String optionRows(Activity activity) {
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.option_parent_holder);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.append(((TextView) rows.getChildAt(i).findViewById(R.id.tvOptionButtonName)).getText()).append(';');
        }
        return out.toString();
    }

    /** Picks a value in a shown option dialog. */
    private static void pick(Dialog dialog, String value) {
        ListView list = ((AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter entry equal to value is clicked; a value not in the list clicks
            // nothing.
            if (value.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        }
        // Idling runs what the click posted to the main thread before the caller reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next() {
        // Reads from the application's shadow, so it catches starts made from any activity or
        // view; each call consumes the intent it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void productPageOptionsImagesShareFavouriteAndCart() throws Exception {
        // The store activity stays open so that its cart badge can be checked after items are
        // added on the product page.
        SlidingActivity store = ShopPages.open(0);
        Bundle b = new Bundle();
        b.putString("product_Id", "101");
        final LoadActivity activity = load(3000, b);
        // The options come from a background fetch, so the test waits until at least one option
        // row has been drawn.
        ShopPages.waitFor(() -> optionRows(activity).length() > 0);
        assertEquals("Color : Choose;Size : Choose;", optionRows(activity));
        assertEquals("Classic T-Shirt|20.00|Sample Wear|TS-101|A soft cotton t-shirt with a classic fit.",
                text(activity, R.id.current_productname) + "|" + text(activity, R.id.current_productprice) + "|"
                        + text(activity, R.id.tvbrandValue) + "|" + text(activity, R.id.tvProductCode) + "|"
                        + text(activity, R.id.desc).trim());
        // Two images are counted here; the image viewer later shows the same two pages.
        assertEquals("2", text(activity, R.id.tvImagecount));
        // each attribute group lists its own attributes
        StringBuilder keys = new StringBuilder();
        ViewGroup table = (ViewGroup) activity.findViewById(R.id.tlspecficationdd);
        for (int i = 0; i < table.getChildCount(); i++) {
            View key = table.getChildAt(i).findViewById(R.id.tvrowKey);
            // Rows without a tvrowKey view add nothing, so only key rows are counted, giving
            // "Fit;Material;Washing;".
            keys.append(key == null ? "" : ((TextView) key).getText() + ";");
        }
        assertEquals("Fit;Material;Washing;", keys.toString());

        // nothing chosen: add to cart asks each option in turn; every pick is kept
        activity.findViewById(R.id.tvAddToCart).performClick();
        // The add-to-cart click shows one dialog per unset option; the newest shown is Size and
        // the one below it Color, so Size is answered first.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        pick(dialogs.get(dialogs.size() - 1), "M");
        pick(dialogs.get(dialogs.size() - 2), "Blue");
        assertEquals("Color : Blue;Size : M;", optionRows(activity));
        // The resolved variant id is read from LoadActivity's static bundle rather than from the
        // views.
        assertEquals("1014", LoadActivity.getBundle().getString("variantIdF"));
        // With the variant chosen the page shows a regular price of 22.00 and a special price of
        // 18.00.
        assertEquals("22.00|18.00", text(activity, R.id.current_productprice) + "|" + text(activity, R.id.current_productspecialprice));

        // an option row changes one value; a combination without a variant blocks the cart
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.option_parent_holder);
        // Child 1 is the Size row: Blue with S resolves to variant 1013, and picking M again
        // brings back 1014 for the rest of the test.
        rows.getChildAt(1).performClick();
        pick(ShadowDialog.getLatestDialog(), "S");
        assertEquals("1013", LoadActivity.getBundle().getString("variantIdF"));
        rows.getChildAt(1).performClick();
        pick(ShadowDialog.getLatestDialog(), "M");

        // the image viewer, then back to the same variant
        activity.findViewById(R.id.ivImageProduct).performClick();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer's title counts pages from one, so the first image reads "1 of 2".
        assertEquals("1 of 2", text(activity, R.id.tvAppName));
        activity.findViewById(R.id.ivcloseinfo).performClick();
        // Closing the viewer posts work, so the looper is idled before checking that the option
        // rows and prices are as they were.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Color : Blue;Size : M;", optionRows(activity));
        assertEquals("22.00|18.00", text(activity, R.id.current_productprice) + "|" + text(activity, R.id.current_productspecialprice));

        // add twice, favourite
        activity.findViewById(R.id.tvAddToCart).performClick();
        // Both buttons add the same variant, and the two adds merge into one cart line of quantity
        // 2 rather than two lines.
        activity.findViewById(R.id.tvAddToCartOutside).performClick();
        String[][] cart = db.getCart();
        assertEquals(1, cart.length);
        // Columns 1, 17, 16 and 18 of a cart row hold the product id, variant id, quantity and
        // price; the stored price is the special 18, not the regular 22.
        assertEquals("101 1014 2 18", cart[0][1] + " " + cart[0][17] + " " + cart[0][16] + " " + cart[0][18]);
        assertEquals("2", text(activity, R.id.tvCartCount));
        TabHost tabs = (TabHost) store.findViewById(android.R.id.tabhost);
        // Tab 3 of the store's TabHost carries the cart badge, which shows the same total quantity
        // of 2 as the page's own counter.
        assertEquals("2", ((TextView) tabs.getTabWidget().getChildAt(3).findViewById(R.id.tabtxtCount)).getText());
        activity.findViewById(R.id.ibfav).performClick();
        // The favourite keeps the chosen variant, which sits in column 16 of its row.
        assertEquals("1014", db.getFavourite()[0][16]);

        // share: the main image comes back as a Uri for the chooser
        activity.findViewById(R.id.ibshare).performClick();
        Intent chooser = null;
        // Sharing prepares the image in the background, so the loop idles the looper every 50 ms
        // for up to 20 s and drops any started intent that is not a chooser; if no chooser
        // arrives, chooser stays null and the next line fails.
        for (long end = System.currentTimeMillis() + 20000; chooser == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
            if (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = null;
        }
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text extra is the product's web address under the base address that
        // StubServers.start returns.
        assertEquals(StubServers.start() + "/app/store/product/101", share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

        // a later refresh replaces the variants and options instead of adding copies
        new GetIndividualProduct(context, Utils.buildUrl(URL.getIndividualProduct(),
                Utils.genrateProductIdPayload(context, "101"), context), new Handler(Looper.getMainLooper())).execute().get();
        // The counts match those after the first fetch: two options, one variant for Blue and M,
        // and two values for the first option.
        assertEquals(2, db.getOptionsEntryForProduct("101").length);
        assertEquals(1, db.getVariantForProductFromOptionParam("101", new String[]{"Blue", "M"}).length);
        assertEquals(2, db.getOptionValues(db.getOptionsEntryForProduct("101")[0][1]).length);
    }

    @Test
    public void productWithoutOptionsOrVariantsOpensAsUnavailable() throws Exception {
        // A quantity of 0 only refreshes the stored detail of product 104 and adds no cart line.
        fetchAndAddToCart("104", "1041", 6.5, 0); // a fresh local copy: the page is drawn as it opens
        ContentValues none = new ContentValues();
        none.put("variantscount", "0");
        // Zeroing variantscount and deleting the product's variants leaves it with nothing to
        // choose, the case this test opens.
        db.getdbInstance().update("products", none, "product_id = ?", new String[]{"104"});
        db.getdbInstance().delete("variants", "product_id = ?", new String[]{"104"});
        Bundle b = new Bundle();
        b.putString("product_Id", "104");
        // The page is read straight after setup, with no waiting, from the local copy just
        // prepared.
        LoadActivity activity = load(3000, b);
        assertEquals("Tea Mug", text(activity, R.id.current_productname));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvUnavailable).getVisibility());
    }

    @Test
    public void backAfterRecreationOrWithNoScreenLoadedLeavesForTheShop() {
        Bundle b = new Bundle();
        b.putString("product_Id", "101");
        b.putInt("fragmentToLoad", 3000);
        ActivityController<LoadActivity> product = Robolectric.buildActivity(LoadActivity.class,
                new Intent().putExtra("bundle", b)).setup().recreate();
        product.get().onBackPressed();
        // next() consumes each started intent, so the second check sees only the start caused by
        // the second back press.
        assertEquals(SlidingActivity.class.getName(), next().getComponent().getClassName());
        // Code 3004 with no other extras is the second case for back.
        load(3004, new Bundle()).onBackPressed();
        assertEquals(SlidingActivity.class.getName(), next().getComponent().getClassName());
    }

    private void fetchAndAddToCart(String productId, String variantId, double price, int quantity) throws Exception {
        new GetIndividualProduct(context, Utils.buildUrl(URL.getIndividualProduct(),
                Utils.genrateProductIdPayload(context, productId), context), new Handler(Looper.getMainLooper())).execute().get();
        // Each call adds one unit of the variant; a quantity of 0 adds nothing and only the detail
        // fetch remains.
        for (int i = 0; i < quantity; i++) db.addToCart(context, productId, variantId, price);
    }

    private static SlidingActivity tab(int tab) {
        // menu_active 0 with tab_active chooses the tab; these tests use 3 for the cart list and 2
        // for the favourites.
        return Robolectric.buildActivity(SlidingActivity.class,
                new Intent().putExtra("menu_active", 0).putExtra("tab_active", tab)).setup().get();
    }

    @Test
    public void cartAndFavouriteTabsAndTheCartLine() throws Exception {
        fetchAndAddToCart("101", "1014", 18.0, 2);
        fetchAndAddToCart("104", "1041", 6.5, 1);
        db.addFav("101", "1014", 18.0);
        // The favourites task returns a string that must name the product just favourited.
        assertTrue(new GetAllFavorite(context).execute().get().contains("Classic T-Shirt"));

        final SlidingActivity cartTab = tab(3);
        // The cart list's adapter is set asynchronously, so the test polls until it exists.
        ShopPages.waitFor(() -> ((ListView) cartTab.findViewById(R.id.lsCheckoutProduct)).getAdapter() != null);
        // The subtotal 42.50 is 2 × 18.00 for the t-shirt plus 1 × 6.50 for the mug.
        assertEquals("42.50", text(cartTab, R.id.subtotal_price));
        ListView lines = (ListView) cartTab.findViewById(R.id.lsCheckoutProduct);
        // getView builds a row outside the list, so its texts can be read without laying the list
        // out.
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("Classic T-Shirt 2 18.00 Color Blue , Size M",
                ((TextView) line.findViewById(R.id.tvProductNameSingleListCart)).getText() + " "
                        + ((TextView) line.findViewById(R.id.tvProductQty)).getText() + " "
                        + ((TextView) line.findViewById(R.id.tvProductPriceCart)).getText() + " "
                        + ((TextView) line.findViewById(R.id.tvoptionsdetails)).getText());
        line.performClick();
        // Clicking the line starts LoadActivity with code 3006; the details screen below is built
        // from this same intent.
        Intent open = next();
        assertEquals(3006, open.getBundleExtra("bundle").getInt("fragmentToLoad"));

        LoadActivity details = Robolectric.buildActivity(LoadActivity.class, open).setup().get();
        // The details screen shows the price without decimals, as "18".
        assertEquals("Classic T-Shirt 18 2", text(details, R.id.tvProductNameSingleListCart) + " "
                + text(details, R.id.tvProductPricedetails) + " " + text(details, R.id.tvProductQty));
        details.findViewById(R.id.ivaddQuantity).performClick();
        // The plus button raises the first cart row to 3 and the minus button lowers it back to 2,
        // each written to the database at once.
        assertEquals("3", db.getCart()[0][16]);
        details.findViewById(R.id.ivminusQuantity).performClick();
        assertEquals("2", db.getCart()[0][16]);
        details.findViewById(R.id.rlViewRemoveFromCart).performClick();
        // Remove deletes the t-shirt line, leaving only the mug, and starts SlidingActivity.
        assertEquals(1, db.getCart().length);
        assertEquals(SlidingActivity.class.getName(), next().getComponent().getClassName());

        final SlidingActivity favTab = tab(2);
        ShopPages.waitFor(() -> ((ListView) favTab.findViewById(R.id.lvfavorite)).getAdapter() != null);
        ListView favourites = (ListView) favTab.findViewById(R.id.lvfavorite);
        assertEquals(1, favourites.getAdapter().getCount());
        View fav = favourites.getAdapter().getView(0, null, favourites);
        assertEquals("Classic T-Shirt", ((TextView) fav.findViewById(R.id.tvProductNameSingleListFav)).getText());
        fav.performClick();
        Bundle product = next().getBundleExtra("bundle");
        // Clicking the favourite opens code 3000 for product 101 with its stored variant 1014
        // passed as variantIdF.
        assertEquals("3000 101 1014", product.getInt("fragmentToLoad") + " " + product.getString("product_Id")
                + " " + product.getString("variantIdF"));
    }

    @Test
    public void theStockClampFindsCartLinesOfLongVariantIds() {
        // The variant id 40000000001 is larger than the int maximum of 2147483647, and the
        // variant's stock quantity is 1.
        db.addVarient(new Gson().<List<Variant>>fromJson("[{\"product_id\":\"101\",\"variant_id\":\"40000000001\",\"quantity\":\"1\"}]",
                new TypeToken<List<Variant>>() {}.getType()));
        db.addToCart(context, "101", "40000000001", 18.0);
        db.addToCart(context, "101", "40000000001", 18.0);
        // Two adds put 2 units in the cart; the check returns the one line over stock and lowers
        // its quantity to the stock of 1.
        assertEquals(1, db.checkoutProductCartQuantityCheck().length);
        assertEquals("1", db.getCart()[0][16]);
    }

    @Test
    public void checkoutOfAProductWithoutABrandOpensTheCheckout() throws Exception {
        fetchAndAddToCart("104", "1041", 6.5, 1);
        // Clears the brand on every product, so checkout has to run with a null brand.
        db.getdbInstance().execSQL("UPDATE products SET brand = NULL");
        final SlidingActivity cartTab = tab(3);
        ShopPages.waitFor(() -> ((ListView) cartTab.findViewById(R.id.lsCheckoutProduct)).getAdapter() != null);
        cartTab.findViewById(R.id.checkout_btn).performClick();
        assertEquals(3007, next().getBundleExtra("bundle").getInt("fragmentToLoad"));
    }

    private static WebView webView(LoadActivity activity) {
        return (WebView) activity.findViewById(R.id.webviewCart);
    }

    @Test
    public void checkoutPostsTheCartToTheStoreAndAPlacedOrderEmptiesTheCart() throws Exception {
        fetchAndAddToCart("101", "1014", 18.0, 2);
        final LoadActivity activity = load(3007, new Bundle());
        // The fragment loads the web view asynchronously, so the test waits for a loaded URL.
        ShopPages.waitFor(() -> shadowOf(webView(activity)).getLastLoadedUrl() != null);
        String invoiceUrl = shadowOf(webView(activity)).getLastLoadedUrl();
        assertTrue(invoiceUrl, invoiceUrl.contains("/app/store/checkout?cart="));
        // The cart is carried both as a query parameter of the URL and as a cookie set for that
        // address.
        assertTrue(CookieManager.getInstance().getCookie(invoiceUrl).contains("cart="));
        WebviewFragment fragment = (WebviewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_load_container);
        // The fragment itself is registered as the JavaScript interface HTMLOUT, the path by which
        // page HTML reaches processHTML.
        assertSame(fragment, shadowOf(webView(activity)).getJavascriptInterface("HTMLOUT"));

        // the checkout page that the store built from the posted cart
        String checkoutPage = EntityUtils.toString(AppSettings.getClient().execute(new HttpGet(invoiceUrl)).getEntity());
        assertTrue(checkoutPage, checkoutPage.contains("Classic T-Shirt Blue / M</td><td>2 x 18.00"));
        // Handing over the plain checkout page and finishing the load leaves the single cart line
        // in place.
        fragment.processHTML(checkoutPage);
        shadowOf(webView(activity)).getWebViewClient().onPageFinished(webView(activity), invoiceUrl);
        assertEquals(1, db.getCart().length);

        // placing the order: the html rule matches the page, the url rule the address
        String successUrl = invoiceUrl.replace("/checkout?", "/checkout/success?");
        String placed = EntityUtils.toString(AppSettings.getClient().execute(new HttpPost(successUrl)).getEntity());
        fragment.processHTML(placed);
        // The finished URL is still the checkout one, so here only the placed-order HTML can empty
        // the cart.
        shadowOf(webView(activity)).getWebViewClient().onPageFinished(webView(activity), invoiceUrl);
        assertEquals(0, db.getCart().length);
        List<CleverTapAPI.Event> events = CleverTapAPI.getInstance(context).event.getEvents();
        // The last analytics event is Charged, with amount 36.0 (2 × 18.0) and the t-shirt as the
        // name of its first item.
        CleverTapAPI.Event charged = events.get(events.size() - 1);
        assertEquals("Charged 36.0 Classic T-Shirt", charged.name + " " + charged.properties.get("Amount") + " "
                + charged.items.get(0).get("Product Name"));
        // The reverse case: ordinary checkout HTML with the success URL also empties a newly added
        // line.
        db.addToCart(context, "101", "1014", 18.0);
        fragment.processHTML(checkoutPage);
        shadowOf(webView(activity)).getWebViewClient().onPageFinished(webView(activity), successUrl);
        assertEquals(0, db.getCart().length);
    }

    @Test
    public void stockErrorsAndFailedRequests() throws Exception {
        // Five units of variant 1014 are put in the cart before checkout opens.
        fetchAndAddToCart("101", "1014", 18.0, 5);
        LoadActivity activity = load(3007, new Bundle());
        ShopPages.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The expected text is built from the seller_error string with '_' replaced by 3 and '*'
        // by the product name.
        assertEquals(context.getString(R.string.seller_error).replace("_", "3").replace("*", "Classic T-Shirt"),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().trim());
        // Confirming the dialog and idling the looper leaves the checkout activity finishing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // The backend property is saved so the finally block can restore it for later tests.
        String backend = System.getProperty(StubServers.BACKEND);
        // Points the backend at port 9 on the loopback address, so every request inside the block
        // fails.
        System.setProperty(StubServers.BACKEND, "http://127.0.0.1:9/app");
        try {
            final LoadActivity offline = load(3007, new Bundle());
            // With the request failed, the checkout activity finishes by itself.
            ShopPages.waitFor(offline::isFinishing);
            // a failed product fetch still closes the loader; the stored prices stay: regular struck, special
            Bundle b = new Bundle();
            b.putString("product_Id", "102");
            LoadActivity product = load(3000, b);
            // The latest dialog straight after loading is the loader that the failed fetch must
            // still dismiss.
            final Dialog loader = ShadowDialog.getLatestDialog();
            ShopPages.waitFor(() -> !loader.isShowing());
            // The special price keeps its stored form, 64 without decimals, while the regular
            // price is formatted as 80.00.
            assertEquals("80.00|64", text(product, R.id.current_productprice) + "|" + text(product, R.id.current_productspecialprice));
        } finally {
            System.setProperty(StubServers.BACKEND, backend);
        }
    }
}
