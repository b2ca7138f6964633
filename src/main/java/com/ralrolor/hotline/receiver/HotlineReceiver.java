package com.ralrolor.hotline.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrolor.hotline.service.helper.MessageServiceHelper;
import com.ralrolor.hotline.service.message.FetchMessagesRequest;
import com.tordemex.konotor.common.SdkInitializer;

/**
 * Woken by the hourly alarm (AlarmSetupHandler): replays the backlog of failed calls, then fetches
 * new messages.
 */
public class HotlineReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SdkInitializer.handleBacklog(context);
		MessageServiceHelper.startFetchMessages(context, new FetchMessagesRequest());
	}
}
