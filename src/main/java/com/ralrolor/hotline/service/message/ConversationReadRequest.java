/*
 * Service request naming the channel and conversation to mark as read, with an optional readUpto
 * value.
 */
package com.ralrolor.hotline.service.message;

public class ConversationReadRequest implements ISvcRequest {

	private String channelId,conversationId;
	private long readUpto;
	
	/**
	 * readUpto stays 0 with this constructor; the three-argument form or setReadUpto gives it a
	 * value.
	 */
	public ConversationReadRequest(String channelId,String conversationId) {
		this.channelId = channelId;
		this.conversationId = conversationId;
	}
	
	public ConversationReadRequest(String channelId,String conversationId,long readUpto) {
		this.channelId = channelId;
		this.conversationId = conversationId;
		this.readUpto = readUpto;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getConversationId() {
		return conversationId;
	}

	public long getReadUpto() {
		return readUpto;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public void setReadUpto(long readUpto) {
		this.readUpto = readUpto;
	}

}
