package com.tordemex.konotor.client.helper;

/**
 * The HTTP status code of one response.
 */
public class HttpStatus {

    private int statusCode;

    public HttpStatus() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setCode(int code) {
        this.statusCode = code;
    }
}
