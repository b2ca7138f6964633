/*
 * Holds one link of the home page list: url is kept as given, and link_title maps onto linkTitle;
 * both fields read null when their keys are absent.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the home page link list.
 */
public class SectionDatum4 {

    @Expose
    private String url;
    @SerializedName("link_title")
    @Expose
    private String linkTitle;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

}
