/*
 * Maps the product detail JSON onto fields, renaming snake-case keys through @SerializedName and
 * keeping most values as the server's text. Variants and options arrive as separate lists that tie
 * together by position, while optionscount and variantscount are plain ints that read 0 when
 * absent. attribute_groups is held as a raw JsonElement so that any JSON shape parses, and only
 * getAttribute_groups turns it into text.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Full data of one product from the product detail request. Texts the product page reads
 * without a null check start empty, and callflag starts at "0".
 */
public class Productdata {

    @SerializedName("product_id")
    @Expose
    private String productId;
    @Expose
    private String description = "";
    /**
     * Stays null, not an empty list, when other_images is absent.
     */
    @SerializedName("other_images")
    @Expose
    private List<String> otherImages;
    /**
     * Gson leaves 0 when the key is missing; this class does not compare it with options.size(),
     * and variantscount is handled the same way.
     */
    @Expose
    private int optionscount;
    @Expose
    private int variantscount;
    @Expose
    private String availability = "";
    @Expose
    private String shareurl;
    @SerializedName("date_added")
    @Expose
    private String dateAdded;
    @SerializedName("date_modified")
    @Expose
    private String dateModified;
    /**
     * Unlike special and description, price has no empty default and reads null when missing.
     */
    @Expose
    private String price;
    @SerializedName("best_price")
    @Expose
    private String bestPrice;
    @Expose
    private String special = "";
    /**
     * Held as a JsonElement so that an object, a string or an array all parse without a type
     * error; it has no setter, so only Gson fills it.
     */
    @Expose
    private JsonElement attribute_groups;
    @Expose
    private String product_code;
    /**
     * Text, not a number: it holds "0" until the server sends another value, so compare it as a
     * string.
     */
    @Expose
    private String callflag = "0";
    @Expose
    private String brand;
    /**
     * The two lists are independent; a variant's options entries line up with the Option
     * positions, and either list is null when its key is absent.
     */
    @Expose
    private List<Variant> variants;
    @Expose
    private List<Option> options;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getOtherImages() {
        return otherImages;
    }

    public void setOtherImages(List<String> otherImages) {
        this.otherImages = otherImages;
    }

    public int getOptionscount() {
        return optionscount;
    }

    public void setOptionscount(int optionscount) {
        this.optionscount = optionscount;
    }

    public int getVariantscount() {
        return variantscount;
    }

    public void setVariantscount(int variantscount) {
        this.variantscount = variantscount;
    }

    public String getAvailability() {
        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBestPrice() {
        return bestPrice;
    }

    public void setBestPrice(String bestPrice) {
        this.bestPrice = bestPrice;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getCallflag() {
        return callflag;
    }

    public void setCallflag(String callflag) {
        this.callflag = callflag;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public List<Variant> getVariants() {
        return variants;
    }

    public void setVariants(List<Variant> variants) {
        this.variants = variants;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    /**
     * The attribute groups as JSON text, {"group":{"name":"value"}}. The server may send the object
     * itself or a string holding it; an empty list means no attributes.
     */
    public String getAttribute_groups() {
        // A null field, a JSON null or an empty array [] all mean no attributes and give an empty
        // string.
        if (attribute_groups == null || attribute_groups.isJsonNull()
                || (attribute_groups.isJsonArray() && attribute_groups.getAsJsonArray().size() == 0)) {
            return "";
        }
        // A string value such as the text {"g":{"a":"b"}} comes back as that content, and an
        // object comes back as the same text through toString, so both server forms give one
        // result; a number or a non-empty array also comes back as its JSON text.
        return attribute_groups.isJsonPrimitive() ? attribute_groups.getAsString() : attribute_groups.toString();
    }

}
