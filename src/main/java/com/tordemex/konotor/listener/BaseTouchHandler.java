/*
 * Turns raw touch events on a record button into recording steps that subclasses implement.
 * ACTION_DOWN, when not already recording, saves the button's screen position and height, passes
 * the position to the recorder, calls onTouchStart and notes the time. ACTION_UP then takes one of
 * several paths: it ends the recording, switches to hands-free recording after a quick tap, or
 * cancels when released outside the button's vertical band. handleRecordedFile routes the finished
 * file.
 */
package com.tordemex.konotor.listener;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.tordemex.konotor.common.AudioRecorder;
import com.tordemex.konotor.common.CommonUtils;

import java.io.File;

abstract class BaseTouchHandler
{

	protected AudioRecorder	recorder;
	/**
	 * Set only by a quick tap, so the recording keeps running after the finger lifts. The next
	 * press is then ignored, and its release ends the recording.
	 */
	protected boolean			recording;
	private int					startX;
	private int					startY;
	private long				startTime;
	
	protected void handleRecordedFile(final Context context, final File file)
	{
		try
		{
			// recordings shorter than a second need confirmation before sending
			if (recorder.getDuration() < 1000)
			{
				// When the context is not an Activity, no dialog appears and the short file is
				// neither sent nor deleted.
				if (context instanceof Activity)
				{
					((Activity) context).runOnUiThread(new ShortMessageDialogRunnable(this, context, file));
				}
			}
			else
			{
				onRecordingReady(file, recorder);
			}
		}
		catch (final Exception e1)
		{
			CommonUtils.logException(e1);
		}
	}

	protected abstract void onTouchStart(View view, MotionEvent event);

	protected abstract void onRecordingReady(File file, AudioRecorder recorder);

	protected abstract void onTouchEnd(View view, MotionEvent event);

	public boolean handleTouch(View view, MotionEvent event)
	{

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (!recording)
			{
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				startX = location[0];
				startY = location[1];
				// Kept in a shared static that the release check below reads to size the accepted
				// band.
				CommonUtils.RECORD_BUTTON_HEIGHT = view.getHeight();
				recorder.setStartX(startX);
				recorder.setStartY(startY);

				onTouchStart(view, event);
				startTime = System.currentTimeMillis();
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (recording)
			{
				recording = false;

				onTouchEnd(view, event);
			}
			else if (System.currentTimeMillis() - startTime < 400)
			{
				// Example: a press at time t released at t+300 ms leaves the recorder running. The
				// next release reaches the recording branch and stops it.
				recording = true;
			}
			else
			{

				float posX = event.getRawX();
				float posY = event.getRawY();

				// The accepted band runs from the button's top edge down by its height
				// (CommonUtils.RECORD_BUTTON_HEIGHT pixels).
				int maxY = CommonUtils.RECORD_BUTTON_HEIGHT + startY;
				int minY = startY;

				// releasing outside the button's vertical area cancels the recording
				if ((posY < minY) || (posY > maxY))
				{
					recording = false;
					recorder.cancelRecording();
				}
				else
				{
					recording = false;

					onTouchEnd(view, event);
				}
			}
		}
		// Every event is reported as consumed, including moves and other actions that are ignored
		// here.
		return true;
	}

}
