package com.ralrolor.hotline.util;

import android.content.Context;
import android.content.Intent;

import com.tordemex.konotor.model.Message;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.service.ServiceCallback;
import com.ralrolor.hotline.service.message.ISvcResponse;

/**
 * Holds everything MessageDispatcher.dispatch needs, so dispatch can run once the service replies.
 */
final class MessageSendCallback implements ServiceCallback {
    final Intent intent;
    final boolean flag;
    final Context context;
    final HotlineSettings config;
    final Message message;

    MessageSendCallback(final Context context, final Intent intent, final Message msg, final boolean flag, final HotlineSettings config) {
        this.context = context;
        this.intent = intent;
        this.message = msg;
        this.flag = flag;
        this.config = config;
    }

    @Override
    public void onResponse(final ISvcResponse iSvcResponse, final boolean success) {
        MessageDispatcher.dispatch(context, intent, message, flag, config);
    }
}
