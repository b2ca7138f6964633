/*
 * Gson model of one navigation item. SerializedName maps the snake-case keys onto camel-case
 * fields, while page_title keeps the JSON key as its field name. @Expose matters only when the
 * Gson instance excludes unannotated fields. Every value stays the string the server sent, flags
 * included, so callers compare text rather than test booleans.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One drawer entry of storemeta.appcontents. The module type picks the screen and data holds
 * that module's settings (null for entries added in code).
 */
public class Appcontent {

    @SerializedName("tab_title")
    @Expose
    private String tabTitle;
    @SerializedName("tab_icon")
    @Expose
    private String tabIcon;
    @SerializedName("tab_icon_unicode")
    @Expose
    private String tabIconUnicode;
    /**
     * This is a flag kept as text, and it is null when the key is absent.
     */
    @SerializedName("is_home")
    @Expose
    private String isHome;
    @Expose
    private String status;
    @SerializedName("content_type")
    @Expose
    private String contentType;
    @SerializedName("module_type")
    @Expose
    private String moduleType;
    /**
     * The field name must stay page_title, because it has no SerializedName to carry the JSON key.
     */
    @Expose
    private String page_title;
    /**
     * A nested object, parsed into DataContent by Gson.
     */
    @Expose
    private DataContent data;

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public String getTabIcon() {
        return tabIcon;
    }

    public void setTabIcon(String tabIcon) {
        this.tabIcon = tabIcon;
    }

    public String getTabIconUnicode() {
        return tabIconUnicode;
    }

    public void setTabIconUnicode(String tabIconUnicode) {
        this.tabIconUnicode = tabIconUnicode;
    }

    public String getIsHome() {
        return isHome;
    }

    public void setIsHome(String isHome) {
        this.isHome = isHome;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getPage_title() {
        return page_title;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    public DataContent getData() {
        return data;
    }

    public void setData(DataContent data) {
        this.data = data;
    }

}
