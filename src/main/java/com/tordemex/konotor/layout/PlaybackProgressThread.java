/*
 * Background thread that follows the shared AudioPlayer.mediaPlayer. It marks the bar as playing,
 * sets the bar maximum to the track duration and posts the stop icon. It then polls every 50 ms,
 * copying the current position into the bar, until playback ends or the bar's playing flag is
 * cleared. Finally it resets the bar to 0 and posts the play icon.
 */
package com.tordemex.konotor.layout;

import com.tordemex.konotor.asynctask.AudioPlayer;
import com.tordemex.konotor.common.CommonUtils;

class PlaybackProgressThread extends Thread
{
	final MediaProgressBar	progressBar;

	PlaybackProgressThread(MediaProgressBar progressBar)
	{
		this.progressBar = progressBar;
	}

	@Override
	public void run()
	{
		try
		{
			progressBar.playing = true;
			progressBar.playButton.setTag(true);

			progressBar.setMax(AudioPlayer.mediaPlayer.getDuration());
			progressBar.activity.runOnUiThread(new StopIconRunnable(this));

			while (progressBar.playing && AudioPlayer.mediaPlayer.isPlaying())
			{
				sleep(50);
				// Checked again after the sleep, so a track that ended during the wait is not
				// asked for its position.
				if (!AudioPlayer.mediaPlayer.isPlaying())
				{
					break;
				}
				try
				{
					progressBar.setProgress(AudioPlayer.mediaPlayer.getCurrentPosition());
				}
				catch (final Exception e)
				{
					CommonUtils.logException(e);
				}
			}
			progressBar.setProgress(0);
			progressBar.playButton.setTag(false);
			progressBar.activity.runOnUiThread(new PlayIconRunnable(this));
		}
		catch (final InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
