package com.ralrolor.hotline.service.handler;

import com.ralrolor.hotline.HotlineCallbackStatus;
import com.ralrolor.hotline.db.DataStore;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.ISvcResponse;
import com.ralrolor.hotline.service.message.UnreadCountResponse;

/**
 * Counts the unread agent messages over all channels.
 */
public class FetchUnreadCountHandler extends BaseHandler {

	@Override
	public ISvcResponse handle(ISvcRequest request) {
		int count = 0;
		for (Integer channelCount : new DataStore(getContext()).getUnreadCounts().values()) {
			count += channelCount;
		}
		UnreadCountResponse response = new UnreadCountResponse();
		response.setCount(count);
		response.setStatus(HotlineCallbackStatus.STATUS_SUCCESS);
		return response;
	}
}
