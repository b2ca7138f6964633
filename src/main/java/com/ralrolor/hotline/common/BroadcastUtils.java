/*
 * Sends app-local broadcasts for a named action, optionally tagging the intent with a boolean
 * "STATUS_SUCCESS" extra so receivers registered on the same LocalBroadcastManager can tell
 * outcomes apart.
 */
package com.ralrolor.hotline.common;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastUtils {
	public static void sendSuccessBroadcast(Context context, String actionName) {
		Intent intent = new Intent(actionName);
		intent.putExtra("STATUS_SUCCESS", true);
		getLocalBroadcastManager(context).sendBroadcast(intent);
	}

	public static void sendFailureBroadcast(Context context, String actionName) {
		Intent intent = new Intent(actionName);
		intent.putExtra("STATUS_SUCCESS", false);
		getLocalBroadcastManager(context).sendBroadcast(intent);
	}

	/**
	 * No status extra is set here, so a receiver reading STATUS_SUCCESS gets whatever default it
	 * supplies.
	 */
	public static void sendBroadcast(Context context, String actionName) {
		Intent intent = new Intent(actionName);
		getLocalBroadcastManager(context).sendBroadcast(intent);
	}

	public static LocalBroadcastManager getLocalBroadcastManager(Context context) {
		// Passing the application context means every caller gets the same manager instance,
		// whichever component's context it passes.
		return LocalBroadcastManager.getInstance(context.getApplicationContext());
	}

}
