/*
 * Sends Google Analytics screen views and events to two trackers: one for the app's own property
 * and one for a global property. The global tracker's screen names and labels are prefixed with
 * StaticConstant.appId. All state is static, so init must run first to store the context and build
 * the PreferenceHelper. startAnalytics then reads the property ids and currency from preferences
 * and creates the trackers. Until then both trackers are null, and trackScreen, sendEvent and
 * sendGenericEvent send nothing.
 */
package com.solberix.apptuse.ga;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;

public class GAnalytics {
	private static String appPropertyId;
	private static String globalPropertyId;
	private static String ecomPropertyId;
	private static Tracker appTracker = null;
	private static Tracker ecomTracker = null;
	private static Tracker globalTracker = null;
	private static String currency = null;
	/**
	 * Built by the constructor only when context is already set; startAnalytics and setCurrency
	 * read through it, so init has to run before them.
	 */
	private static PreferenceHelper prefHelper = null;
	private static Context context = null;
	private static GAnalytics myObj = null;
	/**
	 * Builds the shared helper from the static context; init sets that context first and
	 * constructs only once.
	 */
	public GAnalytics() {
		if (context != null) {
			prefHelper = new PreferenceHelper(context);
		}
	}
	/**
	 * In demo mode the currency comes from the Dcurrency_code key instead of currency_code; a
	 * missing key yields an empty string from getPreference.
	 */
	private static void setCurrency() {
		if (StaticConstant.isDemoActive) {
			currency = prefHelper.getPreference("Dcurrency_code");
		} else {
			currency = prefHelper.getPreference("currency_code");
		}
	}
	/**
	 * The order matters: the property ids and currency are loaded before the trackers are built,
	 * because each tracker is created from an id read here.
	 */
	public static void startAnalytics() {
		appPropertyId = prefHelper.getPreference("android_ga_code");
		globalPropertyId = prefHelper
				.getPreference("android_global_ga_code");

		setCurrency();

		setAppTracker();
		setGlobalTracker();
	}

	public static String getCurrency() {
		return currency;
	}
	/**
	 * Stores the newest context on every call but creates the instance only once, so later calls
	 * return the same object.
	 */
	public static GAnalytics init(Context con) {
		context = con;
		if (myObj == null) {
			myObj = new GAnalytics();
		}
		return myObj;
	}
	public static void trackScreen(String Screen) {
		// Example: appId 12 and Screen Cart give 12-android-view-Cart for the global tracker,
		// while the app tracker gets just Cart.
		String screenName = StaticConstant.appId + "-android-view-" + Screen;
		if (globalTracker != null) {
			globalTracker.setScreenName(screenName);
			globalTracker.enableAdvertisingIdCollection(true);
			// The &cu field sets the currency on the tracker, so this hit and later ones carry the
			// value read by startAnalytics.
			globalTracker.set("&cu", getCurrency());
			globalTracker.send(new HitBuilders.ScreenViewBuilder().build());
			CustomLogger.showLog("GAApptuse", "Track Screen Name Send : "
					+ screenName);
		}

		// The app tracker is used only when a non-empty app property id was stored; the global
		// tracker only needs to exist.
		if (appPropertyId != null && appPropertyId.length() != 0
				&& appTracker != null) {
			appTracker.setScreenName(Screen);
			appTracker.enableAdvertisingIdCollection(true);
			appTracker.set("&cu", getCurrency());
			appTracker.send(new HitBuilders.ScreenViewBuilder().build());

		}
	}
	/**
	 * Creates the global tracker once; later calls keep the existing tracker even if the stored
	 * property id has changed since.
	 */
	private static boolean setGlobalTracker() {
		if (globalTracker == null) {
			CustomLogger.showLog("GAApptuse",
					"Inside Global tracker is null " + globalPropertyId);
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
			analytics.setDryRun(false);
			analytics.getLogger().setLogLevel(Logger.LogLevel.INFO);
			globalTracker = analytics.newTracker(globalPropertyId);
			if (globalTracker != null) {
				globalTracker.enableAdvertisingIdCollection(true);
			}

		}
		CustomLogger.showLog("GAApptuse", "Inside Global tracker is not null "
				+ globalPropertyId);
		return true;
	}

	/**
	 * Same one-time setup as setGlobalTracker, but built from the app property id.
	 */
	private static boolean setAppTracker() {
		if (appTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
			analytics.setDryRun(false);
			analytics.getLogger().setLogLevel(Logger.LogLevel.INFO);
			appTracker = analytics.newTracker(appPropertyId);

			if (appTracker != null) {
				appTracker.enableAdvertisingIdCollection(true);
			}

		}
		return true;
	}

	/**
	 * The builder is built once per tracker, so both receive the same fields; unlike
	 * sendGenericEvent, this runs in demo mode too and adds no label prefix.
	 */
	public void sendEvent(HitBuilders.EventBuilder event) {
		CustomLogger.showLog("GAApptuse", " sendEvent ");
		if (appTracker != null) {
			appTracker.send(event.build());

		}
		if (globalTracker != null) {
			globalTracker.send(event.build());	
		}	
	}

	/**
	 * Does nothing while StaticConstant.isDemo is set. The app tracker gets the label as given;
	 * the global one gets it prefixed, so label Buy with appId 12 becomes 12-android-Buy.
	 */
	public void sendGenericEvent(String cat, String action, String lable) {
		if (!StaticConstant.isDemo) {
			CustomLogger.showLog("GAApptuse",
					" Inside SendGenericEvent is " + "\n Category : " + cat
							+ "\n Action : " + action + "\n Lable : " + lable);
			if (appTracker != null) {
				appTracker.send(new HitBuilders.EventBuilder().setCategory(cat)
						.setAction(action).setLabel(lable).build());

			}
			if (globalTracker != null) {
				String globalLable = StaticConstant.appId + "-android-"
						+ lable;
				globalTracker.send(new HitBuilders.EventBuilder()
						.setCategory(cat).setAction(action)
						.setLabel(globalLable).build());
			}
		}
	}
}
