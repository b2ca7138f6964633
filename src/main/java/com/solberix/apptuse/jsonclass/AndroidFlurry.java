/*
 * Gson model holding a Flurry ID, read from the JSON key flurry_id, and a status string, with
 * plain getters and setters.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AndroidFlurry {

    @SerializedName("flurry_id")
    @Expose
    private String flurryId;
    @Expose
    private String status;

    /**
     * 
     * @return
     *     The flurryId
     */
    public String getFlurryId() {
        return flurryId;
    }

    /**
     * 
     * @param flurryId
     *     The flurry_id
     */
    public void setFlurryId(String flurryId) {
        this.flurryId = flurryId;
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
