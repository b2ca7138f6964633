/*
 * Maps the drawer side banner JSON: url is the image address, and disable_sb_logo is kept as text
 * rather than a number, so it compares as a string; both fields read null when absent.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Side banner image of the drawer; disable_sb_logo "1" shows it.
 */
public class SbLogo {

    @Expose
    private String url;
    @SerializedName("disable_sb_logo")
    @Expose
    private String disableSbLogo;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisableSbLogo() {
        return disableSbLogo;
    }

    public void setDisableSbLogo(String disableSbLogo) {
        this.disableSbLogo = disableSbLogo;
    }

}
