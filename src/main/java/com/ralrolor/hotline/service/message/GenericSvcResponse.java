package com.ralrolor.hotline.service.message;

/**
 * Response that only tells whether the request succeeded.
 */
public class GenericSvcResponse implements ISvcResponse {

	private boolean success;

	public GenericSvcResponse(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
