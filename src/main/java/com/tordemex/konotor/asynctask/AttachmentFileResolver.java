package com.tordemex.konotor.asynctask;

import android.content.Context;

import com.ralrolor.hotline.util.HashUtils;

import java.io.File;

/**
 * Names the app-private file that holds a conversation's attachment (a voice message's audio) by
 * the message alias, so a played message is downloaded once.
 */
public class AttachmentFileResolver {

	private final Context context;
	private final String conversationId;

	public AttachmentFileResolver(Context context, String conversationId) {
		this.context = context.getApplicationContext();
		this.conversationId = conversationId;
	}

	public File resolveFile(String alias) {
		File dir = context.getDir("attachments", Context.MODE_PRIVATE);
		return new File(dir, HashUtils.hashString(conversationId + "_" + alias));
	}
}
