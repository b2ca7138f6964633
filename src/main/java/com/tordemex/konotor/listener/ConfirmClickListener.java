/*
 * Positive button of the short-recording dialog. It closes the dialog and passes the kept file and
 * the handler's recorder to onRecordingReady, so the clip is sent anyway.
 */
package com.tordemex.konotor.listener;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener
{
	final ShortMessageDialogRunnable	owner;

	ConfirmClickListener(ShortMessageDialogRunnable shortMessageDialogRunnable)
	{
		owner = shortMessageDialogRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
		owner.owner.onRecordingReady(owner.file, owner.owner.recorder);
	}
}
