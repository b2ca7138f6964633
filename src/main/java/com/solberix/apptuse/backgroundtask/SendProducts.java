/*
 * Runs off the main thread to act on a server reply about cart quantity updates, then either
 * passes a checkout URL back to the UI or shows a quantity error dialog. When "updated" is true,
 * doInBackground takes the invoice URL from the first cart_details entry and posts each later
 * entry's parameters to that entry's URL. When it is false, each entry of "error" becomes one line
 * of the dialog text. onPostExecute then runs on the main thread and picks its branch only by
 * whether invoiceUrl was set.
 */
package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.solberix.apptuse.R;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.AppSettings;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.uihandler.UIHandler;
import com.solberix.apptuse.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SendProducts extends AsyncTask<Void, Void, Void> {

    private JSONObject jsonObject;
    private Handler handler;
    private Context context;
    /**
     * Starts as the OpenCart value and is sent to the handler as arg1.
     */
    private int frameworkIdentifier;
    private String responseBody = "";
    /**
     * Collects one line per out-of-stock product, and each line begins with a newline, so the
     * dialog text opens with a blank line.
     */
    private String errorString = "";
    /**
     * Stays empty unless the updated branch reads it, and onPostExecute treats empty as failure.
     */
    private String invoiceUrl = "";
    private String successUrl = "";
    private DatabaseHelper databaseHelper;

    public SendProducts(JSONObject jsonObjectParametrs, Handler handler, Context context) {
        jsonObject = jsonObjectParametrs;
        this.handler = handler;
        this.context = context;
        frameworkIdentifier = StaticConstant.openCartFramework;
        databaseHelper = DatabaseHelper.getInstance(context);
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
            Boolean successQuantityUpdates = jsonObject.getBoolean("updated");
            if (successQuantityUpdates) {

                JSONArray jArray = jsonObjectData.getJSONArray("cart_details");
                int jsonArrayLength = jArray.length();

                // A single entry holds only the invoice URL, so nothing is posted and the
                // identifier switches to Shopify. Three entries keep OpenCart and post twice, for
                // indexes 1 and 2.
                if (jsonArrayLength == 1) {
                   frameworkIdentifier = StaticConstant.shopifyFrameWork;
                }
                for (int i = 0; i < jArray.length(); i++) {
                    final JSONObject json_data = jArray.getJSONObject(i);
                    if (i == 0) {
                        invoiceUrl = json_data.getString("url");
                        CustomLogger.showLog("Checkout", "" + invoiceUrl);
                    } else {
                        String url = json_data.getString("url");
                        JSONObject jsonObjectParametrs = new JSONObject(json_data.getString("parameters"));

                        DefaultHttpClient mClient = AppSettings.getClient();
                        Iterator<String> keys = jsonObjectParametrs.keys();
                        // The capacity of 2 is only a starting size, and the list grows to hold
                        // every key.
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // Adding an empty string turns each value, including numbers and
                            // booleans, into form text.
                            nameValuePairs.add(new BasicNameValuePair(key, jsonObjectParametrs.get(key) + ""));
                            CustomLogger.showLog("checkout", key + " ---- > " + jsonObjectParametrs.get(key));
                        }
                        CustomLogger.showLog("checkout", "url : " + url);
                        // Runs in order for each entry, and each reply overwrites the previous
                        // one.
                        responseBody = Utils.sendDataToServer(nameValuePairs, url, mClient);
                    }
                }
            } else {
                JSONArray jArray = jsonObjectData.getJSONArray("error");
                CustomLogger.showLog("Checkout", " error show dialog");
                CustomLogger.showLog("Beta", "" + jArray.length());
                for (int i = 0; i < jArray.length(); i++) {
                    final JSONObject json_data = jArray.getJSONObject(i);
                    String id = json_data.getString("product_id");
                    String productName = databaseHelper.getProductName(id);
                    String product_quantity = json_data.getString("current_quantity");
                    if (product_quantity == null) {
                        product_quantity = "0";
                    }
                    // The template uses "_" as the quantity placeholder and "*" as the
                    // product-name placeholder. For example, a quantity of "3" and a locally
                    // stored name both replace every matching character.
                    String errorStringL = context.getString(R.string.seller_error);
                    errorStringL = errorStringL.replace("_", "" + product_quantity);
                    errorStringL = errorStringL.replace("*", "" + productName);
                    errorString = errorString + "\n" + errorStringL;
                }
                CustomLogger.showLog("Checkout", " error show dialog");
            }
        } catch (Exception exception) {
            CustomLogger.showLog("Checkout",
                    "Exception in Send products " + exception.toString());
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (!invoiceUrl.equals("")) {
            PreferenceHelper preferenceHelper = new PreferenceHelper(context);
            preferenceHelper.savePrefernce("successUrl", successUrl);
            // The handler gets the checkout URL in obj and the framework identifier in arg1.
            Message message = handler.obtainMessage();
            message.what = UIHandler.RESPONSE_SERVER_ADDING_PRODUCTS_TO_CART;
            message.obj = invoiceUrl;
            message.arg1 = frameworkIdentifier;
            handler.sendMessage(message);
        } else {
            CustomLogger.showLog("Checkout", " error show dialog");
            AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

            // Because the dialog cannot be cancelled, the OK button is the only way to close it,
            // and that is the only path that sends the failure message to the handler.
            dialog.setMessage(errorString).setPositiveButton(R.string.okString, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handler.sendEmptyMessage(UIHandler.FAIL_ERROR_QUANTITY_FROM_SERVER);
                }
            }).setCancelable(false).show();
        }
    }
}
