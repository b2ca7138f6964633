package com.tordemex.konotor.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.tordemex.konotor.asynctask.AudioPlayer;

/**
 * The seek bar of a voice message row. While its message plays it mirrors the shared player's
 * position (PlaybackProgressThread); when seeking is enabled, dragging it moves the playback.
 */
public class MediaProgressBar extends SeekBar implements SeekBar.OnSeekBarChangeListener
{
	public ImageView		playButton;
	public Activity			activity;
	volatile boolean		playing;

	public MediaProgressBar(Context context)
	{
		super(context);
		setOnSeekBarChangeListener(this);
	}

	public MediaProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnSeekBarChangeListener(this);
	}

	public void enableSeek()
	{
		setEnabled(true);
	}

	/**
	 * A disabled bar ignores touches.
	 */
	public void disableSeek()
	{
		setEnabled(false);
	}

	/**
	 * Follows AudioPlayer.mediaPlayer, which must be playing, until it stops or stopProgress is
	 * called.
	 */
	public void startProgress()
	{
		new PlaybackProgressThread(this).start();
	}

	public void stopProgress()
	{
		playing = false;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (fromUser && playing)
		{
			AudioPlayer.mediaPlayer.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
