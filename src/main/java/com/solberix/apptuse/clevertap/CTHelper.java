/*
 * Wraps the CleverTap SDK as a process-wide singleton for page-view, store, search, profile and
 * charge events, and registers the device for GCM push. init(Context) stores the context and
 * creates the single instance on its first call. The constructor puts the CleverTap instance and a
 * PreferenceHelper into static fields, which the event methods then read directly. An event sent
 * before a successful init finds clevertap null. Every page-view event records whether the app
 * runs as a previewer or as the default app.
 */
package com.solberix.apptuse.clevertap;

import android.content.Context;
import android.os.AsyncTask;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.InvalidEventNameException;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class CTHelper {
    private static Context context;
    private static CleverTapAPI clevertap;
    private static GoogleCloudMessaging gcm;
    private static CTHelper myObj;
    private static PreferenceHelper prefHelper;

    /**
     * Each call replaces the stored context, which registerBackground then reads. The CleverTap
     * instance and preferences are built only on the first call.
     */
    public static CTHelper init(Context con) {
        context = con;
        if (myObj == null)
            myObj = new CTHelper();
        return myObj;
    }

    public CTHelper() {
        // With a null context nothing is set up. SDK exceptions are only logged.
        if (context != null) {
            try {
                // Initializing CleverTap
                clevertap = CleverTapAPI.getInstance(context);
                clevertap.enablePersonalization();
                prefHelper = new PreferenceHelper(context);
                CustomLogger.showLog("Application", "clevertap Initialized.");
            } catch (Exception e) {
                CustomLogger.showLog("Application", "clevertap exception : " + e.toString());
            }
        }
    }

    public void registerBackground() {
        // GCM registration is blocking network I/O, so it runs in doInBackground. onPostExecute
        // then logs the resulting message on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                CustomLogger.showLog("Application", "clevertap gcm register message : " + msg);
                try {
                    // Kept in a static field, so later registrations reuse the same GCM instance.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    String sender_id = context.getResources().getString(R.string.clevertap_sender_id);
                    String gcmRegId = gcm.register(sender_id);
                    msg = "Device registered, registration id=" + gcmRegId;
                    // Set the push notification registration ID
                    clevertap.data.pushGcmRegistrationId(gcmRegId, true);
                } catch (IOException ex) {
                    // On IOException, the error text becomes the logged message and no id is sent.
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                CustomLogger.showLog("Application", "clevertap gcm register message : " + msg);
            }
        }.execute(null, null, null);
    }

    public static void eventPageView(String page) {

        HashMap<String, Object> appPageView = new HashMap<>();
        // For example, isDemo true with isDemoActive false gives App Type "Previewer" and App Sub
        // Type "Sample"; isDemo false gives "Default" with no sub type.
        if (StaticConstant.isDemo) {
            appPageView.put("App Type", "Previewer");
            if (StaticConstant.isDemoActive) {
                appPageView.put("App Sub Type", "Preview");
            } else {
                appPageView.put("App Sub Type", "Sample");
            }
        } else {
            appPageView.put("App Type", "Default");
        }
        appPageView.put("App ID", StaticConstant.appId);
        appPageView.put("Page Viewed", page);

        clevertap.event.push("App Page Viewed", appPageView);
    }

    public static void eventPageView(String page, String url) {

        HashMap<String, Object> appPageView = new HashMap<>();
        if (StaticConstant.isDemo) {
            appPageView.put("App Type", "Previewer");
            if (StaticConstant.isDemoActive) {
                appPageView.put("App Sub Type", "Preview");
            } else {
                appPageView.put("App Sub Type", "Sample");
            }
        } else {
            appPageView.put("App Type", "Default");
        }
        appPageView.put("App ID", StaticConstant.appId);
        appPageView.put("Page Viewed", page);
        // Same event as the one-argument form, plus the visited URL.
        appPageView.put("URL Visited", url);

        clevertap.event.push("App Page Viewed", appPageView);
    }

    public static void eventPageView(String page, String CategoryId, String CategoryName) {

        HashMap<String, Object> appPageView = new HashMap<>();
        if (StaticConstant.isDemo) {
            appPageView.put("App Type", "Previewer");
            if (StaticConstant.isDemoActive) {
                appPageView.put("App Sub Type", "Preview");
            } else {
                appPageView.put("App Sub Type", "Sample");
            }
        } else {
            appPageView.put("App Type", "Default");
        }
        appPageView.put("App ID", StaticConstant.appId);
        appPageView.put("Page Viewed", page);
        appPageView.put("Category Name", CategoryName);
        // Adds the category name and ID to the standard page-view fields.
        appPageView.put("Category ID", CategoryId);

        clevertap.event.push("App Page Viewed", appPageView);
    }

    public static void eventPageView(String page, String productId, String productName, String price) {

        HashMap<String, Object> appPageView = new HashMap<>();
        if (StaticConstant.isDemo) {
            appPageView.put("App Type", "Previewer");
            if (StaticConstant.isDemoActive) {
                appPageView.put("App Sub Type", "Preview");
            } else {
                appPageView.put("App Sub Type", "Sample");
            }
        } else {
            appPageView.put("App Type", "Default");
        }
        appPageView.put("App ID", StaticConstant.appId);
        appPageView.put("Page Viewed", page);
        appPageView.put("Product Name", productName);
        appPageView.put("Product ID", productId);
        appPageView.put("Amount", price);
        // The currency follows isDemoActive alone, not isDemo: demo-active apps report the
        // Dcurrency_code preference and the others report currency_code.
        if (StaticConstant.isDemoActive) {
            appPageView.put("Currency", prefHelper.getPreference("Dcurrency_code"));
        } else {
            appPageView.put("Currency", prefHelper.getPreference("currency_code"));
        }

        clevertap.event.push("App Page Viewed", appPageView);
    }

    public static void eventStore(String action, HashMap<String, Object> appStore) {

        // Writes the Action key into the caller's own map, so the map passed in is changed.
        appStore.put("Action", action);
        clevertap.event.push("App Store Events", appStore);
    }

    public void eventAppSearch(String text, String categoryName, String categoryId) {

        HashMap<String, Object> appSearch = new HashMap<>();
        appSearch.put("Search Type", "Store");
        appSearch.put("Category Name", categoryName);
        appSearch.put("Category ID", categoryId);
        appSearch.put("Keyword", text);
        // Search events carry no App Type or App ID fields, unlike the page views.
        clevertap.event.push("App Search", appSearch);
    }

    public void eventAppSearch(String text) {

        HashMap<String, Object> appSearch = new HashMap<>();
        appSearch.put("Search Type", "Store");
        appSearch.put("Keyword", text);
        clevertap.event.push("App Search", appSearch);
    }

    public void eventProfile(String id, String email) {

        HashMap<String, Object> profile = new HashMap<>();
        profile.put("Identity", id);
        profile.put("Email", email);
        // Sends Identity and Email as a profile update, not as an event.
        clevertap.profile.push(profile);
    }

    public void chargeEvent(Double Amount, ArrayList<HashMap<String, Object>> items) {

        HashMap<String, Object> chargeDetails = new HashMap<String, Object>();
        // Amount is stored as the Double passed in, with no conversion.
        chargeDetails.put("Amount", Amount);
        if (StaticConstant.isDemoActive) {
            chargeDetails.put("Currency", prefHelper.getPreference("Dcurrency_code"));
        } else {
            chargeDetails.put("Currency", prefHelper.getPreference("currency_code"));
        }
        try {
            // The item list goes with the charge event. An InvalidEventNameException is dropped
            // without any log.
            clevertap.event.push("Charged", chargeDetails, items);
        } catch (InvalidEventNameException e) {

        }
    }
}
