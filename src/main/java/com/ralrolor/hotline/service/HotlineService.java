package com.ralrolor.hotline.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ralrolor.hotline.HotlineCallbackStatus;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.service.executor.ServiceHandlerFactory;
import com.ralrolor.hotline.service.executor.ServiceRequestContext;
import com.ralrolor.hotline.service.handler.ServiceHandler;
import com.ralrolor.hotline.service.message.GenericSvcResponse;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.ISvcResponse;
import com.ralrolor.hotline.service.message.UnreadCountResponse;
import com.ralrolor.hotline.util.HotlineLog;

/**
 * The SDK's service: runs each queued request through the handler that ServiceHandlerFactory maps
 * it to and hands the response to the request's callback. MessageServiceHelper's queues call
 * process on their worker thread; the Service itself holds no work of its own.
 */
public class HotlineService extends Service {

	/**
	 * Runs one request. A missing handler or any failure in it is logged and reported to the
	 * callback as a failed (null) response.
	 */
	public static void process(Context context, ServiceRequestContext requestContext) {
		ISvcRequest request = requestContext.getRequest();
		ISvcResponse response = null;
		try {
			ServiceHandler handler = ServiceHandlerFactory.createHandler(request);
			if (handler == null) {
				HotlineLog.logErrorMessage("HOTLINE", "No handler for " + request);
			} else {
				handler.setContext(context);
				handler.setPrefs(HotlineSettings.getInstance(context));
				response = handler.handle(request);
			}
		} catch (Throwable t) {
			HotlineLog.logError("HOTLINE", "Request failed: " + request, t);
			response = null;
		}
		ServiceCallback callback = requestContext.getCallback();
		if (callback != null) {
			try {
				callback.onResponse(response, isSuccess(response));
			} catch (Throwable t) {
				HotlineLog.logError("HOTLINE", "Callback failed for " + request, t);
			}
		}
	}

	private static boolean isSuccess(ISvcResponse response) {
		if (response instanceof GenericSvcResponse) {
			return ((GenericSvcResponse) response).isSuccess();
		}
		if (response instanceof UnreadCountResponse) {
			return ((UnreadCountResponse) response).getStatus() == HotlineCallbackStatus.STATUS_SUCCESS;
		}
		return response != null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
