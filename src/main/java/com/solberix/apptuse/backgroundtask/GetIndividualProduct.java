/*
 * Runs one product download off the main thread. doInBackground opens the gzip stream for url,
 * parses it with Gson and hands a successful response to DatabaseHelper. onPostExecute then runs
 * on the main thread and posts the result code. The message carries no data, so the handler has to
 * read the saved product back from the database.
 */
package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.google.gson.Gson;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.jsonclass.IndividualProductReponse;
import com.solberix.apptuse.uihandler.UIHandler;
import com.solberix.apptuse.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Downloads the full data of one product (details, variants, options), stores it in the product
 * tables and sends 853. 853 is sent whatever the outcome, because it closes the product page's
 * loader.
 */
public class GetIndividualProduct extends AsyncTask<Void, Void, Void> {

    private Context context;
    private String url;
    private Handler handler;

    public GetIndividualProduct(Context context, String url, Handler handler) {
        this.context = context;
        this.url = url;
        this.handler = handler;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            CustomLogger.showLog("Alpha", "inside get individual product " + url);
            InputStream inputStream = Utils.getGZipDataStream(context, url);
            // A null stream skips both parsing and storing, and the message is still sent.
            if (inputStream != null) {
                IndividualProductReponse response = new Gson().fromJson(new InputStreamReader(inputStream),
                        IndividualProductReponse.class);
                // Gson returns null for an empty body, and a response whose success flag is false
                // leaves the stored product unchanged.
                if (response != null && response.getSuccess()) {
                    DatabaseHelper.getInstance(context).updateProductDetails(response);
                }
            }
        } catch (Exception e) {
            // Parse, I/O and database errors are only logged here, so the exception never leaves
            // doInBackground and onPostExecute still runs.
            CustomLogger.showLog("Alpha", "Exception in individual product " + e.toString());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The handler gets only the what code, with no arguments or object.
        handler.sendEmptyMessage(UIHandler.RESPONSE_SERVER_GET_INDIVIDUAL_PRODUCT_DATA);
    }
}
