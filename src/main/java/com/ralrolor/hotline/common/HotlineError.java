/*
 * Lists the SDK's error conditions, each pairing a numeric code with a message that toString joins
 * for display. Codes in the 500s cover config validation, 101–105 cover OS and channel
 * availability, and 401 covers theme resources.
 */
package com.ralrolor.hotline.common;

public enum HotlineError {
	
	INVALID_HOTLINE_CONFIG(501, "Hotline.init() requires a valid HotlineConfig instance"),
	INVALID_HOTLINE_CONFIG_DOMIAN(502, "Hotline.init() requires a valid HotlineConfig instance - Domain is missing"),
	INVALID_HOTLINE_CONFIG_APP_ID(503, "Hotline.init() requires a valid HotlineConfig instance - App Id is missing"),
	INVALID_HOTLINE_CONFIG_APP_KEY(504, "Hotline.init() requires a valid HotlineConfig instance - App Key is missing"),
	INVALID_HOTLINE_CONFIG_DOMIAN_MISSING_PROTOCOL_INFO(505, "Domain name in the HotlineConfig is missing protocol information (http/https)"),
	
	INVALID_NOTIFICATION_CONFIG(506, "Invalid HotlineNotificationConfig object received in setNotificationConfig()"),
	
	ERROR_UNSUPPORTED_OS_VERSION(101, "Hotline is not supported in this version of OS"),
	
	CHANNLES_NOT_AVAILABLE(102, "Unable to display support section"),
	CHANNEL_INFO_NOT_AVAILABLE(103, "Unable to display channel detail"),
	CHANNEL_INFO_INVALID(104, "Unable to load channel info"),
	CHANNEL_ID_MISSING(105, "Channel Id is missing !"),
	
	/**
	 * The {{resource_name}} placeholder is stored as is, and neither getMessage nor toString
	 * replaces it, so callers must substitute it themselves.
	 */
	THEME_ATTRIBUTE_MISSING(401, "HotlineSDK Theme Error. Unable to find the resource for theme attribute {{resource_name}} Have you declared this in your theme xml ?")
	
	;
	private int errorCode;
	private String message;

	private HotlineError(int errorCode, String message) {
		this.errorCode = errorCode;
		this.message = message;
	}

	public int getErrorCode() {
		return this.errorCode;
	}

	public String getMessage() {
		return this.message;
	}

	@Override
	public String toString() {
		// For example, CHANNEL_ID_MISSING renders as "Channel Id is missing ! (ErrorCode : 105)".
		return getMessage() + " (ErrorCode : " + getErrorCode() + ")";
	}
}
