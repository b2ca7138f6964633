/*
 * Robolectric tests of Utils helpers used together with DatabaseHelper and PreferenceHelper. setUp
 * clears the demo flags and the databases, so each test starts with no stored products and reads
 * the non-demo preference keys. One test stores a product, then its details, and looks up a
 * variant from option values split and joined by Utils. The other checks which stored currency
 * code getCurrency reads.
 */
package com.solberix.apptuse.utils;

import com.solberix.apptuse.slide.ShopPages;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.IndividualProductReponse;
import com.solberix.apptuse.jsonclass.Product;
import com.solberix.apptuse.staticconstant.StaticConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Uses a plain Application so that only the helpers under test touch the context.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilsTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // With both demo flags off, getCurrency reads the currency_code key rather than
        // Dcurrency_code.
        StaticConstant.isDemo = false;
        StaticConstant.isDemoActive = false;
        ShopPages.resetDatabases();
    }

    /** A product's details as stored by the product page, then a variant picked by its option values. */
    @Test
    public void picksVariantAndImagesFromStoredProductDetails() {
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        Gson gson = new Gson();
        // The product row is added first, and updateProductDetails then fills in the details for
        // the same id 42.
        db.addProducts(Arrays.asList(gson.fromJson("{\"product_id\":\"42\",\"name\":\"Shirt\",\"image\":\"a.jpg\","
                + "\"price\":\"10.00\",\"best_price\":\"10.00\",\"quantity\":\"5\",\"category\":\":1:\"}", Product.class)));
        db.updateProductDetails(gson.fromJson("{\"productdata\":{\"product_id\":\"42\",\"price\":\"10.00\","
                + "\"best_price\":\"10.00\",\"other_images\":[\"a.jpg\",\"b.jpg\"],\"optionscount\":2,\"variantscount\":2,"
                + "\"options\":[{\"id\":\"7\",\"product_id\":\"42\",\"name\":\"Colour\",\"position\":1},"
                + "{\"id\":\"8\",\"product_id\":\"42\",\"name\":\"Size\",\"position\":2}],"
                + "\"variants\":[{\"product_id\":\"42\",\"variant_id\":\"100\",\"options\":[\"Red\",\"S\"],\"price\":\"10.00\",\"quantity\":\"3\",\"position\":\"1\"},"
                + "{\"product_id\":\"42\",\"variant_id\":\"101\",\"options\":[\"Red\",\"M\"],\"price\":\"12.50\",\"quantity\":\"1\",\"position\":\"2\"}]}}",
                IndividualProductReponse.class));

        // the page's option dialog: the picked value replaces its slot, then the string is split again
        String[] picked = Utils.convertStringToArray("Red:;S");
        // Slot 1 becomes M, so the options read Red and M, which match variant 101 rather than
        // 100.
        picked[1] = "M";
        // The array goes through convertArrayToString and back again, as the page's dialog does.
        String[][] variant = db.getVariantForProductFromOptionParam("42", Utils.convertStringToArray(Utils.convertArrayToString(picked)));
        // Row 0 of the result holds the matching variant, with its id in column 1 and its price in
        // column 2.
        assertEquals("101", variant[0][1]);
        assertEquals("12.50", variant[0][2]);
        // No variant has Blue, so the lookup returns null.
        assertNull(db.getVariantForProductFromOptionParam("42", new String[]{"Blue", "M"}));

        Cursor product = db.getProductData("42");
        product.moveToFirst();
        String images = product.getString(product.getColumnIndex("other_images"));
        product.close();
        // other_images is stored in bracketed, comma-separated form, so the brackets are stripped
        // and the split trims the spaces around each comma.
        assertEquals(Arrays.asList("a.jpg", "b.jpg"),
                Arrays.asList(images.replaceAll("\\[", "").replaceAll("\\]", "").split("\\s*,\\s*")));
        // just fetched: younger than the two hours after which the page fetches it again
        long age = Utils.timeDuration(db.getProductUpdateStatus("42"));
        // 7200000 ms is two hours.
        assertTrue(age >= 0 && age < 7200000L);
    }

    /** The currency the catalogue stored, under the demo key while a demo app is previewed. */
    @Test
    public void currencySymbolFollowsStoredCode() {
        PreferenceHelper preferences = new PreferenceHelper(context);
        preferences.savePrefernce("currency_code", "USD");
        preferences.savePrefernce("Dcurrency_code", "INR");
        // USD maps to its symbol while the demo flag is off.
        assertEquals("$", Utils.getCurrency(context));
        StaticConstant.isDemoActive = true;
        // In demo mode Dcurrency_code is read, and INR comes back as the code itself.
        assertEquals("INR", Utils.getCurrency(context));
        preferences.savePrefernce("Dcurrency_code", "XYZ1");
        // A code with no known symbol is returned unchanged.
        assertEquals("XYZ1", Utils.getCurrency(context));
    }
}
