package com.ralrolor.hotline.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordemex.konotor.common.SdkInitializer;

/**
 * Woken by the hourly alarm (AlarmSetupHandler): replays the backlog of failed calls.
 */
public class HotlineReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SdkInitializer.handleBacklog(context);
	}
}
