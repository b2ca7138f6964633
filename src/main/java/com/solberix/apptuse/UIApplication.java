/*
 * Sets up the app process once per launch: onCreate registers the CleverTap lifecycle callback,
 * stores the application as a static context, runs init to build the shared analytics, CleverTap
 * and preference helpers, starts the Button SDK and then reads the Google Analytics property id
 * from preferences. The helpers live in public static fields, so other code can reach them once
 * onCreate has run. Activities record their own visibility through the static activityResumed and
 * activityPaused pair, and isActivityVisible reports it back.
 */
package com.solberix.apptuse;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.Application;
import com.solberix.apptuse.clevertap.CTHelper;
import com.solberix.apptuse.ga.GAnalytics;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.infographics.IAnalyticsMain;
import com.solberix.apptuse.rate.AppRater;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.rallelio.sdk.Button;

public class UIApplication extends Application {

    private static String PROPERTY_ID = "";
    public static GAnalytics gAnalytics;
    private static Context context;
    public static IAnalyticsMain analytics;
    public static CTHelper ctHelper;
    private static boolean activityVisible;
    /**
     * Set to "1" once init has run with a non-null context and to "0" when init was given null, so
     * it records whether the last init call built the helpers.
     */
    public static String contextflag = "0";


    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    public static void init(Context context) {
        CustomLogger.showLog("Application", "Application context :  ");
        if (context != null) {
            CustomLogger.showLog("Application", "Application init is started ");
            new PreferenceHelper(context);
            analytics = IAnalyticsMain.getInstance(context);

            gAnalytics = GAnalytics.init(context);
            ctHelper = CTHelper.init(context);
            ctHelper.registerBackground();
            CustomLogger.showLog("Application", "initialized");
            // AppRater is set up in every case except when isDemo and isDemoActive are both true;
            // for example, isDemo true with isDemoActive false still runs it.
            if (StaticConstant.isDemo) {
                if (StaticConstant.isDemoActive) {

                } else {
                    AppRater.init(context);
                }
            } else {
                AppRater.init(context);
            }

            contextflag = "1";
        } else {
            CustomLogger.showLog("Application", "context is null");
            contextflag = "0";
        }
    }

    /**
     * Reports only what the last activityResumed or activityPaused call set; it starts false, and
     * nothing in this class changes it on its own.
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }


    @Override
    public void onCreate() {
        CustomLogger.showLog("ronin", "oncreate() application");
        CustomLogger.showLog("Notification", "in progress init()");
        // The CleverTap callback is registered before super.onCreate, so it is in place before
        // this process reports any activity lifecycle events.
        ActivityLifecycleCallback.register(this);
        super.onCreate();
        context = UIApplication.this;
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        CustomLogger.showLog("Notification", "hello : its init()");
        init(context);

        // Intialize Button API
        Button.getButton(this).start();

        // The id is only stored in the private field and logged here.
        PROPERTY_ID=  preferenceHelper.getPreference("android_ga_code");
        CustomLogger.showLog("Application","In Application class : "+PROPERTY_ID);

    } // onCreate()




    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes kept in secondary dex files can
        // be loaded by the startup code.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        CustomLogger.showLog("IAnalytics", "onterminate is called");
        super.onTerminate();

    }


}
