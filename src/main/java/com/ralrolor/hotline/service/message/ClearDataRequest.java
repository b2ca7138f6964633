package com.ralrolor.hotline.service.message;

/**
 * Request to clear stored data: 101 clears the user's data, any other value everything.
 */
public class ClearDataRequest implements ISvcRequest {

	private final int dataToClear;

	public ClearDataRequest(int dataToClear) {
		this.dataToClear = dataToClear;
	}

	public int getDataToClear() {
		return dataToClear;
	}
}
