/*
 * Touch listener for the voice-record button; it supplies the recording steps for
 * BaseTouchHandler. A press creates a fresh RecordHandlerCallback, gives it and the conversation
 * id to the recorder, and starts recording. A release runs that callback, which stops the recorder
 * and sends the file through the length check back to onRecordingReady. That method saves a read
 * voice message locally, broadcasts a messages-updated action, wraps the message in a Conversation
 * and starts the upload with the file path.
 */
package com.tordemex.konotor.listener;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.tordemex.konotor.common.AudioRecorder;
import com.tordemex.konotor.common.CommonUtils;
import com.tordemex.konotor.model.Conversation;
import com.tordemex.konotor.model.Message;
import com.ralrolor.hotline.common.BroadcastUtils;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.db.DataStore;
import com.ralrolor.hotline.service.helper.MessageServiceHelper;
import com.ralrolor.hotline.service.message.UploadMessageRequest;
import com.ralrolor.hotline.util.HotlineLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordTouchListener extends BaseTouchHandler implements View.OnTouchListener
{

	/**
	 * Replaced on every press in onTouchStart. onTouchEnd calls it, so a release must follow a
	 * press that set it.
	 */
	private Handler.Callback	pendingTouchCallback;

	private Handler.Callback	completionCallback;

	public static final String	TAG	= RecordTouchListener.class.getName();

	/**
	 * Package-visible so RecordHandlerCallback can pass it to handleRecordedFile.
	 */
	Context						context;
	private String				conversationId;

	private String				channelId;

	public RecordTouchListener(Context context, AudioRecorder recorder, String channelId, String conversationId)
	{
		this.context = context;
		this.recorder = recorder;
		this.channelId = channelId;
		this.conversationId = conversationId;
	}

	@Override
	protected void onTouchStart(View view, MotionEvent event)
	{
		pendingTouchCallback = new RecordHandlerCallback(this, view, event);

		recorder.setCallback(pendingTouchCallback);
		HotlineLog.logDebug(TAG, "Got conversation ID on click " + conversationId);
		recorder.setConversationId(conversationId);

		recorder.startRecording();
	}

	@Override
	protected void onRecordingReady(File file, AudioRecorder recorder)
	{

		try
		{
			HotlineLog.logDebug(TAG, "Audio file recorded to " + file);
			String messageAlias = recorder.getMessageAlias();
			String userAlias = recorder.getMessageUserAlias();
			
			Message message = new Message();
			message.setDurationInSecs(recorder.getDurationInSecs());
			// conversationId must parse as a long. Otherwise this throws, and the catch below logs
			// it before anything is saved, broadcast or uploaded.
			message.setHostConversationId(Long.parseLong(conversationId));
			message.setChannelId(channelId);
			message.setAlias(messageAlias);
			message.setMessageUserAlias(userAlias);
			message.setRead(true);
			message.setMessageType(2);
			
			message.setCreatedMillis(CommonUtils.getNetworkTime());

			DataStore store = new DataStore(context);
			// The message is stored and the broadcast sent before the upload request, so listeners
			// of that action see it before any upload work begins.
			store.saveMessage(message);

			BroadcastUtils.sendBroadcast(context, "com.ralrolor.hotline.actions.MessagesUpdatedAction");

			List<Message> list = new ArrayList<Message>();
			list.add(message);
			
			String appAlias = HotlineSettings.getInstance(context).getAppId();
			// The same conversationId string that was parsed as a number above serves here as the
			// conversation alias.
			Conversation conversation = new Conversation.Builder().alias(conversationId).conversationHostUserAlias(userAlias).appAlias(appAlias).messages(list).build();

			UploadMessageRequest request = new UploadMessageRequest().setFilePath(file.getAbsolutePath()).setConversation(conversation);
			
			MessageServiceHelper.startUpload(context, request);
			
			
			if (completionCallback != null)
			{
				completionCallback.handleMessage(null);
			}

		}
		catch (final Exception e2)
		{
			CommonUtils.logException(e2);
		}

	}

	@Override
	protected void onTouchEnd(View view, MotionEvent event)
	{
		// Hands this press's callback a null message, which takes its stop-and-send path rather
		// than an action branch.
		pendingTouchCallback.handleMessage(null);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		return handleTouch(view, event);
	}

}
