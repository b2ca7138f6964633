/*
 * Stand-in for the push registration service of Google Cloud Messaging, which no registry serves
 * any more. It registers nothing with a server: register() makes a registration id from the app
 * and the sender ids and keeps both in memory, so a run or test can see what was registered.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;
    private final Context context;
    private final List<String> senderIds = new ArrayList<String>();
    private String registrationId;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /** Registers the app for pushes from the given senders; fails without a sender id. */
    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("no sender id");
        }
        for (String id : senderIds) {
            if (id == null || id.trim().length() == 0) {
                throw new IOException("no sender id");
            }
        }
        this.senderIds.clear();
        this.senderIds.addAll(Arrays.asList(senderIds));
        registrationId = UUID.nameUUIDFromBytes((context.getPackageName() + ":" + this.senderIds).getBytes("UTF-8")).toString();
        return registrationId;
    }

    /** The last registration id, null before any (this stand-in's own accessor). */
    public synchronized String getRegistrationId() {
        return registrationId;
    }

    public synchronized List<String> getSenderIds() {
        return new ArrayList<String>(senderIds);
    }
}
