/*
 * Loads the sorted channel list in the background and, in the same pass, the unread counts keyed
 * by string for getUnreadCounts.
 */
package com.ralrolor.hotline.loader;

import android.content.Context;

import com.ralrolor.hotline.beans.Channel;
import com.ralrolor.hotline.db.ChannelDao;
import com.ralrolor.hotline.db.DataStore;

import java.util.List;
import java.util.Map;

/**
 *  Class to retrieve channel list
 *  Also provides unread counts for all channels
 *
 */

public class ChannelListLoader extends ListLoader<Channel>{

	private final ChannelDao channelDb;
	private final DataStore countsDb;
	private Map<String, Integer> unreadCounts;

	public ChannelListLoader(Context context){
		super(context);
		channelDb = new ChannelDao(context);
		countsDb = new DataStore(context);
	}

	@Override
	protected List<Channel> fetchData() {
		List<Channel> channels = channelDb.getSortedChannels();
		// Counts are read right after the channels, so both come from one load; getUnreadCounts
		// returns null until a load has run.
		unreadCounts = countsDb.getUnreadCounts();
		return channels;
	}

	public Map<String, Integer> getUnreadCounts(){
		return unreadCounts;
	}
}
