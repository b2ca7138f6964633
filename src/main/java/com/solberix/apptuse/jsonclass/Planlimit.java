/*
 * Gson model with a single exposed string, whitelabel, read from the JSON key of the same name and
 * reached through a plain getter and setter.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;

public class Planlimit {

    @Expose
    private String whitelabel;

    /**
     * 
     * @return
     *     The whitelabel
     */
    public String getWhitelabel() {
        return whitelabel;
    }

    /**
     * 
     * @param whitelabel
     *     The whitelabel
     */
    public void setWhitelabel(String whitelabel) {
        this.whitelabel = whitelabel;
    }

}
