package com.solberix.apptuse.staticconstant;

/**
 * Endpoints of the app backend. Every one is built from one base address, the system property
 * "apptuse.backend.url" (runs and tests point it at a local server), else the real host.
 * Utils.buildUrl adds the query.
 */
public class URL {

    public static String getBase() {
        return System.getProperty("apptuse.backend.url", "https://api.service.example");
    }

    /** The shop's settings and drawer contents. */
    public static String getShopMeta() {
        return getBase() + "/v4/app/meta";
    }

    /** The whole catalogue: products and categories. */
    public static String getShopData() {
        return getBase() + "/v4/app/products";
    }

    /** One product's details, options and variants. */
    public static String getIndividualProduct() {
        return getBase() + "/v4/app/product";
    }

    /** Stock check of a cart and the requests that fill the shop's own cart. */
    public static String getCheckout() {
        return getBase() + "/v4/app/checkout";
    }

    /** The list of demo apps. */
    public static String getAppURL() {
        return getBase() + "/v4/apps";
    }

    /** Checks a demo app id (BarcodeActivity). */
    public static String getAuthenticate() {
        return getBase() + "/v4/authenticate/app-id";
    }
}
