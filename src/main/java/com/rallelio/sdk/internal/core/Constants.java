/*
 * Holds the query parameter names that carry a referrer in deep links.
 */
package com.rallelio.sdk.internal.core;

public class Constants {

    public class DeepLink {
        public static final String QUERY_REFERRER = "btn_ref";
        public static final String QUERY_REFERRER_COMPAT = "btn-source-token";
    }

}
