package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Full-screen splash image. advance_splash "1" turns it on; the image for the screen size is
 * url followed by the matching entry of images.
 */
public class AdvancedData {

    @SerializedName("advance_splash")
    @Expose
    private String advanceSplash;
    @Expose
    private String url;
    @Expose
    private Images images;

    public String getAdvanceSplash() {
        return advanceSplash;
    }

    public void setAdvanceSplash(String advanceSplash) {
        this.advanceSplash = advanceSplash;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

}
