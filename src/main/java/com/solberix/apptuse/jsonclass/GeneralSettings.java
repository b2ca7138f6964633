/*
 * Gson model of general settings read from the JSON keys app_rating, app_sharing and web_bar, all
 * kept as strings exactly as received.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeneralSettings {

    @SerializedName("app_rating")
    @Expose
    private String appRating;
    @SerializedName("app_sharing")
    @Expose
    private String appSharing;
    @SerializedName("web_bar")
    @Expose
    private String web_bar;

    /**
     *
     * @return
     *     The appRating
     */
    public String getAppRating() {
        return appRating;
    }

    /**
     *
     * @param appRating
     *     The app_rating
     */
    public void setAppRating(String appRating) {
        this.appRating = appRating;
    }

    /**
     *
     * @return
     *     The appSharing
     */
    public String getAppSharing() {
        return appSharing;
    }

    /**
     *
     * @param appSharing
     *     The app_sharing
     */
    public void setAppSharing(String appSharing) {
        this.appSharing = appSharing;
    }

    /**
     *
     * @return
     *     The web_bar
     */
    public String getWeb_bar() {
        return web_bar;
    }

    /**
     *
     * @param web_bar
     *      web_bar
     */
    public void setWeb_bar(String web_bar) {
        this.web_bar = web_bar;
    }

}
