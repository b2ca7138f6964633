/*
 * Runs one chat conversation screen. Loading is chained: LOADER_CHANNEL resolves the channel and
 * sets channelId, and only then are LOADER_CONVERSATION and LOADER_MESSAGES started.
 * LOADER_CONVERSATION supplies conversationId and attaches the mic; LOADER_MESSAGES refills the
 * shared messages list and marks agent messages read. A MessagesUpdatedAction broadcast, which
 * upload itself sends after saving, restarts the last two loaders. Outgoing text and pictures are
 * built by newMessage, stored locally, and then passed to the upload service.
 */
package com.ralrolor.hotline.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralrolor.hotline.R;
import com.ralrolor.hotline.adapter.MessageAdapter;
import com.ralrolor.hotline.beans.Channel;
import com.ralrolor.hotline.common.BroadcastUtils;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.db.DataStore;
import com.ralrolor.hotline.loader.ChannelLoader;
import com.ralrolor.hotline.loader.ConversationLoader;
import com.ralrolor.hotline.loader.MessageListLoader;
import com.ralrolor.hotline.service.helper.MessageServiceHelper;
import com.ralrolor.hotline.service.message.ConversationReadRequest;
import com.ralrolor.hotline.service.message.FetchMessagesRequest;
import com.ralrolor.hotline.service.message.UploadMessageRequest;
import com.ralrolor.hotline.util.DisplayUtils;
import com.ralrolor.hotline.util.PermissionUtils;
import com.ralrolor.hotline.util.StringUtils;
import com.tordemex.konotor.common.AudioRecorder;
import com.tordemex.konotor.common.CommonUtils;
import com.tordemex.konotor.common.SdkInitializer;
import com.tordemex.konotor.listener.RecordTouchListener;
import com.tordemex.konotor.model.Conversation;
import com.tordemex.konotor.model.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One channel's conversation (extra "channel_id"; without it, the first channel): the messages
 * through MessageAdapter, a text field and a picture picker to send. Agent messages are marked read
 * when shown; new messages are fetched on open and every 10 s while the screen is visible.
 */
public class ConversationDetailActivity extends ActionBarActivity {

	public static final String EXTRA_CHANNEL_ID = "channel_id";
	/**
	 * Request codes: REQUEST_PICTURE for the picker result, REQUEST_RECORD_AUDIO for the
	 * permission request. onActivityResult checks only REQUEST_PICTURE.
	 */
	static final int REQUEST_PICTURE = 1;
	static final int REQUEST_RECORD_AUDIO = 2;

	private static final String MESSAGES_UPDATED_ACTION = "com.ralrolor.hotline.actions.MessagesUpdatedAction";
	private static final int LOADER_CHANNEL = 0;
	private static final int LOADER_CONVERSATION = 1;
	private static final int LOADER_MESSAGES = 2;
	/**
	 * 10 * 1000 ms, so a fetch is requested every 10 s.
	 */
	private static final long FETCH_INTERVAL_MILLIS = 10 * 1000;
	/**
	 * The maximum thumbnail width in pixels. It is also the target width passed to
	 * decodeSampledBitmap.
	 */
	private static final int THUMBNAIL_WIDTH = 300;

	/**
	 * Null until the channel loader finishes when no extra was given. Sending text or pictures is
	 * refused while it is null.
	 */
	private String channelId;
	/**
	 * Stays 0 until the conversation loader reports an id. markRead sends null instead of a
	 * non-positive id.
	 */
	private long conversationId;
	/**
	 * The list given to MessageAdapter. It is updated in place and never replaced.
	 */
	private final List<Message> messages = new ArrayList<Message>();
	private MessageAdapter adapter;
	private HotlineSettings settings;
	private EditText compose;
	private RecordTouchListener recordListener;

	private final Handler handler = new Handler();
	/**
	 * Reposts itself, so the single post in onResume keeps a 10 s cycle running until onPause
	 * removes it.
	 */
	private final Runnable fetchMessages = new Runnable() {
		@Override
		public void run() {
			MessageServiceHelper.startFetchMessages(ConversationDetailActivity.this, new FetchMessagesRequest());
			handler.postDelayed(this, FETCH_INTERVAL_MILLIS);
		}
	};

	private final BroadcastReceiver messagesReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores updates until a channel is known, because both loaders need channelId.
			if (channelId != null) {
				getSupportLoaderManager().restartLoader(LOADER_CONVERSATION, null, conversationCallbacks);
				getSupportLoaderManager().restartLoader(LOADER_MESSAGES, null, messagesCallbacks);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotline_activity_conversation);
		// The hotline CommonUtils is fully qualified here, because the imported CommonUtils is the
		// konotor one.
		com.ralrolor.hotline.common.CommonUtils.setupToolbarActionBar(this);
		settings = HotlineSettings.getInstance(this);
		channelId = getIntent().getStringExtra(EXTRA_CHANNEL_ID);

		adapter = new MessageAdapter(this, messages, this);
		((ListView) findViewById(R.id.hotline_message_list)).setAdapter(adapter);
		compose = (EditText) findViewById(R.id.hotline_compose);
		findViewById(R.id.hotline_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText();
			}
		});
		findViewById(R.id.hotline_pick_picture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_PICTURE);
			}
		});
		// Registered in onCreate and removed in onDestroy, so broadcasts received while the screen
		// is paused still reload the lists.
		BroadcastUtils.getLocalBroadcastManager(this).registerReceiver(messagesReceiver,
				new IntentFilter(MESSAGES_UPDATED_ACTION));
		// Only the channel loader starts here; the other two wait for channelId.
		getSupportLoaderManager().initLoader(LOADER_CHANNEL, null, channelCallbacks);
		SdkInitializer.registerUserActivityWithoutCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Uses post rather than postDelayed, so a fetch runs immediately on every resume.
		handler.post(fetchMessages);
	}

	@Override
	protected void onPause() {
		// Stops the cycle while the screen is not visible. Without this, the runnable would keep
		// reposting itself after the user leaves.
		handler.removeCallbacks(fetchMessages);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		BroadcastUtils.getLocalBroadcastManager(this).unregisterReceiver(messagesReceiver);
		super.onDestroy();
	}

	void sendText() {
		// The trimmed text is sent. Whitespace-only input sends nothing and leaves the field as it
		// is.
		String text = compose.getText().toString().trim();
		if (text.isEmpty() || channelId == null) {
			return;
		}
		// Within this class, type 1 is used for text messages and type 3 for pictures.
		Message message = newMessage(1);
		message.setText(text);
		upload(message, null, null);
		// The field is cleared only after the upload has been queued.
		compose.setText("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, a missing URI or an unknown channel sends nothing.
		if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null
				&& channelId != null) {
			try {
				sendPicture(data.getData());
			} catch (IOException e) {
				// Read and write failures are logged, and no message is sent.
				CommonUtils.logException(e);
			}
		}
	}

	/**
	 * Copies the picked picture to app storage, makes a thumbnail at most THUMBNAIL_WIDTH wide, and
	 * sends both. The message points at the local files (file: URIs), so it shows at once and a
	 * backlogged upload can reopen them.
	 */
	private void sendPicture(Uri uri) throws IOException {
		// Both the picture and its thumbnail go into the app's private "notes" directory.
		File dir = getDir("notes", Context.MODE_PRIVATE);
		File picture = new File(dir, DisplayUtils.createImageFileName());
		copy(getContentResolver().openInputStream(uri), new FileOutputStream(picture));
		// A bounds-only decode reads the full picture's size and MIME type without loading its
		// pixels.
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picture.getPath(), bounds);
		Bitmap thumbnail = DisplayUtils.decodeSampledBitmap(this, picture.getPath(), THUMBNAIL_WIDTH);
		// If the copied file cannot be decoded as an image, it is deleted and nothing is sent.
		if (thumbnail == null || bounds.outWidth <= 0) {
			picture.delete();
			return;
		}
		// When the sampled bitmap is still wider than the cap, it is scaled with its aspect ratio
		// kept: 600x450 becomes 300x225. Math.max keeps the height at least 1.
		if (thumbnail.getWidth() > THUMBNAIL_WIDTH) {
			thumbnail = Bitmap.createScaledBitmap(thumbnail, THUMBNAIL_WIDTH,
					Math.max(1, thumbnail.getHeight() * THUMBNAIL_WIDTH / thumbnail.getWidth()), true);
		}
		// The thumbnail name is the picture's name with "thumb_" in front.
		File thumbnailFile = new File(dir, "thumb_" + picture.getName());
		OutputStream out = new FileOutputStream(thumbnailFile);
		// JPEG at quality 80, which matches the thumbnail MIME type set below.
		thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();

		Message message = newMessage(3);
		message.setPicUrl(Uri.fromFile(picture).toString());
		message.setPicHeight(bounds.outHeight);
		message.setPicWidth(bounds.outWidth);
		message.setPicMimeFormat(bounds.outMimeType != null ? bounds.outMimeType : "image/jpeg");
		message.setPicThumbUrl(Uri.fromFile(thumbnailFile).toString());
		message.setPicThumbHeight(thumbnail.getHeight());
		message.setPicThumbWidth(thumbnail.getWidth());
		message.setPicThumbMimeFormat("image/jpeg");
		// Both streams are passed to the upload request still open; this method does not close
		// them.
		upload(message, new FileInputStream(picture), new FileInputStream(thumbnailFile));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			// An 8 KiB buffer. read returns -1 at the end of the stream, which ends the loop.
			byte[] buffer = new byte[8 * 1024];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} finally {
			// The finally block runs whether the copy succeeds or throws.
			in.close();
			out.close();
		}
	}

	/**
	 * A message from the user, not yet uploaded. Before the user exists its user alias is "temp",
	 * which the upload replaces with the real one.
	 */
	private Message newMessage(int type) {
		String userAlias = settings.getUserAlias();
		if (StringUtils.isEmpty(userAlias)) {
			userAlias = "temp";
		}
		Message message = new Message();
		// The alias is the user alias, then "_", then the current time in milliseconds.
		message.setAlias(userAlias + "_" + System.currentTimeMillis());
		message.setMessageUserAlias(userAlias);
		message.setMessageType(type);
		// Marked read because it is the user's own message; markRead only looks at unread agent
		// messages.
		message.setRead(true);
		message.setUploadState(0);
		// The creation time comes from the network clock rather than the device clock.
		message.setCreatedMillis(CommonUtils.getNetworkTime());
		message.setChannelId(channelId);
		// This may still be 0 if the conversation loader has not reported an id yet.
		message.setHostConversationId(conversationId);
		return message;
	}

	/**
	 * Stores the message (shown as pending), then queues its upload.
	 */
	private void upload(Message message, InputStream picture, InputStream thumbnail) {
		// Saving and broadcasting come first, so the receiver reloads the list and the message
		// appears before the upload starts.
		new DataStore(this).saveMessage(message);
		BroadcastUtils.sendBroadcast(this, MESSAGES_UPDATED_ACTION);
		List<Message> list = new ArrayList<Message>();
		list.add(message);
		// The conversation alias is the numeric id as text, "0" when no id is known yet.
		Conversation conversation = new Conversation.Builder().alias(Long.toString(conversationId))
				.conversationHostUserAlias(message.getMessageUserAlias()).appAlias(settings.getAppId())
				.messages(list).build();
		MessageServiceHelper.startUpload(this, new UploadMessageRequest().setConversation(conversation)
				.setPicInputStream(picture).setPicThumbInputStream(thumbnail));
	}

	/**
	 * With voice messaging on, holding the mic records a voice message for this conversation.
	 */
	private void attachMic() {
		if (settings.isVoiceMessagingEnabled()) {
			// Created at most once, because the conversation callback calls attachMic only while
			// recordListener is null.
			recordListener = new RecordTouchListener(this, new AudioRecorder(this), channelId, Long.toString(conversationId));
			View mic = findViewById(R.id.hotline_record);
			mic.setOnTouchListener(recordListener);
			mic.setVisibility(View.VISIBLE);
			// Permission is requested after the mic is shown; this class has no handler for the
			// permission result.
			if (!PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO }, REQUEST_RECORD_AUDIO);
			}
		}
	}

	/**
	 * Marks the shown agent messages read, here and on the server.
	 */
	private void markRead(List<Message> shown) {
		DataStore store = new DataStore(this);
		boolean marked = false;
		for (Message message : shown) {
			// Only unread agent messages change, and each one is saved separately.
			if (message.isAgentMessage() && !message.isRead()) {
				message.setRead(true);
				store.saveMessage(message);
				marked = true;
			}
		}
		// The broadcast and the server request happen once per call, and only if at least one
		// message changed.
		if (marked) {
			CommonUtils.sendUnreadCountBroadcast(this);
			MessageServiceHelper.send(this, new ConversationReadRequest(channelId,
					conversationId > 0 ? Long.toString(conversationId) : null));
		}
	}

	private final LoaderManager.LoaderCallbacks<Object> channelCallbacks = new LoaderManager.LoaderCallbacks<Object>() {
		@SuppressWarnings("unchecked")
		@Override
		public Loader<Object> onCreateLoader(int id, Bundle args) {
			// Without an id, the no-argument ChannelLoader constructor chooses the channel.
			return channelId == null ? new ChannelLoader(ConversationDetailActivity.this)
					: new ChannelLoader(ConversationDetailActivity.this, channelId);
		}

		@Override
		public void onLoadFinished(Loader<Object> loader, Object data) {
			Channel channel = (Channel) data;
			// A null result leaves the screen without a channel, and the other two loaders never
			// start.
			if (channel == null) {
				return;
			}
			if (getSupportActionBar() != null) {
				getSupportActionBar().setTitle(channel.getName());
			}
			if (channelId == null) {
				channelId = channel.getId();
			}
			// Uses initLoader, so a repeated channel result reuses the existing loaders instead of
			// restarting them.
			getSupportLoaderManager().initLoader(LOADER_CONVERSATION, null, conversationCallbacks);
			getSupportLoaderManager().initLoader(LOADER_MESSAGES, null, messagesCallbacks);
		}

		@Override
		public void onLoaderReset(Loader<Object> loader) {
		}
	};

	private final LoaderManager.LoaderCallbacks<Object> conversationCallbacks = new LoaderManager.LoaderCallbacks<Object>() {
		@SuppressWarnings("unchecked")
		@Override
		public Loader<Object> onCreateLoader(int id, Bundle args) {
			return new ConversationLoader(ConversationDetailActivity.this, channelId);
		}

		@Override
		public void onLoadFinished(Loader<Object> loader, Object data) {
			if (data != null) {
				// A null conversation leaves the previous id in place.
				conversationId = ((Conversation) data).getConversationId();
			}
			// Runs on the first conversation result, so the recorder gets whatever conversation id
			// is known then, which may be 0.
			if (recordListener == null) {
				attachMic();
			}
		}

		@Override
		public void onLoaderReset(Loader<Object> loader) {
		}
	};

	private final LoaderManager.LoaderCallbacks<List<Message>> messagesCallbacks = new LoaderManager.LoaderCallbacks<List<Message>>() {
		@SuppressWarnings("unchecked")
		@Override
		public Loader<List<Message>> onCreateLoader(int id, Bundle args) {
			return new MessageListLoader(ConversationDetailActivity.this, channelId);
		}

		@Override
		public void onLoadFinished(Loader<List<Message>> loader, List<Message> data) {
			// The loader clears a list it has replaced, and the adapter reads this list by reference.
			messages.clear();
			messages.addAll(data);
			adapter.notifyDataSetChanged();
			// Runs on every load, so agent messages that arrive while the screen is open are
			// marked read straight away.
			markRead(messages);
		}

		@Override
		public void onLoaderReset(Loader<List<Message>> loader) {
		}
	};
}
