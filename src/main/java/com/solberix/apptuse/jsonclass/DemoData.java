/*
 * Holds the app list response as Gson reads it: success reads false and appdata stays null when
 * their keys are missing, rather than parsing failing.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Response of the app list request.
 */
public class DemoData {

    @Expose
    private boolean success;
    @Expose
    private List<Appdata> appdata;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<Appdata> getAppdata() {
        return appdata;
    }

    public void setAppdata(List<Appdata> appdata) {
        this.appdata = appdata;
    }

}
