package com.ralrolor.hotline.util;

import android.content.Context;
import android.content.Intent;

import com.ralrolor.hotline.common.BroadcastUtils;
import com.ralrolor.hotline.common.HotlineSettings;
import com.tordemex.konotor.model.Message;

/**
 * Hands on the intent that waited for a message's send (MessageSendCallback): with the message's
 * channel as extra "channel_id", started as an activity when startActivity is set, else broadcast
 * within the process.
 */
final class MessageDispatcher {

    private MessageDispatcher() {
    }

    static void dispatch(Context context, Intent intent, Message message, boolean startActivity,
                         HotlineSettings settings) {
        if (intent == null) {
            return;
        }
        if (message != null) {
            intent.putExtra("channel_id", message.getChannelId());
        }
        if (startActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            BroadcastUtils.getLocalBroadcastManager(context).sendBroadcast(intent);
        }
    }
}
