package com.ralrolor.hotline.service.helper;

import com.tordemex.konotor.common.JsonConverter;
import com.tordemex.konotor.model.Message;

import org.json.JSONObject;

/**
 * Reads a message sent inside another JSON document (e.g. a channel's welcome message).
 */
public class MessageParser {

	public static Message parseMessage(JSONObject messageObject) {
		return new JsonConverter().fromJson(messageObject.toString(), Message.class);
	}
}
