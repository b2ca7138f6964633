/*
 * Gson model of the catalogue block. The category list comes from the singular JSON key
 * "category". Either list is null when its key is absent, so callers check before iterating.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Catalogue of the shop data response: currency code, products and categories.
 */
public class Data {

    @Expose
    private String currency;
    @Expose
    private List<Product> products;
    @Expose
    private List<Category> category;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

}
