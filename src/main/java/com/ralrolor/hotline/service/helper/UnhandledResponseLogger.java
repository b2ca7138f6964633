/*
 * Service callback tied to one request that logs failed responses, naming that request, and
 * ignores successful ones.
 */
package com.ralrolor.hotline.service.helper;

import com.ralrolor.hotline.service.ServiceCallback;
import com.ralrolor.hotline.service.message.GenericSvcResponse;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.util.HotlineLog;

final class UnhandledResponseLogger implements ServiceCallback<GenericSvcResponse> {

	/**
	 * Used only in the failure log message.
	 */
	final ISvcRequest request;
	
	UnhandledResponseLogger(ISvcRequest request) {
		this.request = request;
	}
	
	@Override
	public void onResponse(GenericSvcResponse response, boolean success) {
		
		// Successful responses are ignored; the request appears in the log through its toString.
		if (!success) {
			HotlineLog.i("Response","Unhandled failed response for " + request);
		}
	}
}
