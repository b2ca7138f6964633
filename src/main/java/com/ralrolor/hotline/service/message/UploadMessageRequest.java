/*
 * Service request for sending a message in a conversation, carrying a file path and optional
 * picture and thumbnail streams.
 */
package com.ralrolor.hotline.service.message;

import com.tordemex.konotor.model.Conversation;

import java.io.InputStream;

public class UploadMessageRequest implements ISvcRequest {
	
	private Conversation conversation;
	private String filePath;
	private InputStream picThumbInputStream,picInputStream;
	
	public Conversation getConversation() {
		return conversation;
	}
	public String getFilePath() {
		return filePath;
	}
	public InputStream getPicInputStream() {
		return picInputStream;
	}
	public InputStream getPicThumbInputStream() {
		return picThumbInputStream;
	}
	
	/**
	 * Each setter returns this, so a request can be built in one chained expression; fields left
	 * unset stay null.
	 */
	public UploadMessageRequest setConversation(Conversation conversation) {
		this.conversation = conversation;
		return this;
	}
	public UploadMessageRequest setFilePath(String filePath) {
		this.filePath = filePath;
		return this;
	}
	
	public UploadMessageRequest setPicInputStream(InputStream picInputStream) {
		this.picInputStream = picInputStream;
		return this;
	}
	public UploadMessageRequest setPicThumbInputStream(
			InputStream picThumbInputStream) {
		this.picThumbInputStream = picThumbInputStream;
		return this;
	}

}
