/*
 * Gson model holding a Google Analytics property ID and a status string, both exposed and read
 * from JSON.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AndroidGa {

    /**
     * The JSON key ga_code_android differs from the field name, so the field can be renamed freely
     * but the annotation value must match the incoming JSON.
     */
    @SerializedName("ga_code_android")
    @Expose
    private String webPropertyId;
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * 
     * @return
     *     The webPropertyId
     */
    public String getWebPropertyId() {
        return webPropertyId;
    }

    /**
     * 
     * @param webPropertyId
     *     The ga_code_android
     */
    public void setWebPropertyId(String webPropertyId) {
        this.webPropertyId = webPropertyId;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

}
