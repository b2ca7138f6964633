/*
 * Each with-method sets one field and returns the same builder, so the calls chain in any order;
 * build() passes the builder to the AudioPlayer constructor, which copies the fields it plays from
 * into its own final fields.
 */
package com.tordemex.konotor.asynctask;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordemex.konotor.layout.MediaProgressBar;
import com.tordemex.konotor.model.Message;
import com.ralrolor.hotline.adapter.MessageAdapter;

import java.io.File;

/**
 * Collects what one playback needs. The duration view and the progress bar may be null.
 */
public class PlayTaskBuilder
{
	File				file;
	/**
	 * Becomes AudioPlayer's current bar, the one reset() stops, once playback starts.
	 */
	MediaProgressBar	seekBar;
	Context				context;
	String				conversationId;
	Activity			activity;
	/**
	 * When a playback fails it is cast to ImageView to put back the play icon, so it must be an
	 * ImageView for that path.
	 */
	View				playButton;
	TextView			durationView;
	ProgressBar			progressBar;
	MessageAdapter		adapter;
	String				channelAlias;
	String				messageAlias;
	boolean				autoStart;
	/**
	 * The AudioPlayer constructor calls getBinaryUrl on it at once, so it must be set before
	 * build().
	 */
	Message				message;

	public PlayTaskBuilder withFile(File file)
	{
		this.file = file;
		return this;
	}

	public PlayTaskBuilder withSeekBar(MediaProgressBar seekBar)
	{
		this.seekBar = seekBar;
		return this;
	}

	public PlayTaskBuilder withContext(Context context)
	{
		this.context = context;
		return this;
	}

	public PlayTaskBuilder withConversationId(String conversationId)
	{
		this.conversationId = conversationId;
		return this;
	}

	public PlayTaskBuilder withActivity(Activity activity)
	{
		this.activity = activity;
		return this;
	}

	public PlayTaskBuilder withPlayButton(View playButton)
	{
		this.playButton = playButton;
		return this;
	}

	public PlayTaskBuilder withDurationView(TextView durationView)
	{
		this.durationView = durationView;
		return this;
	}

	public PlayTaskBuilder withProgressBar(ProgressBar progressBar)
	{
		this.progressBar = progressBar;
		return this;
	}

	public PlayTaskBuilder withAdapter(MessageAdapter adapter)
	{
		this.adapter = adapter;
		return this;
	}

	public PlayTaskBuilder withChannelAlias(String channelAlias)
	{
		this.channelAlias = channelAlias;
		return this;
	}

	public PlayTaskBuilder withMessageAlias(String messageAlias)
	{
		this.messageAlias = messageAlias;
		return this;
	}

	public PlayTaskBuilder withAutoStart(boolean autoStart)
	{
		this.autoStart = autoStart;
		return this;
	}

	public PlayTaskBuilder withMessage(Message message)
	{
		this.message = message;
		return this;
	}

	/**
	 * Makes a new player on each call from the values set so far; later with-calls do not reach a
	 * player already built.
	 */
	public AudioPlayer build()
	{
		return new AudioPlayer(this);
	}
}
