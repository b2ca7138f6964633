/*
 * Downloads the channel list as JSON and stores it: visible entries become Channel objects saved
 * as one batch through ChannelDao, hidden entries are marked hidden, and each welcome message is
 * stored in DataStore as a read agent message. fetchChannels makes the request and passes the
 * parsed body to processChannels, which also updates the multiple-channels flag and the last-fetch
 * time in HotlineSettings. The channels-updated broadcast goes out whether or not the response was
 * usable.
 */
package com.ralrolor.hotline.service.helper;

import android.content.Context;

import com.tordemex.konotor.client.helper.HttpHelper;
import com.tordemex.konotor.client.helper.HttpResponse;
import com.tordemex.konotor.model.Message;
import com.ralrolor.hotline.beans.Channel;
import com.ralrolor.hotline.common.BroadcastUtils;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.common.json.JsonResponse;
import com.ralrolor.hotline.db.ChannelDao;
import com.ralrolor.hotline.db.DataStore;
import com.ralrolor.hotline.util.ApiUrls;
import com.ralrolor.hotline.util.HotlineLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSync {

	
	public static void fetchChannels(Context context,ChannelDao channelDao,DataStore dataStore) {

		HttpHelper httpHelper = new HttpHelper();
		HttpResponse httpResponse = httpHelper.getJson(ApiUrls.getChannelsUrl(context));

		JsonResponse jsonResponse = new JsonResponse(httpResponse.getInputStream());
		processChannels(context, channelDao,dataStore, jsonResponse);
	}

	

	private static void processChannels(final Context context,final ChannelDao channelDao,DataStore dataStore,
			final JsonResponse jsonResponse) {
		// Only a valid JSON array is processed; any other body skips both the save and the
		// last-fetched update, but still reaches the broadcast.
		if (jsonResponse.isValid() && jsonResponse.isArray()) {

			final HotlineSettings hotlineSettings = getSettings(context);

			final JSONArray channelsArray = jsonResponse.getJsonArray();
			if (channelsArray != null && channelsArray.length() > 0) {
				final int cnt = channelsArray.length();
				final List<Channel> channels = new ArrayList<Channel>(cnt);
				for (int i = 0; i < cnt; i++) {
					// The try covers one element, so a missing or mistyped field skips only that
					// channel and the loop goes on.
					try {
						final JSONObject channelObj = channelsArray.getJSONObject(i);
						final String channelId = channelObj.getString("channelId");
						final boolean hidden = channelObj.getBoolean("hidden");
						if (!hidden) {
							// name, position and type are required here, while iconUrl is
							// optional.
							channels.add(new Channel().setId(channelId).setName(channelObj.getString("name"))
								.setPosition(channelObj.getInt("position")).setChannelType(channelObj.getString("type")).setIconUrl(channelObj.optString("iconUrl")));

							
							// Get welcome message object
							final JSONObject welcomeMessageObj = channelObj.optJSONObject("welcomeMessage");
							if (welcomeMessageObj != null) {
								final Message welcomeMessage = MessageParser.parseMessage(welcomeMessageObj);
								welcomeMessage.setChannelId(channelId);
								welcomeMessage.setRead(true);
								// The alias is built from the channel id, so channel c1 gives
								// c1_welcome_message and each channel has one fixed alias for its
								// welcome message.
								welcomeMessage.setAlias(channelId + "_welcome_message");
								welcomeMessage.setMessageUserAlias("agent");
								welcomeMessage.setMessageUserType(2);
								dataStore.saveMessage(welcomeMessage);
							}
						} else {
							channelDao.hideChannel(channelId);
						}

					} catch (JSONException e) {
						HotlineLog.logException("HOTLINE", "Exception occured", e);
					}
				}

				channelDao.saveChannels(channels);
				
				// The count is read from the store after saving, so it includes visible channels
				// kept from earlier fetches: two or more give true, one or none give false.
				if (channelDao.getVisibleChannelCount() > 1) {
					hotlineSettings.setHasMultipleChannels(true);
				} else {
					hotlineSettings.setHasMultipleChannels(false);
				}
			}

			// Runs for any valid array response, including an empty one.
			hotlineSettings.updateChannelsLastFetched();
		}

		BroadcastUtils.sendBroadcast(context, "com.ralrolor.hotline.actions.ChannelsUpdatedAction");
	}


	private static HotlineSettings getSettings(Context context) {
		return HotlineSettings.getInstance(context);
	}
}
