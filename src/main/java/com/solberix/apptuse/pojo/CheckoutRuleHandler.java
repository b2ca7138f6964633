/*
 * Pairs a search keyword with a "where" string; the constructor sets both, and each field has a
 * getter and setter with no checks, so either may hold null.
 */
package com.solberix.apptuse.pojo;

public class CheckoutRuleHandler {

   String	search_keyword;
    String 	where;


    public CheckoutRuleHandler(String searchkeyword, String where){

        this.where = where;
        this.search_keyword = searchkeyword;
    }

    public String getSearch_keyword() {
        return search_keyword;
    }

    public void setSearch_keyword(String search_keyword) {
        this.search_keyword = search_keyword;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }
}
