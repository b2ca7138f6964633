/*
 * Service request carrying the app id, key and domain, plus the media and avatar feature flags,
 * copied from a HotlineConfig.
 */
package com.ralrolor.hotline.service.message;

import com.ralrolor.hotline.HotlineConfig;

public class InitializeRequest implements ISvcRequest {

	private String appId, appKey, domain;
	/**
	 * The constructor assigns every one of these from the config, so the initial values here do
	 * not survive construction.
	 */
	private boolean agentAvatarEnabled = true,cameraCaptureEnabled = true,audioMessagingEnabled = false,
			pictureMessagingEnabled = true;
	
	/**
	 * Values go through the public setters, and later setter calls can still change any of them.
	 */
	public InitializeRequest(HotlineConfig config) {
		setAppId(config.getAppId());
		setAppKey(config.getAppKey());
		setDomain(config.getDomain());
		setAgentAvatarEnabled(config.isAgentAvatarEnabled());
		setCameraCaptureEnabled(config.isCameraCaptureEnabled());
		// The audio flag is read from the config's voice messaging setting.
		setAudioMessagingEnabled(config.isVoiceMessagingEnabled());
		setPictureMessagingEnabled(config.isPictureMessagingEnabled());
	}
	
	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getDomain() {
		return domain;
	}

	public boolean isAgentAvatarEnabled() {
		return agentAvatarEnabled;
	}

	public boolean isAudioMessagingEnabled() {
		return audioMessagingEnabled;
	}

	public boolean isCameraCaptureEnabled() {
		return cameraCaptureEnabled;
	}

	public boolean isPictureMessagingEnabled() {
		return pictureMessagingEnabled;
	}

	public void setAgentAvatarEnabled(boolean agentAvatarEnabled) {
		this.agentAvatarEnabled = agentAvatarEnabled;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAudioMessagingEnabled(boolean audioMessagingEnabled) {
		this.audioMessagingEnabled = audioMessagingEnabled;
	}

	public void setCameraCaptureEnabled(boolean cameraCaptureEnabled) {
		this.cameraCaptureEnabled = cameraCaptureEnabled;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setPictureMessagingEnabled(boolean pictureMessagingEnabled) {
		this.pictureMessagingEnabled = pictureMessagingEnabled;
	}
	
	
}
