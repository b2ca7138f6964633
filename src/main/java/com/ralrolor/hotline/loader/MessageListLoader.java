/*
 * Loads the messages of one channel from DataStore in the background and delivers them as a list
 * through ListLoader.
 */
package com.ralrolor.hotline.loader;

import android.content.Context;

import com.tordemex.konotor.model.Message;
import com.ralrolor.hotline.db.DataStore;

import java.util.List;

/**
 *  Class to retrieve message list for a channel
 *
 */

public class MessageListLoader extends ListLoader<Message>{

	private final DataStore messageDb;
	private final String channelId;

	public MessageListLoader(Context context, String channelId){
		super(context);
		this.channelId = channelId;
		messageDb = new DataStore(context);
	}

	@Override
	protected List<Message> fetchData() {
		// Each load queries the store again with the channel id given to the constructor.
		return messageDb.getMessages(channelId);
	}
}
