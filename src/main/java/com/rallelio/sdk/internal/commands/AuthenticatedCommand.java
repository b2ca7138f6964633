package com.rallelio.sdk.internal.commands;

import android.text.TextUtils;

import com.rallelio.sdk.internal.api.ButtonApi;
import com.rallelio.sdk.internal.core.Storage;

/**
 * A call to the Button service that needs the application id. Commands with the same key do the
 * same work, so a queue runs only one of them.
 */
public abstract class AuthenticatedCommand<T> {

    protected final ButtonApi mApi;
    protected final Storage mStorage;

    public AuthenticatedCommand(final ButtonApi api, final Storage storage) {
        mApi = api;
        mStorage = storage;
    }

    /**
     * Subclasses call this first; it refuses to go on without an application id.
     */
    public T execute() throws Exception {
        if (TextUtils.isEmpty(mApi.getAppId())) {
            throw new IllegalStateException("No application id configured (string rallelio_app_id).");
        }
        return null;
    }

    public abstract String key();

}
