/*
 * Posted to the UI thread when playback starts; it sets the seek bar thumb offset to 1 and shows
 * the theme's stop icon on the button.
 */
package com.tordemex.konotor.layout;

import com.ralrolor.hotline.R;
import com.ralrolor.hotline.util.ThemeUtils;

class StopIconRunnable implements Runnable
{
	final PlaybackProgressThread	owner;

	StopIconRunnable(PlaybackProgressThread owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		this.owner.progressBar.setThumbOffset(1);
		this.owner.progressBar.playButton.setImageResource(ThemeUtils.getAttrResourceId(this.owner.progressBar.activity,
				R.attr.hotlineStopIcon));
	}
}
