/*
 * Holds the two push service keys read from JSON, mapping application_id and client_key onto
 * camel-case fields; both stay null when their keys are absent.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Push service keys.
 */
public class PushNotification {

    /**
     * Passed through unchanged; nothing here checks the form of either key.
     */
    @SerializedName("application_id")
    @Expose
    private String applicationId;
    @SerializedName("client_key")
    @Expose
    private String clientKey;

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

}
