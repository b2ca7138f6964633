/*
 * Gson model of one app entry with id, name and icon as strings. Only app_icon needs a
 * SerializedName, because the other keys match their field names.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One app of the app list.
 */
public class Appdata {

    @Expose
    private String appid;
    @Expose
    private String appname;
    @SerializedName("app_icon")
    @Expose
    private String appIcon;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

}
