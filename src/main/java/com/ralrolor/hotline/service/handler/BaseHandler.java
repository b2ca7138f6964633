package com.ralrolor.hotline.service.handler;

import com.ralrolor.hotline.common.HotlineSettings;

/**
 * Base of the handlers that read the settings through getSettings().
 */
public abstract class BaseHandler extends BaseServiceHandler {

	protected HotlineSettings getSettings() {
		HotlineSettings settings = getPrefs();
		return settings != null ? settings : HotlineSettings.getInstance(getContext());
	}
}
