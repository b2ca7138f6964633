/*
 * Loads, in the background, the conversation that ConversationDao finds for the given channel id.
 */
package com.ralrolor.hotline.loader;

import android.content.Context;

import com.tordemex.konotor.model.Conversation;
import com.ralrolor.hotline.db.ConversationDao;

public class ConversationLoader extends SingleResultLoader{
	
	private final String channelId;
	private final ConversationDao conversationDb;
	
	public ConversationLoader(Context context, String channelId){
		super(context);
		this.channelId = channelId;
		conversationDb = new ConversationDao(context);
	}
	
	protected Conversation loadConversation() {
		// The channel id is passed exactly as given, with no blank check, unlike in ChannelLoader.
		return conversationDb.getConversationByChannelId(channelId);
	}
	
	@Override
	protected Object getData() {
		return loadConversation();
	}
}
