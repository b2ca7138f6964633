/*
 * Holds the strip title and its product ids as strings in the order the server lists them;
 * product_ids maps onto productIds, and both fields are null when their keys are absent.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Products of the home page strip.
 */
public class SectionData {

    @Expose
    private String title;
    @SerializedName("product_ids")
    @Expose
    private List<String> productIds;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }

}
