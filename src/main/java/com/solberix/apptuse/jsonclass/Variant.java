/*
 * Maps one variant object of the product detail JSON, renaming product_id, variant_id and
 * other_values through @SerializedName. Every value is kept as text, quantity and position
 * included, and the lists keep the order the server sent.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One variant of a product: its value for each option, in option order, and its price.
 * Prices start empty, because the database stores them as text.
 */
public class Variant {

    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("variant_id")
    @Expose
    private String variantId;
    /**
     * Entry 0 belongs to the option at position 1, entry 1 to position 2, and so on; a null list
     * means the key was absent.
     */
    @Expose
    private List<String> options;
    @Expose
    private String title;
    @Expose
    private String price = "";
    /**
     * Shares the empty default with price; only a missing key keeps it, since a setter or JSON
     * value replaces it.
     */
    @Expose
    private String special = "";
    /**
     * Has no default, so a missing quantity reads null, unlike the two prices.
     */
    @Expose
    private String quantity;
    /**
     * Stays null, not an empty list, when other_values is absent.
     */
    @SerializedName("other_values")
    @Expose
    private List<String> otherValues;
    /**
     * Held as text, while Option.position is an int, so comparing the two needs a parse.
     */
    @Expose
    private String position;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public List<String> getOtherValues() {
        return otherValues;
    }

    public void setOtherValues(List<String> otherValues) {
        this.otherValues = otherValues;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

}
