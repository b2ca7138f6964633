/*
 * Gson model with one string, read from the JSON key global_ga_android into globalGAAndroid, with
 * a plain getter and setter.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GlobalGA {

    @SerializedName("global_ga_android")
    @Expose
    private String globalGAAndroid;

    /**
     * 
     * @return
     *     The globalGAAndroid
     */
    public String getGlobalGAAndroid() {
        return globalGAAndroid;
    }

    /**
     * 
     * @param globalGAAndroid
     *     The global_ga_android
     */
    public void setGlobalGAAndroid(String globalGAAndroid) {
        this.globalGAAndroid = globalGAAndroid;
    }

}
