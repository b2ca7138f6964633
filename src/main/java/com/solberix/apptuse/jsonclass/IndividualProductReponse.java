/*
 * Holds the product detail response as Gson reads it: a missing key leaves success false and
 * productdata null rather than failing the parse, so both can be absent.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;

/**
 * Response of the product detail request.
 */
public class IndividualProductReponse {

    @Expose
    private boolean success;
    @Expose
    private Productdata productdata;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Productdata getProductdata() {
        return productdata;
    }

    public void setProductdata(Productdata productdata) {
        this.productdata = productdata;
    }

}
