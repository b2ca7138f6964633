package com.ralrolor.hotline;

/**
 * The app's credentials and feature switches for Hotline.init. The domain defaults to the hosted
 * support server; the system property "hotline.domain" points it elsewhere (tests, local runs).
 */
public class HotlineConfig {

	private String appId, appKey;
	/**
	 * The property is read once for each new config, so changing it later does not affect configs
	 * already made.
	 */
	private String domain = System.getProperty("hotline.domain", "https://hotline.ralrolor.com");
	private boolean agentAvatarEnabled = true, cameraCaptureEnabled = true, voiceMessagingEnabled = true,
			pictureMessagingEnabled = true;

	/**
	 * Values are not checked here; null or blank ones are only caught by Hotline.init.
	 */
	public HotlineConfig(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public String getAppId() {
		return appId;
	}

	public HotlineConfig setAppId(String appId) {
		this.appId = appId;
		return this;
	}

	public String getAppKey() {
		return appKey;
	}

	public HotlineConfig setAppKey(String appKey) {
		this.appKey = appKey;
		return this;
	}

	public String getDomain() {
		return domain;
	}

	public HotlineConfig setDomain(String domain) {
		this.domain = domain;
		return this;
	}

	public boolean isAgentAvatarEnabled() {
		return agentAvatarEnabled;
	}

	public HotlineConfig setAgentAvatarEnabled(boolean agentAvatarEnabled) {
		this.agentAvatarEnabled = agentAvatarEnabled;
		return this;
	}

	public boolean isCameraCaptureEnabled() {
		return cameraCaptureEnabled;
	}

	public HotlineConfig setCameraCaptureEnabled(boolean cameraCaptureEnabled) {
		this.cameraCaptureEnabled = cameraCaptureEnabled;
		return this;
	}

	public boolean isVoiceMessagingEnabled() {
		return voiceMessagingEnabled;
	}

	public HotlineConfig setVoiceMessagingEnabled(boolean voiceMessagingEnabled) {
		this.voiceMessagingEnabled = voiceMessagingEnabled;
		return this;
	}

	public boolean isPictureMessagingEnabled() {
		return pictureMessagingEnabled;
	}

	public HotlineConfig setPictureMessagingEnabled(boolean pictureMessagingEnabled) {
		this.pictureMessagingEnabled = pictureMessagingEnabled;
		return this;
	}
}
