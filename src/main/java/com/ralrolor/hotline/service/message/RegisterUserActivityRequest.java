/*
 * Low-priority service request whose only data is a retry-on-failure flag, false until
 * setRetryOnFailure is called.
 */
package com.ralrolor.hotline.service.message;

public class RegisterUserActivityRequest implements ILowPriorityRequest,ISvcRequest {

	private boolean retryOnFailure;
	
	public RegisterUserActivityRequest() {
		
	}
	
	public void setRetryOnFailure(boolean retry) {
		this.retryOnFailure = retry;
	}
	
	public boolean shouldRetryOnFailure() {
		return retryOnFailure;
	}
	
}
