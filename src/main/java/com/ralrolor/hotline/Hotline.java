package com.ralrolor.hotline;

import android.content.Context;
import android.content.Intent;

import com.tordemex.konotor.model.User;
import com.ralrolor.hotline.activity.ChannelListActivity;
import com.ralrolor.hotline.common.HotlineError;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.exception.MissingPermissionException;
import com.ralrolor.hotline.service.ServiceCallback;
import com.ralrolor.hotline.service.helper.MessageServiceHelper;
import com.ralrolor.hotline.service.message.ClearDataRequest;
import com.ralrolor.hotline.service.message.FetchUnreadCountRequest;
import com.ralrolor.hotline.service.message.InitializeRequest;
import com.ralrolor.hotline.service.message.UnreadCountResponse;
import com.ralrolor.hotline.service.message.UpdateUserServiceRequest;
import com.ralrolor.hotline.util.HotlineLog;
import com.ralrolor.hotline.util.HotlineUserIdFile;
import com.ralrolor.hotline.util.PermissionUtils;
import com.ralrolor.hotline.util.SdkVersionCheck;
import com.ralrolor.hotline.util.SolutionsLauncher;
import com.ralrolor.hotline.util.StringUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * The SDK's entry point for the app: set up, the user's profile, the FAQ and conversation screens,
 * and the unread count. Work is queued to the service runner; nothing here blocks on the network.
 */
public class Hotline {

	private static final int SDK_VERSION_CODE = 100;

	private static Hotline instance;

	private final Context context;

	/**
	 * Receives the number of unread agent messages.
	 */
	public interface UnreadCountCallback {
		void onResult(HotlineCallbackStatus status, int unreadCount);
	}

	private Hotline(Context context) {
		this.context = context;
	}

	public static synchronized Hotline getInstance(Context context) {
		if (instance == null) {
			instance = new Hotline(context.getApplicationContext());
		}
		return instance;
	}

	public static int getSDKVersionCode() {
		return SDK_VERSION_CODE;
	}

	/**
	 * Checks the config and queues the set-up. An invalid config, an old OS or a missing manifest
	 * permission is logged with its HotlineError and nothing starts.
	 */
	public void init(HotlineConfig config) {
		if (!SdkVersionCheck.isSdkAtLeast10()) {
			logError(HotlineError.ERROR_UNSUPPORTED_OS_VERSION);
			return;
		}
		HotlineError error = validate(config);
		if (error != null) {
			logError(error);
			return;
		}
		try {
			PermissionUtils.checkRequiredPermissions(context);
		} catch (MissingPermissionException e) {
			HotlineLog.logError("HOTLINE", "Hotline.init() needs a permission in the manifest", e);
			return;
		}
		MessageServiceHelper.send(context, new InitializeRequest(config));
	}

	private static HotlineError validate(HotlineConfig config) {
		if (config == null) {
			return HotlineError.INVALID_HOTLINE_CONFIG;
		}
		if (StringUtils.isBlank(config.getDomain())) {
			return HotlineError.INVALID_HOTLINE_CONFIG_DOMIAN;
		}
		if (StringUtils.isBlank(config.getAppId())) {
			return HotlineError.INVALID_HOTLINE_CONFIG_APP_ID;
		}
		if (StringUtils.isBlank(config.getAppKey())) {
			return HotlineError.INVALID_HOTLINE_CONFIG_APP_KEY;
		}
		String domain = config.getDomain().toLowerCase(Locale.ENGLISH);
		if (!domain.startsWith("http://") && !domain.startsWith("https://")) {
			return HotlineError.INVALID_HOTLINE_CONFIG_DOMIAN_MISSING_PROTOCOL_INFO;
		}
		return null;
	}

	private static void logError(HotlineError error) {
		HotlineLog.logErrorMessage("HOTLINE", error.toString());
	}

	/**
	 * The profile stored so far.
	 */
	public HotlineUser getUser() {
		HotlineSettings settings = HotlineSettings.getInstance(context);
		return new HotlineUser().setName(settings.getUserName()).setEmail(settings.getEmail())
				.setPhone(settings.getPhoneCountry(), settings.getPhone()).setExternalId(settings.getIdentifier());
	}

	/**
	 * Stores the profile at once (so a user created later carries it) and queues its upload.
	 */
	public void updateUser(HotlineUser hotlineUser) {
		User user = new User.Builder().name(hotlineUser.getName()).email(hotlineUser.getEmail())
				.phone(hotlineUser.getPhone()).phoneCountry(hotlineUser.getPhoneCountry())
				.identifier(hotlineUser.getExternalId()).meta(new HashMap<String, String>(hotlineUser.getMeta()))
				.build();
		HotlineUserIdFile.setUserInfo(HotlineSettings.getInstance(context), user);
		UpdateUserServiceRequest request = new UpdateUserServiceRequest();
		request.setUser(user);
		MessageServiceHelper.send(context, request);
	}

	public static void showFAQs(Context context) {
		new SolutionsLauncher(context).launch();
	}

	public static void showConversations(Context context) {
		if (context == null) {
			logError(HotlineError.CHANNLES_NOT_AVAILABLE);
			return;
		}
		Intent intent = new Intent(context, ChannelListActivity.class);
		if (!(context instanceof android.app.Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Forgets the user, the conversations and the stored profile; the next init creates a new user.
	 */
	public static void clearUserData(Context context) {
		MessageServiceHelper.send(context, new ClearDataRequest(101));
	}

	public void getUnreadCountAsync(final UnreadCountCallback callback) {
		MessageServiceHelper.send(context, new FetchUnreadCountRequest(), new ServiceCallback<UnreadCountResponse>() {
			@Override
			public void onResponse(UnreadCountResponse response, boolean success) {
				if (callback != null) {
					callback.onResult(success ? response.getStatus() : HotlineCallbackStatus.STATUS_ERROR,
							success ? response.getCount() : 0);
				}
			}
		});
	}
}
