/*
 * Loads a single channel in the background: the one with the given id, or the first of the sorted
 * channels when no id is given.
 */
package com.ralrolor.hotline.loader;

import android.content.Context;

import com.ralrolor.hotline.beans.Channel;
import com.ralrolor.hotline.db.ChannelDao;
import com.ralrolor.hotline.util.StringUtils;

import java.util.List;

public class ChannelLoader extends SingleResultLoader{

	private final ChannelDao channelDb;
	private String channelId = null;
	
	public ChannelLoader(Context context){
		super(context);
		channelDb = new ChannelDao(context);
	}

	public ChannelLoader(Context context, String channelId){
		super(context);
		this.channelId = channelId;
		channelDb = new ChannelDao(context);
	}

	protected Channel loadChannel() {
		Channel channel = null;
		// A blank id, including the null left by the single-argument constructor, picks the first
		// sorted channel, or null when there are none.
		if(StringUtils.isBlank(channelId)){
			List<Channel> channels = channelDb.getSortedChannels();
			channel = channels.isEmpty() ? null : channels.get(0);
		}else{
			channel = channelDb.getChannel(channelId);
		}
		return channel;
	}
	
	@Override
	protected Object getData() {
		return loadChannel();
	}
}
