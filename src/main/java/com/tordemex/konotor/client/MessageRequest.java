package com.tordemex.konotor.client;

import com.tordemex.konotor.model.Message;

import java.io.InputStream;

/**
 * Fields are set only through MessageRequestBuilder within this package. Any field left unset there
 * is null here.
 */
public class MessageRequest {

    String appId;
    String userId;
    String identifier;
    Message message;
    InputStream file;
    InputStream picInputStream;
    InputStream picThumbInputStream;

    public Message getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public InputStream getFile() {
        return file;
    }

    public String getAppId() {
        return appId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public InputStream getPicInputStream() {
        return picInputStream;
    }

    public InputStream getPicThumbInputStream() {
        return picThumbInputStream;
    }
}
