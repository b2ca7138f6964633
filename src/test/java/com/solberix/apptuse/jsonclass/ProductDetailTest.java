package com.solberix.apptuse.jsonclass;

import com.google.gson.Gson;
import com.solberix.apptuse.databases.DatabaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The catalogue and product detail responses, parsed as GetAllProducts and GetIndividualProduct
 * parse them, feed the product tables the product page reads its variants and options from.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    static final String CATALOGUE = "{'success':true,'updated':true,'hash':'h1','data':{'currency':'USD',"
            + "'products':[{'product_id':'101','name':'Tee','image':'http://x/t.png','price':'20.00','best_price':'18.00',"
            + "'quantity':5,'category':':3:','callpricing_all':'0'}],"
            + "'category':[{'category_id':'3','parent_id':'0','name':'Shirts'}]}}";
    static final String DETAIL = "{'success':true,'productdata':{'product_id':'101','description':'Soft',"
            + "'other_images':['http://x/1.png','http://x/2.png'],'optionscount':2,'variantscount':2,'availability':'1',"
            + "'price':'20.00','best_price':'18.00','special':'18.00','brand':'Acme',"
            + "'attribute_groups':{'General':{'Material':'Cotton'}},"
            + "'options':[{'id':'11','product_id':'101','name':'Color','position':1},"
            + "{'id':'12','product_id':'101','name':'Size','position':2}],"
            + "'variants':[{'product_id':'101','variant_id':'901','options':['Red','M'],'title':'Red / M',"
            + "'price':'20.00','special':'18.00','quantity':5,'other_values':['a'],'position':1},"
            + "{'product_id':'101','variant_id':'902','options':['Blue','L'],'title':'Blue / L',"
            + "'price':'22.00','quantity':0,'other_values':['b'],'position':2}]}}";

    @Test
    public void detailResponseFillsVariantsAndOptions() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        Data data = new Gson().fromJson(CATALOGUE, AllProductResponse.class).getData();
        db.truncateDatabase();
        db.addProducts(data.getProducts());
        db.addCategory(data.getCategory());
        assertEquals("", db.getProductUpdateStatus("101"));

        db.updateProductDetails(new Gson().fromJson(DETAIL, IndividualProductReponse.class));

        assertFalse(db.getProductUpdateStatus("101").isEmpty());
        assertEquals("901", db.getFirstVariantForProduct("101")[0][1]);
        assertEquals("902", db.getVariantForProductFromOptionParam("101", new String[]{"Blue", "L"})[0][1]);
        assertNull(db.getVariantForProductFromOptionParam("101", new String[]{"Blue", "M"}));
        assertEquals("", db.getVariantForProduct("902")[0][4]);
        String[][] options = db.getOptionsEntryForProduct("101");
        assertEquals(2, options.length);
        String[][] sizes = db.getOptionValues("12");
        assertEquals(new HashSet<>(Arrays.asList("M", "L")), new HashSet<>(Arrays.asList(sizes[0][4], sizes[1][4])));
        android.database.Cursor product = db.getProductData("101");
        product.moveToFirst();
        assertEquals("Cotton", new JSONObject(product.getString(product.getColumnIndex("attribute_group")))
                .getJSONObject("General").getString("Material"));
        assertEquals(":3:", db.getCategory("101"));
    }
}
