/*
 * Pulls new conversations and their messages from the server and stores them locally, but only for
 * a created user and no more than once every ten seconds. The last fetch time kept in settings
 * drives both the throttle and the fresh-login case: when it is empty, the fetch starts from
 * nothing and every fetched message is stored as uploaded and read. After a non-empty fetch, the
 * sync is recorded and listeners get a messages-updated broadcast and an unread-count broadcast.
 */
package com.ralrolor.hotline.service.handler;

import android.content.Context;

import com.tordemex.konotor.client.HotlineServerClient;
import com.tordemex.konotor.common.CommonUtils;
import com.tordemex.konotor.model.Conversation;
import com.tordemex.konotor.model.Message;
import com.ralrolor.hotline.common.BroadcastUtils;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.db.ConversationDao;
import com.ralrolor.hotline.db.DataStore;
import com.ralrolor.hotline.service.message.FetchMessagesRequest;
import com.ralrolor.hotline.service.message.GenericSvcResponse;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.ISvcResponse;
import com.ralrolor.hotline.util.StringUtils;

import java.util.List;

public class FetchMessagesHandler extends BaseHandler {

    /**
     * Due only when the user exists and either no fetch time is stored or the stored epoch-millis
     * value is more than 10,000 ms old. A non-numeric stored value makes parseLong throw, which
     * fetchMessages catches as a failure.
     */
    private boolean isMessageSyncDue() {

        boolean isDue = false;

        HotlineSettings settings = getSettings();

        if (settings.isUserCreated()) {

            String lastMessageFetchTime = settings.getLastMessageFetchTime();

            if (StringUtils.isNullOrEmpty(lastMessageFetchTime)) {
                isDue = true;
            } else {

                long diffMillis = System.currentTimeMillis() - Long.parseLong(lastMessageFetchTime);

                // 1 * 10 * 1000 = 10,000 ms. A fetch 5,000 ms ago is not due; one 12,000 ms ago
                // is.
                if (diffMillis > (1 * 10 * 1000)) {
                    isDue = true;
                }
            }

        }

        return isDue;
    }

    /**
     * Changes the given Message objects in place and returns the same list: upload state 1 and
     * read set to true on each.
     */
    private List<Message> markAsUploadedAndRead(List<Message> messages) {

        for (Message message : messages) {

            message.setUploadState(1);
            message.setRead(true);

        }

        return messages;
    }

    /**
     * The response starts as success. It turns false on an empty server result or on any
     * exception. When the sync is not due, it stays true and nothing is fetched.
     */
    public ISvcResponse fetchMessages(FetchMessagesRequest fetchMessagesRequest) {

        GenericSvcResponse genericResponse = new GenericSvcResponse(true);

        try {

            if (isMessageSyncDue()) {

                final Context context = getContext();
                final DataStore dataStore = new DataStore(context);
                final ConversationDao conversationDao = new ConversationDao(context);

                HotlineSettings settings = getSettings();

                String appId = settings.getAppId();
                String userAlias = settings.getUserAlias();
                String lastMessageFetchTime = settings.getLastMessageFetchTime();

                // The empty fetch time is passed to the server unchanged, and is read here before
                // markMessagesSynced can change it.
                boolean isFreshLogin = StringUtils.isNullOrEmpty(lastMessageFetchTime);

                final HotlineServerClient hotlineClient = new HotlineServerClient(context);

                List<Conversation> conversations = hotlineClient.fetchConversations(appId, userAlias, lastMessageFetchTime)
                        .getConversations();

                // An empty or null result still records the sync, so the throttle applies to it as
                // well. It reports failure and sends no broadcasts.
                if ((conversations == null) || (conversations.size() == 0)) {
                    genericResponse.setSuccess(false);

                    settings.markMessagesSynced();
                } else {

                    conversationDao.saveConversations(conversations);

                    for (Conversation conversation : conversations) {

                        List<Message> messages = conversation.getMessages();

                        // Conversations without messages are still saved by saveConversations
                        // above; only the message save is skipped.
                        if ((messages == null) || (messages.size() == 0)) {
                            continue;
                        } else {

                            if (isFreshLogin) {
                                messages = markAsUploadedAndRead(messages);
                            }

                            dataStore.saveMessages(messages, conversation.getChannelId());
                        }
                    }

                    // The sync is recorded after all messages are saved, and broadcasts go out
                    // last so listeners read stored data. An exception before this point leaves
                    // the fetch time unchanged.
                    settings.markMessagesSynced();

                    BroadcastUtils.sendBroadcast(getContext(), "com.ralrolor.hotline.actions.MessagesUpdatedAction");
                    CommonUtils.sendUnreadCountBroadcast(getContext());
                }
            }
        } catch (Exception e) {

            // Network, parse and storage errors are all logged and turned into a failed response
            // rather than passed to the caller.
            CommonUtils.logException(e);

            genericResponse.setSuccess(false);
        }

        return genericResponse;
    }

    @Override
    public ISvcResponse handle(ISvcRequest request) {
        return fetchMessages((FetchMessagesRequest) request);
    }


}
