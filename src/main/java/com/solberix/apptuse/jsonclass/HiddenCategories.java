/*
 * Gson model of hidden-category settings with three plain string fields, category_ids, no_products
 * and uncategorised, each with a getter and setter.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HiddenCategories {

    /**
     * category_ids arrives as a single string, not a list; this class does no splitting or
     * conversion of it.
     */
    @SerializedName("category_ids")
    @Expose
    private String categoryIds;
    @SerializedName("no_products")
    @Expose
    private String noProducts;
    @Expose
    private String uncategorised;

    /**
     * 
     * @return
     *     The categoryIds
     */
    public String getCategoryIds() {
        return categoryIds;
    }

    /**
     * 
     * @param categoryIds
     *     The category_ids
     */
    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    /**
     * 
     * @return
     *     The noProducts
     */
    public String getNoProducts() {
        return noProducts;
    }

    /**
     * 
     * @param noProducts
     *     The no_products
     */
    public void setNoProducts(String noProducts) {
        this.noProducts = noProducts;
    }

    /**
     * 
     * @return
     *     The uncategorised
     */
    public String getUncategorised() {
        return uncategorised;
    }

    /**
     * 
     * @param uncategorised
     *     The uncategorised
     */
    public void setUncategorised(String uncategorised) {
        this.uncategorised = uncategorised;
    }

}
