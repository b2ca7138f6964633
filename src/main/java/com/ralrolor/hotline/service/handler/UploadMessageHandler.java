/*
 * Uploads the first message of a conversation, with its optional image, picture and thumbnail
 * streams, to the server and saves the sent copy locally. The placeholder "temp" alias and any
 * missing user aliases are filled from settings before sending. A missing user or any exception
 * puts the request in the backlog. Missing images delete the message's backlog entry.
 * performUpload returns 1 on success and -1 on every other path, and uploadMessage turns that into
 * a boolean response.
 */
package com.ralrolor.hotline.service.handler;

import android.content.Context;

import com.tordemex.konotor.client.HotlineServerClient;
import com.tordemex.konotor.client.MessageRequest;
import com.tordemex.konotor.client.MessageRequestBuilder;
import com.tordemex.konotor.common.CommonUtils;
import com.tordemex.konotor.common.JsonConverter;
import com.tordemex.konotor.db.BacklogEntry;
import com.tordemex.konotor.db.BacklogEntryBuilder;
import com.tordemex.konotor.model.Conversation;
import com.tordemex.konotor.model.Message;
import com.ralrolor.hotline.common.BroadcastUtils;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.db.BacklogDao;
import com.ralrolor.hotline.db.DataStore;
import com.ralrolor.hotline.service.message.GenericSvcResponse;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.ISvcResponse;
import com.ralrolor.hotline.service.message.UploadMessageRequest;
import com.ralrolor.hotline.util.HotlineLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class UploadMessageHandler extends BaseHandler {

    /**
     * Replaces the placeholder alias "temp" on the conversation host and the first message with
     * the real alias, but only once settings holds a non-null alias other than "temp".
     */
    private void resolveTempUserAlias(Conversation conversation) {

        try {

            HotlineSettings settings = getSettings();

            String messageUserAlias = conversation.getMessages().get(0).getMessageUserAlias();

            if (messageUserAlias.equals("temp")) {

                String userAlias = settings.getUserAlias();

                if ((userAlias != null) && !userAlias.equals("temp")) {
                    conversation.setConversationHostUserAlias(userAlias);
                    conversation.getMessages().get(0).setMessageUserAlias(userAlias);
                }

            }
        } catch (Exception e) {
            // Any failure here, such as an empty message list or a null message alias, is printed
            // and the upload goes on with the conversation unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Keeps the conversation as JSON plus the image file path, under the first message's alias, so
     * a later retry can rebuild the request.
     */
    private void backlogMessageUpload(UploadMessageRequest uploadMessageRequest) {

        try {

            Context context = getContext();

            String imageFilePath = uploadMessageRequest.getFilePath();
            Conversation conversation = uploadMessageRequest.getConversation();

            Message message = conversation.getMessages().get(0);

            BacklogDao backlogDao = new BacklogDao(context);

            String conversationJson = new JsonConverter().toJson(conversation);

            Map<String, String> backlogData = new HashMap<String, String>();

            backlogData.put("kon_feedback_message_create_conv", conversationJson);
            backlogData.put("kon_feedback_message_create_filepath", imageFilePath);

            // The limits are 2 retries and a maximum size of 2 * 1024 = 2,048. Errors while
            // building or inserting the entry are logged, not thrown.
            BacklogEntry backlogEntry = new BacklogEntryBuilder().withAlias(message.getAlias()).withData(backlogData).withRetries(2).withMaxSize(2 * 1024).build();

            backlogDao.insertBacklog(backlogEntry);

        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * Succeeds when performUpload reports the message sent.
     */
    public ISvcResponse uploadMessage(UploadMessageRequest uploadMessageRequest) {

        return new GenericSvcResponse(performUpload(uploadMessageRequest) == 1);
    }

    /**
     * Works only on getMessages().get(0); any other messages in the conversation are not uploaded.
     */
    public int performUpload(UploadMessageRequest uploadMessageRequest) {

        int statusCode = -1;

        Context context = getContext();

        Conversation conversation = uploadMessageRequest.getConversation();
        HotlineSettings settings = HotlineSettings.getInstance(context);

        //first check for user exists
        boolean userCreated = settings.isUserCreated();

        // Returns -1 without contacting the server; the request is kept in the backlog for later.
        if (!userCreated) {

            HotlineLog.error("HOTLINE", "Cannot proceed because the user was not created. Backlog created for message");

            backlogMessageUpload(uploadMessageRequest);

            return statusCode;
        }

        try {

            String imageFilePath = uploadMessageRequest.getFilePath();

            // Alias resolution runs before the message fields are read below, so the values sent
            // and saved reflect the replacement.
            resolveTempUserAlias(conversation);

            InputStream picInputStream = uploadMessageRequest.getPicInputStream();
            InputStream thumbInputStream = uploadMessageRequest.getPicThumbInputStream();

            Message message = conversation.getMessages().get(0);
            // The outgoing message is marked read before it is saved, so the user's own message
            // does not count as unread.
            message.setRead(true);

            BufferedInputStream pic = null;

            // A non-null path that cannot be opened throws FileNotFoundException, which the catch
            // turns into a backlog entry.
            if (imageFilePath != null) {
                pic = new BufferedInputStream(new FileInputStream(new File(imageFilePath)));
            }

            //see if any of the images are missing

            if ((picInputStream == null) && (message.getPicUrl() != null)) {

                // A message with a picture URL but no passed stream reopens its picture, and its
                // thumbnail when needed, from those URLs.
                picInputStream = CommonUtils.openUrlStream(message.getPicUrl());

                if ((thumbInputStream == null) && (message.getPicThumbUrl() != null)) {

                    thumbInputStream = CommonUtils.openUrlStream(message.getPicThumbUrl());

                }

                // If either picture or thumbnail still cannot be opened, the backlog entry under
                // the message alias is deleted and -1 is returned. Such an upload is dropped
                // rather than retried.
                if ((picInputStream == null) || (thumbInputStream == null)) {

                    HotlineLog.info("HOTLINE", "Files missing. Deleting backlog");

                    BacklogDao backlogDao = new BacklogDao(context);
                    backlogDao.deleteBacklog(message.getAlias());

                    return statusCode;
                }
            }

            boolean isUserInfoSet = false;

            String msgUserAlias = message.getMessageUserAlias();
            String userAlias = settings.getUserAlias();
            String convId = Long.toString(conversation.getConversationId());
            String appId = settings.getAppId();

            HotlineLog.info("HOTLINE", "Going to upload message for " + appId);

            String conversationHostUserAlias = conversation.getConversationHostUserAlias();
            String oldMessageAlias = message.getAlias();

            // A null host or message user alias triggers a rewrite: both get the settings alias,
            // and the message gets a new alias. The old alias is kept to delete the stale local
            // row.
            if ((conversationHostUserAlias == null) || (msgUserAlias == null)) {

                HotlineLog.info("HOTLINE", "Setting user ID info on messages again");

                conversation.setConversationHostUserAlias(userAlias);

                message.setMessageUserAlias(userAlias);
                // The new alias is the user alias, an underscore, then epoch millis; user alias
                // "u1" at millis 12345 gives "u1_12345".
                String newMessageAlias = userAlias + "_" + System.currentTimeMillis();
                message.setAlias(newMessageAlias);

                isUserInfoSet = true;

                conversationHostUserAlias = userAlias;
            }

            if (convId == null) {
                convId = appId + "_" + conversationHostUserAlias + "_" + System.currentTimeMillis();
            }

            String messageAlias = message.getAlias();

            DataStore dataStore = new DataStore(context);

            // Three separate image streams go in: pic from the file path, and picture and
            // thumbnail from the request or the URLs. Any of them may be null.
            MessageRequest messageRequest = new MessageRequestBuilder().withAppId(appId).withMessage(message).withFileStream(pic).withUserAlias(conversationHostUserAlias)
                    .withThumbStream(thumbInputStream).withPicStream(picInputStream).build();

            HotlineServerClient hotlineClient = new HotlineServerClient(getContext());

            Message response = hotlineClient.createMessage(messageRequest);

            // The local copy takes the server's time and is marked sent; a regenerated alias
            // replaces the row saved under the old one.
            message.setCreatedMillis(response.getCreatedMillis());
            // Upload state 1 marks the message as sent, the same value FetchMessagesHandler uses
            // for fetched history.
            message.setUploadState(1);
            if (isUserInfoSet) {
                // The row under the old alias is deleted before the save, so only one local copy
                // remains once the alias changes.
                dataStore.deleteMessage(oldMessageAlias);
            }
            dataStore.saveMessage(message);

            HotlineLog.info("HOTLINE", "Message created " + response.getAlias());

            HotlineLog.info("HOTLINE", "Server returned response " + convId + " " + messageAlias);

            // Listeners are told only after the local save, so they read the stored message.
            BroadcastUtils.sendSuccessBroadcast(context, "com.ralrolor.hotline.actions.MessagesUpdatedAction");

            HotlineLog.info("HOTLINE", "Saved conversation to DB " + convId);

            HotlineLog.info("HOTLINE", "Done uploading message");

            statusCode = 1;

        } catch (Exception e) {

            // Failures from the server call, the streams or the local store all send a failure
            // broadcast and back the request up for retry.
            BroadcastUtils.sendFailureBroadcast(context, "com.ralrolor.hotline.actions.MessagesUpdatedAction");

            statusCode = -1;

            CommonUtils.logException(e);

            backlogMessageUpload(uploadMessageRequest);

            HotlineLog.info("HOTLINE", "Toasting - no network");

        }

        return statusCode;
    }

    @Override
    public ISvcResponse handle(ISvcRequest request) {
        return uploadMessage((UploadMessageRequest) request);
    }
}
