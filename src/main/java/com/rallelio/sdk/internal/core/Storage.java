package com.rallelio.sdk.internal.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's persistent state, kept in its own shared preferences.
 */
public class Storage {

    private static final String PREFERENCES = "com.rallelio.sdk";
    private static final String KEY_REFERRER = "referrer";

    private final SharedPreferences mPreferences;

    public Storage(final Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The referrer that attributes this install; orders are reported with it.
     */
    public String getReferrer() {
        return mPreferences.getString(KEY_REFERRER, null);
    }

    public void setInstallReferrer(final String referrer) {
        mPreferences.edit().putString(KEY_REFERRER, referrer).apply();
    }

}
