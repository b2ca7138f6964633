package com.solberix.apptuse.pojo;

/**
 * One category of the category lists and of the category trail. The name comes first and the id
 * second; both are trimmed, because the stored trail keeps the spaces around its separators.
 */
public class CatHolder {

    String categoryname;
    String categoryId;

    public CatHolder() {
    }

    public CatHolder(String categoryname, String categoryId) {
        this.categoryname = categoryname.trim();
        this.categoryId = categoryId.trim();
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
