package com.solberix.apptuse.helper;

import android.util.Log;

/**
 * Writes every message at debug level with no filter, so all app logs go out through this call.
 */
public class CustomLogger {

	/**
	 * @param TAG
	 * Log with Class name of the activity 
	 * @param Message
	 * Log with Custom Message 
	 */
	public static void showLog(String TAG,String Message){

			Log.d(TAG,Message);

	}
	


}
