/*
 * Maps one product object of the catalogue JSON onto fields, renaming product_id, best_price and
 * callpricing_all through @SerializedName. The getters and setters only pass values through, and
 * nothing is parsed, so price, special, quantity and the category list stay as the text the server
 * sent.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One catalogue product. category holds the product's category ids wrapped in colons, e.g. :3:7:.
 * Values the database binds as text start empty, so a missing key does not drop the catalogue.
 */
public class Product {

    @SerializedName("product_id")
    @Expose
    private String productId;
    @Expose
    private String name;
    /**
     * Starts as an empty string; Gson only assigns keys it finds, so a missing image key leaves
     * this default in place.
     */
    @Expose
    private String image = "";
    @Expose
    private String price = "";
    @Expose
    private String special = "";
    /**
     * Unlike price and special, this has no empty default, so a missing best_price reads null.
     */
    @SerializedName("best_price")
    @Expose
    private String bestPrice;
    /**
     * No default either, so a missing quantity reads null.
     */
    @Expose
    private String quantity;
    /**
     * Searching this text for ":7:" finds :3:7: but not :3:17:, which a bare "7" would also match;
     * the empty default makes a missing key behave as no categories.
     */
    @Expose
    private String category = "";
    @SerializedName("callpricing_all")
    @Expose
    private String callpricingAll;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getBestPrice() {
        return bestPrice;
    }

    public void setBestPrice(String bestPrice) {
        this.bestPrice = bestPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCallpricingAll() {
        return callpricingAll;
    }

    public void setCallpricingAll(String callpricingAll) {
        this.callpricingAll = callpricingAll;
    }

}
