/*
 * A Message is a plain bean: every field has a getter and a setter that read or write it
 * unchanged, and Gson fills and writes those fields by name. Only isAgentMessage and toString
 * compute anything, the first from messageUserType and the second a short summary for logs.
 */
package com.tordemex.konotor.model;

/**
 * One chat message, as stored locally and as exchanged with the server (Gson maps the field names).
 * messageType: 1 text, 2 voice, 3/5 picture, 4 HTML. messageUserType 2 marks an agent's message.
 * uploadState: 1 sent, 0 pending.
 */
public class Message {

    private String alias;
    private String messageUserAlias;
    /**
     * Only the value 2 is tested, by isAgentMessage; any other value, including the default 0 of a
     * new Message, counts as not an agent.
     */
    private int messageUserType;
    /**
     * A new Message has type 0, none of the kinds listed above, until setMessageType or Gson fills
     * it.
     */
    private int messageType;
    private String text;
    private boolean read;
    /**
     * Defaults to 0, so a Message made with the no-argument constructor counts as pending until
     * set to 1.
     */
    private int uploadState;
    private long createdMillis;
    private String channelId;
    /**
     * A long like Conversation.conversationId; it stays 0 unless set or filled from JSON.
     */
    private long hostConversationId;
    /**
     * AudioPlayer reads this once when built; if the local audio file is missing it downloads from
     * here, and if this is null it tries the local file alone.
     */
    private String binaryUrl;
    /**
     * An int, so only whole seconds are kept; AudioRecorder.getDurationInSecs gives such a count
     * rounded up, e.g. 1001 ms becomes (1001 + 999) / 1000 = 2.
     */
    private int durationInSecs;
    private String picUrl;
    private String picThumbUrl;
    /**
     * The four picture sizes are ints that stay 0 until set or filled from JSON.
     */
    private int picHeight;
    private int picWidth;
    private int picThumbHeight;
    private int picThumbWidth;
    private String picMimeFormat;
    private String picThumbMimeFormat;
    private String messageActionUrl;
    private String messageActionLabel;
    private long marketingId;
    private long articleId;

    public Message() {
    }

    /**
     * Derived on each call, not stored, so changing messageUserType changes the answer.
     */
    public boolean isAgentMessage() {
        return messageUserType == 2;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getMessageUserAlias() {
        return messageUserAlias;
    }

    public void setMessageUserAlias(String messageUserAlias) {
        this.messageUserAlias = messageUserAlias;
    }

    public int getMessageUserType() {
        return messageUserType;
    }

    public void setMessageUserType(int messageUserType) {
        this.messageUserType = messageUserType;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public long getCreatedMillis() {
        return createdMillis;
    }

    public void setCreatedMillis(long createdMillis) {
        this.createdMillis = createdMillis;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public long getHostConversationId() {
        return hostConversationId;
    }

    public void setHostConversationId(long hostConversationId) {
        this.hostConversationId = hostConversationId;
    }

    public String getBinaryUrl() {
        return binaryUrl;
    }

    public void setBinaryUrl(String binaryUrl) {
        this.binaryUrl = binaryUrl;
    }

    public int getDurationInSecs() {
        return durationInSecs;
    }

    public void setDurationInSecs(int durationInSecs) {
        this.durationInSecs = durationInSecs;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicThumbUrl() {
        return picThumbUrl;
    }

    public void setPicThumbUrl(String picThumbUrl) {
        this.picThumbUrl = picThumbUrl;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public int getPicThumbHeight() {
        return picThumbHeight;
    }

    public void setPicThumbHeight(int picThumbHeight) {
        this.picThumbHeight = picThumbHeight;
    }

    public int getPicThumbWidth() {
        return picThumbWidth;
    }

    public void setPicThumbWidth(int picThumbWidth) {
        this.picThumbWidth = picThumbWidth;
    }

    public String getPicMimeFormat() {
        return picMimeFormat;
    }

    public void setPicMimeFormat(String picMimeFormat) {
        this.picMimeFormat = picMimeFormat;
    }

    public String getPicThumbMimeFormat() {
        return picThumbMimeFormat;
    }

    public void setPicThumbMimeFormat(String picThumbMimeFormat) {
        this.picThumbMimeFormat = picThumbMimeFormat;
    }

    public String getMessageActionUrl() {
        return messageActionUrl;
    }

    public void setMessageActionUrl(String messageActionUrl) {
        this.messageActionUrl = messageActionUrl;
    }

    public String getMessageActionLabel() {
        return messageActionLabel;
    }

    public void setMessageActionLabel(String messageActionLabel) {
        this.messageActionLabel = messageActionLabel;
    }

    /**
     * Like articleId below, a long that stays 0 unless set or filled from JSON.
     */
    public long getMarketingId() {
        return marketingId;
    }

    public void setMarketingId(long marketingId) {
        this.marketingId = marketingId;
    }

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    @Override
    public String toString() {
        // Lists alias, channelId, type, createdMillis and uploadState only; the text, user alias
        // and URLs are left out of the printed summary.
        return "Message [alias=" + alias + ", channelId=" + channelId + ", type=" + messageType
                + ", createdMillis=" + createdMillis + ", uploadState=" + uploadState + "]";
    }
}
