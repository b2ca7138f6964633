/*
 * Keeps the SDK's configuration, user profile and sync marks as key–value pairs in one private
 * preferences file, reached through a lazily built singleton. Each write commits at once,
 * synchronously. The clear methods remove different groups of keys: sync times, session marks,
 * user keys or everything.
 */
package com.ralrolor.hotline.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The SDK's settings over one SharedPreferences file. String values read back as "" when unset;
 * times are stored as String.valueOf(System.currentTimeMillis()). Where callers use two names for
 * one value (setAudioMessagingEnabled / isVoiceMessagingEnabled, setAdvertisingId / getAdId,
 * setName / getUserName, setUserId / getSavedUserId, getFaqLastFetched / getLastSolutionsFetchTime,
 * getUserAlias / getExistingUserId / getDeviceId) both read the one key.
 */
public class HotlineSettings {

	private static final String PREFS_NAME = "com.ralrolor.hotline.prefs";

	private static final String APP_ID = "app_id";
	private static final String APP_KEY = "app_key";
	private static final String DOMAIN = "domain";
	private static final String SDK_VERSION_CODE = "sdk_version_code";
	private static final String LAST_APP_VERSION_CODE = "last_app_version_code";
	private static final String AGENT_AVATAR_ENABLED = "agent_avatar_enabled";
	private static final String CAMERA_CAPTURE_ENABLED = "camera_capture_enabled";
	private static final String VOICE_MESSAGING_ENABLED = "voice_messaging_enabled";
	private static final String PICTURE_MESSAGING_ENABLED = "picture_messaging_enabled";

	private static final String USER_CREATED = "user_created";
	private static final String USER_ALIAS = "user_alias";
	private static final String USER_ID = "user_id";
	private static final String USER_NAME = "user_name";
	private static final String USER_EMAIL = "user_email";
	private static final String USER_PHONE = "user_phone";
	private static final String USER_PHONE_COUNTRY = "user_phone_country";
	private static final String USER_IDENTIFIER = "user_identifier";
	private static final String AD_ID = "ad_id";

	private static final String CHANNELS_LAST_FETCHED = "channels_last_fetched";
	private static final String FAQ_LAST_FETCHED = "faq_last_fetched";
	private static final String MESSAGES_LAST_FETCHED = "messages_last_fetched";
	private static final String ACTIVITY_LAST_REGISTERED = "activity_last_registered";
	private static final String CHANNELS_AFTER = "channels_after";
	private static final String SOLUTIONS_AFTER = "solutions_after";
	private static final String HAS_MULTIPLE_CHANNELS = "has_multiple_channels";
	private static final String LINK_PATTERN = "link_pattern";
	private static final String LINK_REPLACEMENT = "link_replacement";
	private static final String RATING_PROMPT_COUNT = "rating_prompt_count";
	private static final String RATING_PROMPT_TIME = "rating_prompt_time";

	/** The values that belong to the current user; cleared with the user's data. */
	private static final String[] USER_KEYS = { USER_CREATED, USER_ALIAS, USER_ID, USER_NAME, USER_EMAIL,
			USER_PHONE, USER_PHONE_COUNTRY, USER_IDENTIFIER, MESSAGES_LAST_FETCHED, ACTIVITY_LAST_REGISTERED };

	/**
	 * Created on the first getInstance call. It is shared by every caller afterwards.
	 */
	private static HotlineSettings instance;

	private final SharedPreferences prefs;

	private HotlineSettings(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * synchronized so that two threads calling at once cannot build two instances. Only the
	 * application context is stored, so the singleton holds no activity.
	 */
	public static synchronized HotlineSettings getInstance(Context context) {
		if (instance == null) {
			instance = new HotlineSettings(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * "" and never null, so callers test isEmpty() rather than null.
	 */
	private String get(String key) {
		return prefs.getString(key, "");
	}

	private void put(String key, String value) {
		// commit() writes synchronously before returning. Calling this on the main thread blocks
		// it for the disk write.
		prefs.edit().putString(key, value).commit();
	}

	private void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * Stores epoch milliseconds as text, e.g. a clock of 1500 is saved as "1500". Readers must
	 * parse it back.
	 */
	private void markNow(String key) {
		put(key, String.valueOf(System.currentTimeMillis()));
	}

	public void remove(String key) {
		prefs.edit().remove(key).commit();
	}

	public void putJsonArray(String key, JSONArray array) {
		// With a null array, putString receives null, which SharedPreferences treats as removing
		// the key. getJsonArray then returns null.
		put(key, array == null ? null : array.toString());
	}

	/** The array stored under the key; null when none is stored or it does not parse. */
	public JSONArray getJsonArray(String key) {
		try {
			// Reads the key twice. Stored text that is not a JSON array throws JSONException and
			// yields null.
			return get(key).isEmpty() ? null : new JSONArray(get(key));
		} catch (JSONException e) {
			return null;
		}
	}

	/** Forgets the sync times, so the next init fetches channels and FAQ again. */
	public void clearCachedData() {
		// Clears the after-markers together with the fetch times, so "" is sent again and the
		// server returns everything.
		prefs.edit().remove(CHANNELS_LAST_FETCHED).remove(FAQ_LAST_FETCHED).remove(CHANNELS_AFTER)
				.remove(SOLUTIONS_AFTER).commit();
	}

	/** Forgets the per-session marks; the app, domain and user stay. */
	public void clearSessionData() {
		prefs.edit().remove(MESSAGES_LAST_FETCHED).remove(ACTIVITY_LAST_REGISTERED).commit();
	}

	public void clearUserData() {
		SharedPreferences.Editor editor = prefs.edit();
		// The list includes the message and activity marks, so switching users also restarts those
		// syncs. App id, key and domain are kept.
		for (String key : USER_KEYS) {
			editor.remove(key);
		}
		editor.commit();
	}

	public void clearAll() {
		// Removes every key, including app id, key and domain, so the app must be set up again
		// before use.
		prefs.edit().clear().commit();
	}

	// App and features

	public String getAppId() {
		return get(APP_ID);
	}

	public void setAppId(String appId) {
		put(APP_ID, appId);
	}

	public String getAppKey() {
		return get(APP_KEY);
	}

	public void setAppKey(String appKey) {
		put(APP_KEY, appKey);
	}

	public String getDomain() {
		return get(DOMAIN);
	}

	public void setDomain(String domain) {
		put(DOMAIN, domain);
	}

	public int getSDKVersionCode() {
		// The default is 0 when never set. Reading a key stored as another type throws
		// ClassCastException, so each key must keep one type.
		return prefs.getInt(SDK_VERSION_CODE, 0);
	}

	public void setSDKVersionCode(int versionCode) {
		prefs.edit().putInt(SDK_VERSION_CODE, versionCode).commit();
	}

	public String getLastVersionCode() {
		return get(LAST_APP_VERSION_CODE);
	}

	public void setLastVersionCode(String versionCode) {
		put(LAST_APP_VERSION_CODE, versionCode);
	}

	public boolean isAgentAvatarEnabled() {
		// Avatar, camera capture and picture messages default to on. Voice messaging defaults to
		// off.
		return prefs.getBoolean(AGENT_AVATAR_ENABLED, true);
	}

	public void setAgentAvatarEnabled(boolean enabled) {
		putBoolean(AGENT_AVATAR_ENABLED, enabled);
	}

	public boolean isCameraCaptureEnabled() {
		return prefs.getBoolean(CAMERA_CAPTURE_ENABLED, true);
	}

	public void setCameraCaptureEnabled(boolean enabled) {
		putBoolean(CAMERA_CAPTURE_ENABLED, enabled);
	}

	public boolean isVoiceMessagingEnabled() {
		return prefs.getBoolean(VOICE_MESSAGING_ENABLED, false);
	}

	public void setAudioMessagingEnabled(boolean enabled) {
		putBoolean(VOICE_MESSAGING_ENABLED, enabled);
	}

	public boolean isPictureMessagingEnabled() {
		return prefs.getBoolean(PICTURE_MESSAGING_ENABLED, true);
	}

	public void setPictureMessagingEnabled(boolean enabled) {
		putBoolean(PICTURE_MESSAGING_ENABLED, enabled);
	}

	// User

	public boolean isUserCreated() {
		// false until markUserCreated. clearUserData resets it, because USER_CREATED is in
		// USER_KEYS.
		return prefs.getBoolean(USER_CREATED, false);
	}

	public void markUserCreated() {
		putBoolean(USER_CREATED, true);
	}

	public String getUserAlias() {
		return get(USER_ALIAS);
	}

	public void setUserAlias(String alias) {
		put(USER_ALIAS, alias);
	}

	/** Only logged; the server's alias for this user. */
	public String getExistingUserId() {
		// Returns the alias value itself. getDeviceId does the same.
		return getUserAlias();
	}

	/** The push registration is made for the user's alias. */
	public String getDeviceId() {
		return getUserAlias();
	}

	public String getSavedUserId() {
		return get(USER_ID);
	}

	public void setUserId(String userId) {
		put(USER_ID, userId);
	}

	public String getUserName() {
		return get(USER_NAME);
	}

	public void setName(String name) {
		put(USER_NAME, name);
	}

	public String getEmail() {
		return get(USER_EMAIL);
	}

	public void setEmail(String email) {
		put(USER_EMAIL, email);
	}

	public String getPhone() {
		return get(USER_PHONE);
	}

	public void setPhone(String phone) {
		put(USER_PHONE, phone);
	}

	public String getPhoneCountry() {
		return get(USER_PHONE_COUNTRY);
	}

	public void setPhoneCountry(String phoneCountry) {
		put(USER_PHONE_COUNTRY, phoneCountry);
	}

	public String getIdentifier() {
		return get(USER_IDENTIFIER);
	}

	public void setIdentifier(String identifier) {
		put(USER_IDENTIFIER, identifier);
	}

	public String getAdId() {
		return get(AD_ID);
	}

	public String getAdvertisingId() {
		// Same key as getAdId. setAdvertisingId writes it.
		return getAdId();
	}

	public void setAdvertisingId(String advertisingId) {
		put(AD_ID, advertisingId);
	}

	// Sync

	public String getLastChannelFetchTime() {
		return get(CHANNELS_LAST_FETCHED);
	}

	public void updateChannelsLastFetched() {
		// Records the current time as text via markNow. clearCachedData removes it.
		markNow(CHANNELS_LAST_FETCHED);
	}

	public String getFaqLastFetched() {
		return get(FAQ_LAST_FETCHED);
	}

	public String getLastSolutionsFetchTime() {
		return getFaqLastFetched();
	}

	public void updateFaqLastFetched() {
		markNow(FAQ_LAST_FETCHED);
	}

	public String getLastMessageFetchTime() {
		return get(MESSAGES_LAST_FETCHED);
	}

	public void markMessagesSynced() {
		markNow(MESSAGES_LAST_FETCHED);
	}

	public String getLastActivityRegistrationTime() {
		return get(ACTIVITY_LAST_REGISTERED);
	}

	public void markActivityRegistered() {
		markNow(ACTIVITY_LAST_REGISTERED);
	}

	/** "" asks the server for everything. */
	public String getChannelsAfter() {
		// Returns "" until a value is stored and again after clearCachedData.
		return get(CHANNELS_AFTER);
	}

	public String getSolutionsAfter() {
		return get(SOLUTIONS_AFTER);
	}

	public void setHasMultipleChannels(boolean hasMultipleChannels) {
		putBoolean(HAS_MULTIPLE_CHANNELS, hasMultipleChannels);
	}

	// Display and rating prompt

	public String getLinkPattern() {
		return get(LINK_PATTERN);
	}

	public String getLinkReplacement() {
		return get(LINK_REPLACEMENT);
	}

	public int getRatingPromptCount() {
		// The default is 0 when no prompt has been counted.
		return prefs.getInt(RATING_PROMPT_COUNT, 0);
	}

	public String getRatingPromptTime() {
		// "" when unset. Otherwise it holds whatever text was saved under this key.
		return get(RATING_PROMPT_TIME);
	}
}
