/*
 * Callback handed to the recorder for one press; handleMessage always clears the listener's
 * recording flag first. A message whose bundle carries a kon_a action is handled and returns
 * early. For kon_m_i_r it stops the recorder without passing the file on, and any other action
 * does nothing more. A null message, or one without that key, stops recording and hands the file
 * to handleRecordedFile for the length check.
 */
package com.tordemex.konotor.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.tordemex.konotor.common.CommonUtils;
import com.ralrolor.hotline.util.HotlineLog;

import java.io.File;

class RecordHandlerCallback implements Handler.Callback
{
	final RecordTouchListener	owner;
	private View				view;
	private MotionEvent			event;

	public RecordHandlerCallback(RecordTouchListener touchListener, View view, MotionEvent event)
	{
		this.owner = touchListener;
		this.view = view;
		this.event = event;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		owner.recording = false;

		if (msg != null)
		{
			final Bundle bundle = msg.getData();
			if (bundle != null)
			{
				final String action = bundle.getString("kon_a");
				if (action != null)
				{
					if (action.equals("kon_m_i_r"))
					{
						owner.recorder.stopRecording();
					}
					// Any non-null action returns here, so only messages without one reach the
					// send path below.
					return true;
				}
			}
		}

		try
		{
			HotlineLog.logDebug(RecordTouchListener.TAG, "Audio already recording. Stop recording");
			File file = owner.recorder.stopRecording();
			// The owner is both the touch handler and the holder of context, so the file returns
			// to the same listener's onRecordingReady or dialog.
			owner.handleRecordedFile(owner.context, file);
		}
		catch (final Exception e1)
		{
			CommonUtils.logException(e1);
		}

		return true;
	}
}
