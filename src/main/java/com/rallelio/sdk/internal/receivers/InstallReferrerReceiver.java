package com.rallelio.sdk.internal.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.rallelio.sdk.Button;
import com.rallelio.sdk.internal.util.ButtonLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Captures referrer data on Play store installs.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    private static final String TAG = "InstallReferrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String referrerRaw = intent.getStringExtra("referrer");
        Log.d(TAG, "Received install referrer: " + referrerRaw);

        if (TextUtils.isEmpty(referrerRaw)) {
            ButtonLog.visible("Recorded installation without referrer.");
            return;
        }

        // Stays the raw extra if decoding throws, e.g. on a malformed percent escape.
        String referrer = referrerRaw;
        try {
            referrer = URLDecoder.decode(referrerRaw, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException ignore) {}

        ButtonLog.visibleFormat("Recorded installation with referrer. (Referrer: %s, Raw: %s).", referrer, referrerRaw);

        // The SDK is started here because this broadcast can arrive before the app has started it.
        final Button button = Button.getButton(context);
        button.start();
        // The decoded value is stored, not the raw extra, unless it could not be decoded.
        button.getStorage().setInstallReferrer(referrer);
        button.getEventTracker().trackEventWithProperties("btn:app-install-referrer-received", "referrer", referrer);
    }

}
