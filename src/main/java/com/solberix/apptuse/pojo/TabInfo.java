package com.solberix.apptuse.pojo;

import android.os.Bundle;

/**
 * One tab of the store tabs: its tag, the fragment class it shows and that fragment's arguments.
 */
public class TabInfo {

    public String tag;
    public Class<?> clss;
    public Bundle args;

    public TabInfo(String tag, Class<?> clss, Bundle args) {
        this.tag = tag;
        this.clss = clss;
        this.args = args;
    }
}
