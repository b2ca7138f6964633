/*
 * Stand-in for the live-chat SDK, which no registry serves. A chat service is not rebuilt here:
 * this keeps the account key the app configures and the visitor it hands over, and
 * ZopimChatActivity shows them as the opened chat. Nothing is sent anywhere.
 */
package com.zopim.android.sdk.api;

public final class ZopimChat {

    private static String accountKey;
    private static VisitorInfo visitorInfo;

    private ZopimChat() {
    }

    /** Sets the chat account that later chats open for. */
    public static void init(String key) {
        accountKey = key;
    }

    /** Sets the visitor that the next chat is opened as. */
    public static void setVisitorInfo(VisitorInfo info) {
        visitorInfo = info;
    }

    public static String getAccountKey() {
        return accountKey;
    }

    public static VisitorInfo getVisitorInfo() {
        return visitorInfo;
    }

    /** The visitor's name and email as the chat shows them to the agent. */
    public static class VisitorInfo {
        private final String name;
        private final String email;

        public VisitorInfo(String name, String email) {
            this.name = name;
            this.email = email;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }
    }
}
