/*
 * Wipes stored SDK data and resets the shared initialized flag. A later InitializeRequest then
 * runs the full start-up again instead of returning early.
 */
package com.ralrolor.hotline.service.handler;

import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.service.message.ClearDataRequest;
import com.ralrolor.hotline.service.message.GenericSvcResponse;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.ISvcResponse;
import com.ralrolor.hotline.util.HashUtils;

public class ClearDataHandler extends BaseServiceHandler {

	public GenericSvcResponse clearData(ClearDataRequest request) {
		HotlineSettings prefs = HotlineSettings.getInstance(getContext());
		// This runs before the wipe. InitializeHandler skips start-up only while this flag is true
		// and a user exists.
		InitializeHandler.initialized.set(false);
		// Only the value 101 takes the user-data path; any other value runs clearAll.
		if (request.getDataToClear() == 101) {
			HashUtils.clearUserData(getContext(), prefs);
		} else {
			HashUtils.clearAll(getContext(), prefs);
		}
		return new GenericSvcResponse(true);
	}

	@Override
	public ISvcResponse handle(ISvcRequest request) {
		return clearData((ClearDataRequest) request);
	}

}
