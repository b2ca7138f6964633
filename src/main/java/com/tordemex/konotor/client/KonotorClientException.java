package com.tordemex.konotor.client;

/**
 * A call to the chat server failed, e.g. with an unexpected status ("sc: <code> m: <body>").
 */
public class KonotorClientException extends RuntimeException {

    public KonotorClientException(String message) {
        super(message);
    }
}
