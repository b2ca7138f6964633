/*
 * Negative button of the short-recording dialog. It closes the dialog and deletes the recorded
 * file, so nothing is sent.
 */
package com.tordemex.konotor.listener;

import android.content.DialogInterface;

class DeleteClickListener implements DialogInterface.OnClickListener
{
	final ShortMessageDialogRunnable	owner;

	DeleteClickListener(ShortMessageDialogRunnable shortMessageDialogRunnable)
	{
		owner = shortMessageDialogRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
		owner.file.delete();
	}
}
