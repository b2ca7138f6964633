/*
 * Posted to the UI thread when playback stops; it moves the seek bar thumb offset to 9999 and
 * shows the theme's play icon on the button.
 */
package com.tordemex.konotor.layout;

import com.ralrolor.hotline.R;
import com.ralrolor.hotline.util.ThemeUtils;

class PlayIconRunnable implements Runnable
{
	final PlaybackProgressThread	owner;

	PlayIconRunnable(PlaybackProgressThread owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		this.owner.progressBar.setThumbOffset(9999);
		this.owner.progressBar.playButton.setImageResource(ThemeUtils.getAttrResourceId(this.owner.progressBar.activity,
				R.attr.hotlinePlayIcon));
	}
}
