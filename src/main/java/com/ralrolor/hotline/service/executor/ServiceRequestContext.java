package com.ralrolor.hotline.service.executor;

import com.ralrolor.hotline.service.ServiceCallback;
import com.ralrolor.hotline.service.message.ISvcRequest;

/**
 * Pairs a request with the callback that receives its result. Both are fixed at construction.
 */
public class ServiceRequestContext {

	private ISvcRequest request;

	private ServiceCallback service;

	public ServiceRequestContext(ISvcRequest request, ServiceCallback service) {
		this.request = request;
		this.service = service;
	}

	public ServiceCallback getService() {
		return service;
	}

	public ISvcRequest getRequest() {
		return request;
	}
}
