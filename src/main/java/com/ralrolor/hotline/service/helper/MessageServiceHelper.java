package com.ralrolor.hotline.service.helper;

import android.content.Context;

import com.ralrolor.hotline.service.HotlineService;
import com.ralrolor.hotline.service.ServiceCallback;
import com.ralrolor.hotline.service.executor.ServiceRequestContext;
import com.ralrolor.hotline.service.message.FetchImageRequest;
import com.ralrolor.hotline.service.message.FetchMessagesRequest;
import com.ralrolor.hotline.service.message.ILowPriorityRequest;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.UploadMessageRequest;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Queues requests for the service runner. Requests run one at a time, in order, off the main
 * thread; low-priority ones (images, activity) on their own queue. Requests stay in memory (they
 * may hold streams), paired with their callback. A request sent without a callback gets one that
 * logs an unhandled failure.
 */
public class MessageServiceHelper {

	private static volatile Executor requestQueue = Executors.newSingleThreadExecutor();
	private static volatile Executor lowPriorityQueue = Executors.newSingleThreadExecutor();

	public static void send(Context context, ISvcRequest request) {
		send(context, request, null);
	}

	public static void send(Context context, ISvcRequest request, ServiceCallback callback) {
		final Context appContext = context.getApplicationContext();
		final ServiceRequestContext requestContext = new ServiceRequestContext(request,
				callback != null ? callback : new UnhandledResponseLogger(request));
		Executor queue = request instanceof ILowPriorityRequest ? lowPriorityQueue : requestQueue;
		queue.execute(new Runnable() {
			@Override
			public void run() {
				HotlineService.process(appContext, requestContext);
			}
		});
	}

	/**
	 * Used by handlers to queue follow-up work; returns at once.
	 */
	public static void enqueueRequest(Context context, ISvcRequest request) {
		send(context, request);
	}

	public static void fetchImages(Context context, FetchImageRequest request) {
		send(context, request);
	}

	public static void startFetchMessages(Context context, FetchMessagesRequest request) {
		send(context, request);
	}

	public static void startUpload(Context context, UploadMessageRequest request) {
		send(context, request);
	}

	/**
	 * Replaces both queues, e.g. with one that runs each request in place.
	 */
	public static void setExecutor(Executor executor) {
		requestQueue = executor;
		lowPriorityQueue = executor;
	}
}
