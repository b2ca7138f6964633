package com.ralrolor.hotline.service.handler;

import android.content.Context;

import com.tordemex.konotor.common.JsonConverter;
import com.tordemex.konotor.common.SdkInitializer;
import com.tordemex.konotor.db.BacklogEntry;
import com.tordemex.konotor.model.Conversation;
import com.ralrolor.hotline.db.BacklogDao;
import com.ralrolor.hotline.service.helper.MessageServiceHelper;
import com.ralrolor.hotline.service.message.ConversationReadRequest;
import com.ralrolor.hotline.service.message.CreateUserServiceRequest;
import com.ralrolor.hotline.service.message.GenericSvcResponse;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.ISvcResponse;
import com.ralrolor.hotline.service.message.RegisterUserActivityRequest;
import com.ralrolor.hotline.service.message.UpdateUserServiceRequest;
import com.ralrolor.hotline.service.message.UploadMessageRequest;
import com.ralrolor.hotline.util.HotlineLog;

import java.util.Map;

/**
 * Replays the backlog: each entry is taken out and its call queued again, by the key its handler
 * stored it under. A call that fails again is backlogged again by its handler.
 */
public class HandleBacklogHandler extends BaseHandler {

	@Override
	public ISvcResponse handle(ISvcRequest request) {
		Context context = getContext();
		BacklogDao backlogDao = new BacklogDao(context);
		JsonConverter converter = new JsonConverter();
		for (Map.Entry<Long, BacklogEntry> row : backlogDao.getBacklogs().entrySet()) {
			BacklogEntry entry = row.getValue();
			backlogDao.deleteBacklog(row.getKey());
			Map<String, String> data = entry.getMeta();
			HotlineLog.info("HOTLINE", "Replaying backlog " + entry);
			if (data != null && data.containsKey("kon_user_create")) {
				MessageServiceHelper.enqueueRequest(context, new CreateUserServiceRequest());
			} else if (data != null && data.containsKey("conv_read_status")) {
				MessageServiceHelper.enqueueRequest(context,
						converter.fromJson(data.get("conv_read_status"), ConversationReadRequest.class));
			} else if (data != null && data.containsKey("update")) {
				MessageServiceHelper.enqueueRequest(context,
						converter.fromJson(data.get("update"), UpdateUserServiceRequest.class));
			} else if (data != null && data.containsKey("kon_feedback_message_create_conv")) {
				Conversation conversation = converter.fromJson(data.get("kon_feedback_message_create_conv"),
						Conversation.class);
				MessageServiceHelper.enqueueRequest(context, new UploadMessageRequest().setConversation(conversation)
						.setFilePath(data.get("kon_feedback_message_create_filepath")));
			} else if (entry.getToken() != null) {
				SdkInitializer.registerDeviceToken(context, entry.getToken());
			} else {
				RegisterUserActivityRequest activityRequest = new RegisterUserActivityRequest();
				activityRequest.setRetryOnFailure(true);
				MessageServiceHelper.enqueueRequest(context, activityRequest);
			}
		}
		return new GenericSvcResponse(true);
	}
}
