/*
 * Runs a channel sync only when enough time has passed since the last channel fetch. The wait
 * comes from the request's priority interval. The handler always returns success, whether or not a
 * sync ran.
 */
package com.ralrolor.hotline.service.handler;

import com.ralrolor.hotline.db.ChannelDao;
import com.ralrolor.hotline.db.DataStore;
import com.ralrolor.hotline.service.helper.ChannelSync;
import com.ralrolor.hotline.service.message.FetchChannelsRequest;
import com.ralrolor.hotline.service.message.GenericSvcResponse;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.ISvcResponse;

public class FetchChannelsHandler extends BaseServiceHandler {

	private ChannelDao channelDb;

	private DataStore messageDb;

	/**
	 * An empty stored time means no fetch has been recorded, so it fetches. Otherwise it fetches
	 * only when elapsed time is strictly greater than the interval. For example, with last=1000,
	 * now=5000 and interval=3000, 4000 > 3000, so it fetches. At now=4000 the gap equals the
	 * interval and it skips. It uses getPrefs, so setPrefs must have been called. The stored time
	 * must parse as a long.
	 */
	private boolean shouldFetchChannels(FetchChannelsRequest request) {
		boolean shouldFetch = true;
		String lastFetchTime = getPrefs().getLastChannelFetchTime();
		if (!lastFetchTime.isEmpty()) {
			long interval = request.getPriority().getInterval();
			if ((System.currentTimeMillis() - Long.parseLong(lastFetchTime)) > interval) {
				shouldFetch = true;
			} else {
				shouldFetch = false;
			}
		}
		return shouldFetch;

	}

	public GenericSvcResponse fetchChannels(FetchChannelsRequest request) {
		if (shouldFetchChannels(request)) {
			channelDb = new ChannelDao(getContext());
			messageDb = new DataStore(getContext());
			// The channel and message stores are created per sync and passed in together.
			ChannelSync.fetchChannels(getContext(), channelDb, messageDb);
		}
		return new GenericSvcResponse(true);
	}

	@Override
	public ISvcResponse handle(ISvcRequest request) {
		return fetchChannels((FetchChannelsRequest) request);
	}

}
