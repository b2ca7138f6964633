/*
 * Runs on the UI thread. It swaps the play button background for the read-transition drawable and
 * animates it over 5000 ms. The cast requires that resource to be a TransitionDrawable.
 */
package com.tordemex.konotor.listener;

import android.graphics.drawable.TransitionDrawable;

import com.ralrolor.hotline.R;

class ReadTransitionRunnable implements Runnable
{
	final AudioPlayListener	owner;

	ReadTransitionRunnable(AudioPlayListener audioPlayListener)
	{
		this.owner = audioPlayListener;
	}

	@Override
	public void run()
	{
		owner.playButton.setBackgroundResource(R.drawable.hotline_message_read_transition);
		TransitionDrawable transition = (TransitionDrawable) owner.playButton.getBackground();
		transition.startTransition(5000);
	}
}
