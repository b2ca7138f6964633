package com.rallelio.sdk.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * An action a partner app offers for a button (e.g. a ride), as returned by the Button service.
 */
public class AppAction {

    private final String mTitle;
    private final Uri mPreviewUri;

    public AppAction(final String title, final Uri previewUri) {
        mTitle = title;
        mPreviewUri = previewUri;
    }

    public String getTitle() {
        return mTitle;
    }

    public Uri getPreviewUri() {
        return mPreviewUri;
    }

    /**
     * Opens the action's preview. The context may be an application context, hence the new task.
     */
    public void invokePreview(final Context context) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, mPreviewUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
