/*
 * Fetches the app list from the server on a background thread and reports it to the caller's
 * Handler as a Message. doInBackground builds the request URL, reads the gzip response into
 * DemoData with Gson, and makes up to three requests until the response's success flag is true. It
 * then passes the parsed data to storeProductsData, which wraps the app list in a
 * RESPONSE_RECEIVED_APP message. A run that never succeeds, or that throws, sends
 * FAIL_SERVER_RESPONSE instead. Messages are sent from the worker thread and handled on the
 * Handler's own thread.
 */
package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Appdata;
import com.solberix.apptuse.jsonclass.DemoData;
import com.solberix.apptuse.staticconstant.URL;
import com.solberix.apptuse.uihandler.UIHandler;
import com.solberix.apptuse.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

public class GetAllApp extends AsyncTask<Void, Void, Void> {

    private Context context;
    InputStream is = null;
    StringBuilder sb = null;
    PreferenceHelper preferenceHelper;
    private String url;
    Boolean requireAllOptionStatus;
    private Handler handler;

    public GetAllApp(Context context, Handler handler){
        this.handler = handler;
        this.context = context;
        this.preferenceHelper = new PreferenceHelper(context);
    }

    @Override
    protected Void doInBackground(Void... params) {
        Gson gson;
        url = Utils.buildUrlApp(URL.getAppURL(),"",context);
        int requestAttempts = 0;
        boolean allDataReceived = false;
        DemoData demodata = null;
        try{
            // Trace: requestAttempts goes 0 to 1, 1 to 2, 2 to 3, and the condition fails at 3, so
            // at most three requests are made. A null stream still counts as an attempt and leaves
            // demodata unchanged.
            do {
                CustomLogger.showLog("Alpha", "inside getAll Products " + url);
                InputStream inputStream = Utils.getGZipDataStream(context, url);
                if (inputStream != null) {
                    Reader reader = new InputStreamReader(inputStream);
                    gson = new Gson();

                    demodata = gson.fromJson(reader, DemoData.class);
                    allDataReceived = demodata.getSuccess();
                    CustomLogger.showLog("Alpha", "inside getALL App success is" + allDataReceived);
                }
                requestAttempts++;
            } while (requestAttempts <= 2 & !allDataReceived);

            // allDataReceived can only be true after a parse in the same pass returned an object,
            // so storeProductsData is never given a null demodata.
            if (!allDataReceived) {
                Message m = handler.obtainMessage();
                m.what = UIHandler.FAIL_SERVER_RESPONSE;
                handler.sendMessage(m);
            } else {
                storeProductsData(demodata);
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

    private void storeProductsData(DemoData demodata){
        CustomLogger.showLog("Alpha", "Inside store Product data");
        // The message is obtained before the try so the finally block can send it on every path.
        // It carries the list as obj, or keeps its default what when the list is null, or has
        // RESPONSE_RECEIVED_APP with no obj after an exception.
        Message m = handler.obtainMessage();
        try {
            List<Appdata> appList = demodata.getAppdata();
            if (appList != null) {

                m.what = UIHandler.RESPONSE_RECEIVED_APP;
                m.obj = appList;

            } else {
                CustomLogger.showLog("Alpha", "data is null ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomLogger.showLog("Alpha", "Products list is null " + e.toString());
            m.what = UIHandler.RESPONSE_RECEIVED_APP;
        } finally {
            handler.sendMessage(m);
        }
    }
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
