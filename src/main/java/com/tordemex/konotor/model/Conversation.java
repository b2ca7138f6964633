/*
 * Conversations come either from Gson, which fills the private fields by name, or from Builder,
 * which writes straight into one instance and returns that same instance. alias and appAlias have
 * no setters, so only these two paths can set them.
 */
package com.tordemex.konotor.model;

import java.util.List;

/**
 * A conversation in one channel with its messages, as returned by the server (Gson maps the field
 * names). A conversation built locally for an upload carries its alias and the app's alias.
 */
public class Conversation {

    /**
     * Builder has no method for this id, so a built conversation keeps 0 until setConversationId
     * is called.
     */
    private long conversationId;
    private String alias;
    private String channelId;
    private String conversationHostUserAlias;
    private String appAlias;
    private List<Message> messages;

    public Conversation() {
    }

    public long getConversationId() {
        return conversationId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public String getAlias() {
        return alias;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getConversationHostUserAlias() {
        return conversationHostUserAlias;
    }

    public void setConversationHostUserAlias(String conversationHostUserAlias) {
        this.conversationHostUserAlias = conversationHostUserAlias;
    }

    public String getAppAlias() {
        return appAlias;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public static class Builder {

        /**
         * Builder holds one instance for its whole life: build() returns it each time, so later
         * builder calls change conversations already built.
         */
        private final Conversation conversation = new Conversation();

        public Builder() {
        }

        public Builder alias(String alias) {
            conversation.alias = alias;
            return this;
        }

        public Builder conversationHostUserAlias(String conversationHostUserAlias) {
            conversation.conversationHostUserAlias = conversationHostUserAlias;
            return this;
        }

        public Builder appAlias(String appAlias) {
            conversation.appAlias = appAlias;
            return this;
        }

        /**
         * The list is stored by reference, as in setMessages, so later changes to it show in the
         * conversation.
         */
        public Builder messages(List<Message> messages) {
            conversation.messages = messages;
            return this;
        }

        public Conversation build() {
            return conversation;
        }
    }
}
