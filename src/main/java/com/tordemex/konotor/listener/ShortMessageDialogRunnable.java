/*
 * Posted to the UI thread by handleRecordedFile for recordings under a second, it shows a yes/no
 * dialog. Yes sends the file through ConfirmClickListener, and no deletes it through
 * DeleteClickListener. Both listeners read the owner, context and file fields held here.
 */
package com.tordemex.konotor.listener;

import android.app.AlertDialog;
import android.content.Context;

import com.ralrolor.hotline.R;

import java.io.File;

class ShortMessageDialogRunnable implements Runnable
{
	final BaseTouchHandler	owner;
	final Context				context;
	final File				file;

	ShortMessageDialogRunnable(BaseTouchHandler baseTouchHandler, Context context, File file)
	{
		this.owner = baseTouchHandler;
		this.context = context;
		this.file = file;
	}

	@Override
	public void run()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(R.string.hotline_message_short_message_title);
		builder.setMessage(R.string.hotline_message_short_message);

		builder.setPositiveButton(R.string.hotline_label_yes, new ConfirmClickListener(this));
		builder.setNegativeButton(R.string.hotline_label_no, new DeleteClickListener(this));
		builder.setIcon(R.drawable.hotline_ic_info);

		builder.show();
	}
}
