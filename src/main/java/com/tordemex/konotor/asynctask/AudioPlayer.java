package com.tordemex.konotor.asynctask;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.tordemex.konotor.common.CommonUtils;
import com.tordemex.konotor.common.SdkInitializer;
import com.tordemex.konotor.layout.MediaProgressBar;
import com.ralrolor.hotline.R;
import com.ralrolor.hotline.adapter.MessageAdapter;
import com.ralrolor.hotline.util.ThemeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays one voice message on the shared media player. A message whose file is not there yet is
 * first downloaded from its URL into that file. One message plays at a time: reset() stops it.
 */
public class AudioPlayer implements Runnable
{
	public static MediaPlayer		mediaPlayer;
	private static MediaProgressBar	current;

	private final File				file;
	private final MediaProgressBar	seekBar;
	private final Context			context;
	private final Activity			activity;
	private final View				playButton;
	private final MessageAdapter	adapter;
	private final String			messageAlias;
	private final String			url;

	AudioPlayer(PlayTaskBuilder builder)
	{
		this.file = builder.file;
		this.seekBar = builder.seekBar;
		this.context = builder.context;
		this.activity = builder.activity;
		this.playButton = builder.playButton;
		this.adapter = builder.adapter;
		this.messageAlias = builder.messageAlias;
		this.url = builder.message.getBinaryUrl();
	}

	/**
	 * Stops the playing message, if any, and its progress. The player is kept, idle, for the next
	 * message.
	 */
	public static synchronized void reset()
	{
		if (current != null)
		{
			current.stopProgress();
			current = null;
		}
		if (mediaPlayer != null)
		{
			mediaPlayer.reset();
		}
		SdkInitializer.playingMessageAlias = null;
	}

	@Override
	public void run()
	{
		try
		{
			if (!file.exists() && url != null)
			{
				download();
			}
			synchronized (AudioPlayer.class)
			{
				if (mediaPlayer == null)
				{
					mediaPlayer = new MediaPlayer();
				}
				mediaPlayer.setDataSource(file.getAbsolutePath());
				mediaPlayer.prepare();
				mediaPlayer.start();
				current = seekBar;
				// Only the playing message's bar can be seeked (MessageAdapter).
				SdkInitializer.playingMessageAlias = messageAlias;
			}
			seekBar.startProgress();
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					adapter.notifyDataSetChanged();
				}
			});
		}
		catch (final Exception e)
		{
			CommonUtils.logException(e);
			reset();
			playButton.setTag(false);
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					((ImageView) playButton).setImageResource(ThemeUtils.getAttrResourceId(context, R.attr.hotlinePlayIcon));
				}
			});
		}
	}

	private void download() throws Exception
	{
		InputStream in = CommonUtils.openUrlStream(url);
		if (in == null)
		{
			throw new IllegalStateException("Cannot download " + url);
		}
		File part = new File(file.getPath() + ".part");
		OutputStream out = new FileOutputStream(part);
		try
		{
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
			{
				out.write(buffer, 0, n);
			}
		}
		finally
		{
			in.close();
			out.close();
		}
		part.renameTo(file);
	}
}
