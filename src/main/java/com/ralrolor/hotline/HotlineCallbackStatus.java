package com.ralrolor.hotline;

/**
 * Outcome handed to the app's callbacks.
 */
public enum HotlineCallbackStatus {
	STATUS_SUCCESS, STATUS_ERROR
}
