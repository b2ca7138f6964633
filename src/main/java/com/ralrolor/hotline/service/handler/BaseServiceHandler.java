package com.ralrolor.hotline.service.handler;

import android.content.Context;

import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.service.message.ISvcRequest;

/**
 * 
 * BaseServiceHandler is a set up base class that gives basic functions of
 * getting reference to the context and the pref of the application. All other
 * handler implementations extend this class to get access to required
 * functionality.
 * 
 */
public abstract class BaseServiceHandler<T extends ISvcRequest> implements
        ServiceHandler<T> {

    /**
     * Both fields stay null until setPrefs and setContext are called, and the getters return
     * whatever was set. They must be injected before handle runs.
     */
    private HotlineSettings prefs;
    private Context context;

    @Override
    public void setPrefs(HotlineSettings prefs) {
        this.prefs = prefs;
    }

    public HotlineSettings getPrefs() {
        return prefs;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;

    }
}
