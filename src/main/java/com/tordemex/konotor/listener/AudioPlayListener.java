/*
 * Click handler for an audio message's play button. Each click marks the message read and puts its
 * alias in the extras map. The read fade runs only on the first such click, while the message is
 * neither read nor flagged as played. After that, the button's Boolean tag picks the action. With
 * no tag or false, it shows the stop icon, builds an AudioPlayer for the file, resets the shared
 * player and starts the new one on its own thread. With true, it resets the shared player and
 * restores the play icon. Either way the tag is flipped.
 */
package com.tordemex.konotor.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordemex.konotor.asynctask.AudioPlayer;
import com.tordemex.konotor.asynctask.PlayTaskBuilder;
import com.tordemex.konotor.common.CommonUtils;
import com.tordemex.konotor.layout.MediaProgressBar;
import com.tordemex.konotor.model.Message;
import com.ralrolor.hotline.R;
import com.ralrolor.hotline.adapter.MessageAdapter;
import com.ralrolor.hotline.util.ThemeUtils;

import java.io.File;
import java.util.Map;

public class AudioPlayListener implements View.OnClickListener
{
	private File				file;
	private SeekBar				seekBar;
	private String				channelAlias;
	private String				messageAlias;
	private Context				context;
	private String				conversationId;
	private Activity			activity;
	private TextView			durationView;
	private ProgressBar			progressBar;
	private MessageAdapter		adapter;
	private AudioPlayer			player;
	/**
	 * Package-visible so ReadTransitionRunnable can swap this button's background.
	 */
	View							playButton;
	private boolean				autoStart;
	private Map<String, String>	extras	= null;
	private Message				message;
	private boolean				played;

	public AudioPlayListener(File file, SeekBar seekBar, Context context, String channelAlias, String messageAlias, String conversationId,
			Activity activity, TextView timeView, ProgressBar progressBar, MessageAdapter adapter, View play, Message message,
			Map<String, String> extras)
	{
		this.file = file;
		this.seekBar = seekBar;
		this.channelAlias = channelAlias;
		this.messageAlias = messageAlias;
		this.context = context;
		this.conversationId = conversationId;
		this.activity = activity;
		this.durationView = timeView;
		this.progressBar = progressBar;
		this.adapter = adapter;
		this.playButton = play;
		this.message = message;
		this.extras = extras;
	}

	public void setPlayed(boolean played)
	{
		this.played = played;
	}

	public void setAutoStart(boolean autoStart)
	{
		this.autoStart = autoStart;

	}

	@Override
	public void onClick(View v)
	{
		// setRead(true) follows, so later clicks never repeat the fade. setPlayed(true) suppresses
		// it even for an unread message.
		if (!played && !this.message.isRead())
		{
			activity.runOnUiThread(new ReadTransitionRunnable(this));
		}
		this.message.setRead(true);
		// The alias is stored with an empty value. extras must not be null, or this throws before
		// any playback starts.
		extras.put(messageAlias, "");

		// A button that has never been clicked has no tag, so it counts as not playing and the
		// first click starts playback.
		Boolean playing = (Boolean) v.getTag();
		if (playing == null)
		{
			playing = false;
		}
		if (!playing)
		{
			try
			{
				ImageView image = (ImageView) v;
				image.setImageResource(ThemeUtils.getAttrResourceId(context, R.attr.hotlineStopIcon));

				player = new PlayTaskBuilder().withFile(file).withSeekBar((MediaProgressBar) seekBar).withContext(context)
						.withConversationId(conversationId).withActivity(activity).withPlayButton(v).withDurationView(durationView)
						.withProgressBar(progressBar).withAdapter(adapter).withChannelAlias(channelAlias).withMessageAlias(messageAlias)
						.withAutoStart(autoStart).withMessage(message).build();
				AudioPlayer.reset();
			}
			catch (final Exception e)
			{
				CommonUtils.logException(e);
			}
			new Thread(player).start();
			// Marks the button as playing, so the next click on it takes the stop branch.
			v.setTag(true);
		}
		else
		{
			try
			{
				v.setTag(false);

				ImageView image = (ImageView) v;
				image.setImageResource(ThemeUtils.getAttrResourceId(context, R.attr.hotlinePlayIcon));
				AudioPlayer.reset();
			}
			catch (final Exception e)
			{
				CommonUtils.logException(e);
			}
		}

	}
}
