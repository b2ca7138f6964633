/*
 * Stand-in for the live-chat SDK's chat screen (the SDK is not served). It opens the chat for the
 * account and visitor set through ZopimChat and shows them; there is no agent behind it. It fails
 * to open when no account was set, as a chat needs one.
 */
package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zopim.android.sdk.api.ZopimChat;

public class ZopimChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = ZopimChat.getAccountKey();
        if (account == null || account.length() == 0) {
            finish();
            return;
        }
        ZopimChat.VisitorInfo visitor = ZopimChat.getVisitorInfo();
        StringBuilder text = new StringBuilder("Live chat (stand-in)\nAccount: ").append(account);
        if (visitor != null) {
            text.append("\nVisitor: ").append(visitor.getName()).append(" <").append(visitor.getEmail()).append('>');
        }
        TextView view = new TextView(this);
        view.setPadding(32, 32, 32, 32);
        view.setText(text);
        setContentView(view);
    }
}
