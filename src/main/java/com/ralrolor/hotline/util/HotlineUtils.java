package com.ralrolor.hotline.util;

import android.content.Context;

import com.ralrolor.hotline.common.BroadcastUtils;

public class HotlineUtils {

    /** Tells listeners in this process that the user's details reached the server. */
    public static void notifyUserUpdated(Context context) {
        BroadcastUtils.sendSuccessBroadcast(context, "com.ralrolor.hotline.actions.UserUpdatedAction");
    }
}
