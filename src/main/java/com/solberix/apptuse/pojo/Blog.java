/*
 * Plain holder for one feed post's text fields, filled through setters and read through getters
 * with no parsing or checks. The fields are package-private, so other classes in this package can
 * also reach them directly.
 */
package com.solberix.apptuse.pojo;

/**
 * One post of a blog feed. Every value starts empty, as the list reads them without null checks.
 */
public class Blog {

    String name = "";
    String desc = "";
    String creator = "";
    String pubDate = "";
    /**
     * Setters store whatever they are given, so passing null replaces the empty default and the
     * matching getter then returns null.
     */
    String url = "";
    String imageUrl = "";
    String category = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
