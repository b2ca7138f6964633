/*
 * Turns alternating name and value strings into a JSON object on the caller's thread. It then
 * posts that object as a named event on the given executor, where a send failure is only logged.
 */
package com.rallelio.sdk.internal.events;

import com.rallelio.sdk.internal.api.ButtonApi;
import com.rallelio.sdk.internal.util.ButtonLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Executor;

/**
 * Sends SDK events with their properties to the Button service, off the calling thread.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    private final ButtonApi mApi;
    private final Executor mExecutor;

    public EventTracker(final ButtonApi api, final Executor executor) {
        mApi = api;
        mExecutor = executor;
    }

    /**
     * @param keysAndValues property names and values, alternating
     */
    public void trackEventWithProperties(final String event, final String... keysAndValues) {
        final JSONObject properties = new JSONObject();
        try {
            // Pairs are read two at a time and an odd trailing name is ignored, so ("a","1","b")
            // gives {"a":"1"}; a null value is kept as JSON null.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                properties.put(keysAndValues[i], keysAndValues[i + 1] == null ? JSONObject.NULL : keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // A null name makes put throw, and that reaches the caller unchecked.
            throw new IllegalArgumentException(e);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mApi.postEvent(event, properties);
                } catch (Exception e) {
                    ButtonLog.warn(TAG, "Could not send event " + event, e);
                }
            }
        });
    }

}
