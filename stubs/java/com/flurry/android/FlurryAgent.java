/*
 * Stand-in for the Flurry analytics agent: the served versions lack onStartSession(Context,
 * String), which the app calls, and an analytics service is not rebuilt here. It sends nothing;
 * it keeps the API key, the open sessions and the logged events in memory, so a run or test can
 * see them.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FlurryAgent {
    private static String apiKey;
    private static int openSessions;
    private static final List<String> events = new ArrayList<String>();

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context context, String key) {
        apiKey = key;
        openSessions++;
    }

    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
    }

    public static synchronized void logEvent(String eventId) {
        events.add(eventId);
    }

    // this stand-in's own accessors

    public static synchronized String getApiKey() {
        return apiKey;
    }

    public static synchronized int getOpenSessions() {
        return openSessions;
    }

    public static synchronized List<String> getLoggedEvents() {
        return new ArrayList<String>(events);
    }
}
