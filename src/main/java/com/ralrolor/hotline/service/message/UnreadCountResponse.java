/*
 * Service response holding an unread count and a callback status; count is 0 and status null until
 * the setters run.
 */
package com.ralrolor.hotline.service.message;

import com.ralrolor.hotline.HotlineCallbackStatus;

public class UnreadCountResponse implements ISvcResponse {

	int count;
	HotlineCallbackStatus status;
	
	public UnreadCountResponse() {
		
	}

	public int getCount() {
		return count;
	}

	public HotlineCallbackStatus getStatus() {
		return status;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setStatus(HotlineCallbackStatus status) {
		this.status = status;
	}

	
	
}
