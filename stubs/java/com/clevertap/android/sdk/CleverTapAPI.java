/*
 * Stand-in for the CleverTap engagement and push SDK: the served versions no longer have
 * getInstance(Context) nor the event, data and profile handlers the app calls, and an engagement
 * service is not rebuilt here. It sends nothing; it keeps the events, the user profile and the
 * push registration it is given in memory, so a run or test can see them.
 */
package com.clevertap.android.sdk;

import android.content.Context;

import com.clevertap.android.sdk.exceptions.InvalidEventNameException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CleverTapAPI {
    private static CleverTapAPI instance;

    public final EventHandler event = new EventHandler();
    public final DataHandler data = new DataHandler();
    public final ProfileHandler profile = new ProfileHandler();
    private boolean personalization;
    private String currentActivity;

    private CleverTapAPI() {
    }

    public static synchronized CleverTapAPI getInstance(Context context) {
        if (instance == null) {
            instance = new CleverTapAPI();
        }
        return instance;
    }

    public synchronized void enablePersonalization() {
        personalization = true;
    }

    public synchronized boolean isPersonalizationEnabled() {
        return personalization;
    }

    synchronized void setCurrentActivity(String name) {
        currentActivity = name;
    }

    /** The activity in front, null when none (this stand-in's own accessor). */
    public synchronized String getCurrentActivity() {
        return currentActivity;
    }

    /** One recorded event. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> properties;
        public final List<HashMap<String, Object>> items;

        Event(String name, Map<String, Object> properties, List<HashMap<String, Object>> items) {
            this.name = name;
            this.properties = properties == null ? new HashMap<String, Object>() : new HashMap<String, Object>(properties);
            this.items = items == null ? Collections.<HashMap<String, Object>>emptyList() : new ArrayList<HashMap<String, Object>>(items);
        }
    }

    public static final class EventHandler {
        private final List<Event> events = new ArrayList<Event>();

        EventHandler() {
        }

        /** Records the event; one without a name is dropped. */
        public synchronized void push(String eventName, Map<String, Object> properties) {
            if (eventName != null && eventName.trim().length() > 0) {
                events.add(new Event(eventName, properties, null));
            }
        }

        /** Records a charge-like event with its items; it needs a name. */
        public synchronized void push(String eventName, HashMap<String, Object> details,
                                      ArrayList<HashMap<String, Object>> items) throws InvalidEventNameException {
            if (eventName == null || eventName.trim().length() == 0) {
                throw new InvalidEventNameException("event name is empty");
            }
            events.add(new Event(eventName, details, items));
        }

        public synchronized List<Event> getEvents() {
            return new ArrayList<Event>(events);
        }
    }

    public static final class DataHandler {
        private String pushRegistrationId;

        DataHandler() {
        }

        /** Keeps the push registration id, or forgets it when register is false. */
        public synchronized void pushGcmRegistrationId(String registrationId, boolean register) {
            pushRegistrationId = register ? registrationId : null;
        }

        public synchronized String getPushRegistrationId() {
            return pushRegistrationId;
        }
    }

    public static final class ProfileHandler {
        private final Map<String, Object> values = new LinkedHashMap<String, Object>();

        ProfileHandler() {
        }

        /** Adds the values to the user's profile; a later value for a key replaces the earlier one. */
        public synchronized void push(Map<String, Object> profile) {
            if (profile != null) {
                values.putAll(profile);
            }
        }

        public synchronized Map<String, Object> getValues() {
            return new LinkedHashMap<String, Object>(values);
        }
    }
}
