package com.ralrolor.hotline.service;

import com.ralrolor.hotline.service.message.ISvcResponse;

/**
 * Receives a handler's response once the request has run; success tells whether it worked.
 */
public interface ServiceCallback<T extends ISvcResponse> {

	void onResponse(T response, boolean success);
}
