package com.tordemex.konotor.client;

/**
 * The chat server answered with a status other than the expected one.
 */
public class ServerException extends KonotorClientException {

    public ServerException(String message) {
        super(message);
    }
}
