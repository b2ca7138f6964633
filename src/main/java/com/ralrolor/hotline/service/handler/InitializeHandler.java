/*
 * Starts the SDK for a given app and domain: it stores settings, sets a shared flag, and queues
 * the first background requests. A repeat call after start-up, once a user exists, does nothing
 * and returns false. Otherwise it compares the stored app id and domain with the request. If a
 * domain was stored and either value differs, all data is wiped first. Start-up writes the new
 * settings, queues a channel fetch, then either a message fetch or a user creation, then a
 * solutions fetch, and finally triggers SDK version, alarm and clock work.
 */
package com.ralrolor.hotline.service.handler;

import android.content.Context;

import com.tordemex.konotor.common.SdkInitializer;
import com.ralrolor.hotline.Hotline;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.service.helper.MessageServiceHelper;
import com.ralrolor.hotline.service.message.CreateUserServiceRequest;
import com.ralrolor.hotline.service.message.FetchChannelsRequest;
import com.ralrolor.hotline.service.message.FetchMessagesRequest;
import com.ralrolor.hotline.service.message.FetchSolutionsRequest;
import com.ralrolor.hotline.service.message.GenericSvcResponse;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.ISvcResponse;
import com.ralrolor.hotline.service.message.InitializeRequest;
import com.ralrolor.hotline.util.HashUtils;
import com.ralrolor.hotline.util.HotlineLog;
import com.ralrolor.hotline.util.StringUtils;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class InitializeHandler extends BaseServiceHandler {

	/**
	 * Static and shared across handler instances. ClearDataHandler resets it to false so a later
	 * initialize runs again.
	 */
	public static AtomicBoolean initialized = new AtomicBoolean(false);

	/**
	 * Set at the start of initialize and read in startServices, so startServices relies on
	 * initialize having run first.
	 */
	private HotlineSettings hotlineInternalPrefs;

	private void startServices(InitializeRequest request, Context context) {

		// Settings are written before any request is queued, so the queued handlers see the new
		// app id, key and domain.
		applyPrefs(request);
		initialized.set(true);
		MessageServiceHelper.enqueueRequest(context, new FetchChannelsRequest());
		// An existing user only needs its messages fetched; otherwise a create request is queued
		// instead.
		if (hotlineInternalPrefs.isUserCreated()) {
			MessageServiceHelper.enqueueRequest(context,
					new FetchMessagesRequest());
			HotlineLog.logDebug("HOTLINE", "User "
					+ hotlineInternalPrefs.getExistingUserId()
					+ " already exists. Ignoring create user request");
		} else {
			MessageServiceHelper.enqueueRequest(context,
					new CreateUserServiceRequest());
		}

		MessageServiceHelper.enqueueRequest(context,
				new FetchSolutionsRequest());
		SdkInitializer.updateVersionCode(context);
		SdkInitializer.checkAppVersionUpdate(context);
		SdkInitializer.scheduleAlarm(context);
		SdkInitializer.refreshNtpClock();
	}

	private String stripScheme(String originalURL) {
		String strippedUrl = originalURL.toLowerCase(Locale.ENGLISH);
		if (strippedUrl.startsWith("https://")) {
			strippedUrl = strippedUrl.substring("https://".length());
		} else if (strippedUrl.startsWith("http://")) {
			strippedUrl = strippedUrl.substring("http://".length());
		}
		return strippedUrl;
	}

	private void applyPrefs(InitializeRequest request) {
		HotlineSettings prefs = HotlineSettings.getInstance(getContext());
		prefs.setDomain(request.getDomain());
		prefs.setAppId(request.getAppId());
		prefs.setAppKey(request.getAppKey());
		prefs.setAgentAvatarEnabled(request.isAgentAvatarEnabled());
		prefs.setCameraCaptureEnabled(request.isCameraCaptureEnabled());
		prefs.setAudioMessagingEnabled(request.isAudioMessagingEnabled());
		prefs.setPictureMessagingEnabled(request.isPictureMessagingEnabled());
		// When the SDK version code differs from the stored one, the new code is saved and cached
		// and session data are cleared. The same version leaves them alone.
		if (Hotline.getSDKVersionCode() != prefs.getSDKVersionCode()) {
			prefs.setSDKVersionCode(Hotline.getSDKVersionCode());
			prefs.clearCachedData();
			prefs.clearSessionData();
		}
	}

	public ISvcResponse initialize(InitializeRequest request) {
		GenericSvcResponse response = null;
		Context context = getContext();
		hotlineInternalPrefs = HotlineSettings.getInstance(context);
		// Both conditions are needed. If initialized but no user exists yet, start-up runs again.
		if (initialized.get() && hotlineInternalPrefs.isUserCreated()) {
			response = new GenericSvcResponse(false);
		} else {
			boolean appChanged = !hotlineInternalPrefs.getAppId().equals(
					request.getAppId());
			boolean domainChanged = !stripScheme(hotlineInternalPrefs.getDomain()).equals(
					stripScheme(request.getDomain()));
			boolean needToClearUsers = appChanged || domainChanged;

			// A blank stored domain means nothing has been set up yet, so no wipe happens even
			// when the values differ.
			if (!StringUtils.isBlank(hotlineInternalPrefs.getDomain())
					&& needToClearUsers) {
				// The wipe runs before startServices, so applyPrefs then writes the new app id and
				// domain into cleared settings.
				HashUtils.clearAll (getContext(), hotlineInternalPrefs);
				startServices(request, context);
				response = new GenericSvcResponse(true);
			} else {
				startServices(request, context);
				response = new GenericSvcResponse(true);
			}
		}
		return response;
	}

	@Override
	public ISvcResponse handle(ISvcRequest request) {
		return initialize((InitializeRequest) request);
	}

}
