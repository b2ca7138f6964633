/*
 * Downloads the full shop catalogue and replaces the local product and category tables with it.
 * doInBackground requests the gzip shop data up to three times until the response's success flag
 * is true, and sends FAIL_SERVER_RESPONSE if it never is or if parsing throws. storeProductsData
 * then saves the response hash and currency under demo or regular preference keys, empties the
 * database and inserts the new products and categories. The stored hash and the table contents are
 * kept in step, because a failed store clears the hash.
 */
package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.AllProductResponse;
import com.solberix.apptuse.jsonclass.Category;
import com.solberix.apptuse.jsonclass.Data;
import com.solberix.apptuse.jsonclass.Product;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.staticconstant.URL;
import com.solberix.apptuse.uihandler.UIHandler;
import com.solberix.apptuse.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

public class GetAllProducts extends AsyncTask<Void, Void, Void> {

    private Context context;
    InputStream is = null;
    StringBuilder sb = null;
    PreferenceHelper preferenceHelper;
    private String url;
    Boolean requireAllOptionStatus;
    private Handler handler;

	public GetAllProducts(Context context, Handler handler){
        this.handler = handler;
        this.context = context;
        this.preferenceHelper = new PreferenceHelper(context);
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		Gson gson;
		url = Utils.buildUrl(URL.getShopData(),"",context);
        int requestAttempts = 0;
        boolean allDataReceived = false;
        AllProductResponse allData = null;
        try{
            // At most three requests: the count reaches 3 after the third pass and the condition
            // fails. A null stream counts as an attempt, while a parse error ends the loop through
            // the catch with no further tries.
            do {
                CustomLogger.showLog("Alpha", "inside getAll Products " + url);
                InputStream inputStream = Utils.getGZipDataStream(context, url);
                if (inputStream != null) {
                    Reader reader = new InputStreamReader(inputStream);
                    gson = new Gson();

                    allData = gson.fromJson(reader, AllProductResponse.class);
                    allDataReceived = allData.getSuccess();
                    CustomLogger.showLog("Alpha", "inside getAll Products success is" + allDataReceived);
                }
                requestAttempts++;
            } while (requestAttempts <= 2 & !allDataReceived);

            if (!allDataReceived) {
                Message m = handler.obtainMessage();
                m.what = UIHandler.FAIL_SERVER_RESPONSE;
                handler.sendMessage(m);
            } else {
                // allData is non-null here, since allDataReceived can only become true after a
                // parse that returned an object.
                storeProductsData(allData);
            }
        }
        
        catch(Exception e){
        	e.printStackTrace();
        	CustomLogger.showLog("Alpha", "Exception in getAll doIn " +e.toString());
        	// A malformed or empty body is no successful response either.
        	Message m = handler.obtainMessage();
        	m.what = UIHandler.FAIL_SERVER_RESPONSE;
        	handler.sendMessage(m);
        }
		return null;
	}

    private void storeProductsData(AllProductResponse allData){
        CustomLogger.showLog("Alpha", "Inside store Product data");
        try {
            Data data = allData.getData();
            // The single & evaluates getUpdated() even when data is null. Tables are rewritten
            // only when the response has data and is marked updated; otherwise the stored
            // catalogue and hash stay as they are.
            if (data != null & allData.getUpdated()) {

                // Key choice: demo and demo active write the demo hash key and Dcurrency_code.
                // Every other combination, including demo but not active, writes hash_key and
                // currency_code.
                if (StaticConstant.isDemo){
                    if (StaticConstant.isDemoActive){
                        preferenceHelper.savePrefernce(StaticConstant.DemoHash.HASH_KEY_D, allData.getHash());
                        preferenceHelper.savePrefernce("Dcurrency_code", data.getCurrency());
                    }else {
                        preferenceHelper.savePrefernce("hash_key", allData.getHash());
                        preferenceHelper.savePrefernce("currency_code", data.getCurrency());
                    }
                }else {
                    preferenceHelper.savePrefernce("hash_key", allData.getHash());
                    preferenceHelper.savePrefernce("currency_code", data.getCurrency());
                }
                //Creating database for all products
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
                // All rows are cleared before the inserts, so the tables hold only this response's
                // data. If an insert throws, the tables are left empty or partly filled.
                databaseHelper.truncateDatabase();
                List<Product> products_list = data.getProducts();
                databaseHelper.addProducts(products_list);

                List<Category> categories_list = data.getCategory();
                databaseHelper.addCategory(categories_list);

                // A null product or category list throws here, as does a failed insert, and the
                // catch below clears the hash saved above.
                CustomLogger.showLog("Alpha", "Products list size is " + products_list.size());
                CustomLogger.showLog("Alpha", "Category list size is " + categories_list.size());

            } else {
                CustomLogger.showLog("Alpha", "data is null " + allData.getUpdated());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            CustomLogger.showLog("Alpha", "Products list is null " + exception.toString());
            // The tables are not filled, so no hash may mark them current: the next start fetches
            // the whole catalogue again.
            preferenceHelper.savePrefernce(StaticConstant.isDemoActive ? StaticConstant.DemoHash.HASH_KEY_D : "hash_key", "");
        }
        // 710 is sent whether the store succeeded, was skipped or threw, so the app still opens.
        Message m = handler.obtainMessage();
        m.what = UIHandler.RESPONSE_SERVER_TO_GET_SHOP_META;
        handler.sendMessage(m);
    }
	@Override
    protected void onPostExecute(Void result) {
    	super.onPostExecute(result);	
	 }
}
