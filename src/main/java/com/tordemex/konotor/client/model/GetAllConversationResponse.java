/*
 * Gson fills the list from the reply's conversations array; it stays null when that key is
 * missing.
 */
package com.tordemex.konotor.client.model;

import com.tordemex.konotor.model.Conversation;

import java.util.List;

/**
 * Reply of the conversation fetch: {"conversations":[...]}.
 */
public class GetAllConversationResponse {

    private List<Conversation> conversations;

    public List<Conversation> getConversations() {
        return conversations;
    }
}
