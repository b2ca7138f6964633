/*
 * Service callback that, when a response arrives, passes its stored context, intent, message,
 * activity-start flag and settings on to MessageDispatcher.dispatch.
 */
package com.ralrolor.hotline.util;

import android.content.Context;
import android.content.Intent;

import com.tordemex.konotor.model.Message;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.service.ServiceCallback;
import com.ralrolor.hotline.service.message.ISvcResponse;

final class MessageSendCallback implements ServiceCallback {
    final Intent intent;
    final boolean startActivity;
    final Context context;
    final HotlineSettings settings;
    final Message message;

    MessageSendCallback(final Context context, final Intent intent, final Message msg, final boolean startActivity, final HotlineSettings settings) {
        this.context = context;
        this.intent = intent;
        this.message = msg;
        this.startActivity = startActivity;
        this.settings = settings;
    }

    @Override
    public void onResponse(final ISvcResponse iSvcResponse, final boolean success) {
        // Dispatch runs whether or not the call succeeded; the response and the success flag are
        // both ignored, so a failed call leads to the same dispatch.
        MessageDispatcher.dispatch(context, intent, message, startActivity, settings);
    }
}
