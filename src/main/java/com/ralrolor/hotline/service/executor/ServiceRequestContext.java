/*
 * Holds a request together with the callback to notify for it. Both are fixed at construction,
 * since there are no setters.
 */
package com.ralrolor.hotline.service.executor;

import com.ralrolor.hotline.service.ServiceCallback;
import com.ralrolor.hotline.service.message.ISvcRequest;

public class ServiceRequestContext {

	private ISvcRequest request;

	private ServiceCallback callback;

	public ServiceRequestContext(ISvcRequest request, ServiceCallback callback) {
		this.request = request;
		this.callback = callback;
	}

	public ServiceCallback getCallback() {
		return callback;
	}

	public ISvcRequest getRequest() {
		return request;
	}
}
