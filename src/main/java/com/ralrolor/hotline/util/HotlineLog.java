package com.ralrolor.hotline.util;

import android.util.Log;

/**
 * Thin static wrappers over android.util.Log, so all library logging passes through one place.
 */
public class HotlineLog {
	
	public static void logError(String tag, String logMessage, Throwable e) {
		Log.e(tag, logMessage, e);
	}

	public static void logWarning(String tag, String logMessage, Throwable e) {
		Log.w(tag, logMessage, e);
	}

	/**
	 * Use logInfo to log about the important variations of events happening inside service/processors.
	 */
	public static void logInfo(String tag, String logMessage) {
		Log.i(tag, logMessage);
	}

	/**
	 * Use logDebug to log about all the important state changes happening in your code.
	 * Debug logging is disabled, so this does nothing.
	 */
	public static void logDebug(String tag, String logMessage) {
	}
	
	/**
	 * Message-only variants, for errors and warnings that have no Throwable to attach.
	 */
	public static void logErrorMessage(String tag, String errMessage){
		Log.e(tag, errMessage);
	}
	
	public static void logWarningMessage(String tag, String warningMessage){
		Log.w(tag, warningMessage);
	}

	public static void info(String tag, String logMessage) {
		logInfo(tag, logMessage);
	}

	public static void i(String tag, String logMessage) {
		logInfo(tag, logMessage);
	}

	public static void error(String tag, String errMessage) {
		logErrorMessage(tag, errMessage);
	}

	public static void error(String tag, String logMessage, Throwable e) {
		logError(tag, logMessage, e);
	}

	public static void warn(String tag, String warningMessage) {
		logWarningMessage(tag, warningMessage);
	}

	public static void warn(String tag, String logMessage, Throwable e) {
		logWarning(tag, logMessage, e);
	}

	public static void logException(String tag, String logMessage, Throwable e) {
		logError(tag, logMessage, e);
	}

}
