package com.ralrolor.hotline.service.message;

/**
 * Request to sync the FAQ; a forced load accepts a shorter cache age.
 */
public class FetchSolutionsRequest implements ISvcRequest {

	private boolean forceLoad;

	public FetchSolutionsRequest() {
	}

	public FetchSolutionsRequest(boolean forceLoad) {
		this.forceLoad = forceLoad;
	}

	public boolean isForceLoad() {
		return forceLoad;
	}
}
