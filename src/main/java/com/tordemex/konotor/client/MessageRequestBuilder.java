/*
 * Collects the parts of a message upload through chainable setters, and build() copies them into a
 * new MessageRequest by writing its package-private fields directly. Streams are passed by
 * reference, and MultipartFormWriter.addFilePart closes each one after copying it, so a built
 * request serves one send.
 */
package com.tordemex.konotor.client;

import com.tordemex.konotor.model.Message;

import java.io.InputStream;

public class MessageRequestBuilder {

    private Message message;
    private InputStream file;
    private InputStream picInputStream;
    private InputStream picThumbInputStream;
    private String userId;
    private String identifier;
    private String appId;

    public MessageRequest build() {
        MessageRequest params = new MessageRequest();
        params.userId = userId;
        params.identifier = identifier;
        params.file = file;
        params.appId = appId;
        params.message = message;
        params.picInputStream = picInputStream;
        params.picThumbInputStream = picThumbInputStream;
        return params;
    }

    public MessageRequestBuilder withMessage(Message message) {
        this.message = message;
        return this;
    }

    public MessageRequestBuilder withFileStream(InputStream file) {
        this.file = file;
        return this;
    }

    public MessageRequestBuilder withPicStream(InputStream picInputStream) {
        this.picInputStream = picInputStream;
        return this;
    }

    public MessageRequestBuilder withThumbStream(InputStream picThumbInputStream) {
        this.picThumbInputStream = picThumbInputStream;
        return this;
    }

    /**
     * The alias is stored as userId, which sendMessage puts in the ".../user/<userId>/feedback"
     * path.
     */
    public MessageRequestBuilder withUserAlias(String userId) {
        this.userId = userId;
        return this;
    }

    public MessageRequestBuilder withAppId(String appId) {
        this.appId = appId;
        return this;
    }
}
