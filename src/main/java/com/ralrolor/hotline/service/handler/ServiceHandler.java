/*
 * Contract every request handler meets: it receives a context and settings, then handles one
 * request of type T and returns a response.
 */
package com.ralrolor.hotline.service.handler;

import android.content.Context;

import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.ISvcResponse;

/**
 * 
 * Interface to be implemented by all handlers
 * 
 */
public interface ServiceHandler<T extends ISvcRequest> {

	public void setPrefs(HotlineSettings prefs);

	/**
	 * Called after both setters have been supplied.
	 */
	public ISvcResponse handle(T request);

	public void setContext(Context context);
}
