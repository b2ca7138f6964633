package com.solberix.apptuse.helper;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Holds the one HTTP client of the process, so the cookies of the cart requests are kept between
 * calls and can be copied into the checkout WebView.
 */
public class AppSettings {
    private static DefaultHttpClient client;

    public static synchronized DefaultHttpClient getClient() {
        if (client == null) {
            client = new DefaultHttpClient();
        }
        return client;
    }
}
