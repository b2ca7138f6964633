/*
 * Gson model of a response with a success flag, an updated flag, a Data payload and a hash string,
 * each read from the JSON key matching its field name since none carries @SerializedName. @Expose
 * only takes effect when Gson is built with excludeFieldsWithoutExposeAnnotation. Missing booleans
 * stay false.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;

public class AllProductResponse {

    @Expose
    private boolean success;
    @Expose
    private boolean updated;
    @Expose
    private Data data;
    @Expose
    private String hash;

    /**
     * 
     * @return
     *     The success
     */
    public boolean getSuccess() {
        return success;
    }

    /**
     * 
     * @param success
     *     The success
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The with-methods set the same field as the plain setter but return this, so several can be
     * chained in one expression, for example withSuccess(true).withHash(h).
     */
    public AllProductResponse withSuccess(boolean success) {
        this.success = success;
        return this;
    }

    /**
     * 
     * @return
     *     The updated
     */
    public boolean getUpdated() {
        return updated;
    }

    /**
     * 
     * @param updated
     *     The updated
     */
    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public AllProductResponse withUpdated(boolean updated) {
        this.updated = updated;
        return this;
    }

    /**
     * 
     * @return
     *     The data
     */
    public Data getData() {
        return data;
    }

    /**
     * 
     * @param data
     *     The data
     */
    public void setData(Data data) {
        this.data = data;
    }

    public AllProductResponse withData(Data data) {
        this.data = data;
        return this;
    }

    /**
     * 
     * @return
     *     The hash
     */
    public String getHash() {
        return hash;
    }

    /**
     * 
     * @param hash
     *     The hash
     */
    public void setHash(String hash) {
        this.hash = hash;
    }

    public AllProductResponse withHash(String hash) {
        this.hash = hash;
        return this;
    }

}
