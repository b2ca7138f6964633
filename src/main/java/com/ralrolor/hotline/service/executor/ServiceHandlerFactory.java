/*
 * Maps each request class to the handler class that serves it, and builds a fresh handler for a
 * given request. The map is filled once in the static initializer and is only read afterwards.
 * createHandler looks up the request's runtime class name and instantiates the matching handler
 * reflectively. It returns null when no handler is mapped or construction fails. It calls neither
 * setContext nor setPrefs, so the caller must set them before handle runs.
 */
package com.ralrolor.hotline.service.executor;

import com.ralrolor.hotline.service.handler.AlarmSetupHandler;
import com.ralrolor.hotline.service.handler.ClearDataHandler;
import com.ralrolor.hotline.service.handler.ConversationReadHandler;
import com.ralrolor.hotline.service.handler.CreateUserHandler;
import com.ralrolor.hotline.service.handler.FetchChannelsHandler;
import com.ralrolor.hotline.service.handler.FetchImageHandler;
import com.ralrolor.hotline.service.handler.FetchMessagesHandler;
import com.ralrolor.hotline.service.handler.FetchSolutionsHandler;
import com.ralrolor.hotline.service.handler.FetchUnreadCountHandler;
import com.ralrolor.hotline.service.handler.HandleBacklogHandler;
import com.ralrolor.hotline.service.handler.InitializeHandler;
import com.ralrolor.hotline.service.handler.RegisterUserActivityHandler;
import com.ralrolor.hotline.service.handler.ServiceHandler;
import com.ralrolor.hotline.service.handler.UpdateUserHandler;
import com.ralrolor.hotline.service.handler.UpdateVersionHandler;
import com.ralrolor.hotline.service.handler.UploadMessageHandler;
import com.ralrolor.hotline.service.handler.VotingHandler;
import com.ralrolor.hotline.service.message.AlarmSetupRequest;
import com.ralrolor.hotline.service.message.ClearDataRequest;
import com.ralrolor.hotline.service.message.ConversationReadRequest;
import com.ralrolor.hotline.service.message.CreateUserServiceRequest;
import com.ralrolor.hotline.service.message.FetchChannelsRequest;
import com.ralrolor.hotline.service.message.FetchImageRequest;
import com.ralrolor.hotline.service.message.FetchMessagesRequest;
import com.ralrolor.hotline.service.message.FetchSolutionsRequest;
import com.ralrolor.hotline.service.message.FetchUnreadCountRequest;
import com.ralrolor.hotline.service.message.HandleBacklogRequest;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.InitializeRequest;
import com.ralrolor.hotline.service.message.RegisterUserActivityRequest;
import com.ralrolor.hotline.service.message.UpdateUserServiceRequest;
import com.ralrolor.hotline.service.message.UpdateVersionRequest;
import com.ralrolor.hotline.service.message.UploadMessageRequest;
import com.ralrolor.hotline.service.message.VotingRequest;
import com.ralrolor.hotline.util.HotlineLog;

import java.util.HashMap;
import java.util.Map;

public class ServiceHandlerFactory {

	/**
	 * Keyed by the fully qualified request class name. Lookup uses the exact runtime class, so a
	 * subclass of a mapped request finds no entry. Each key is put once, so no entry overwrites
	 * another.
	 */
	private static Map<String, Class<? extends ServiceHandler>> requestHandlers = new HashMap<String, Class<? extends ServiceHandler>>();

	static {
		// Each pairing must match, because handlers cast the request in handle, and a mismatched
		// pair would throw ClassCastException there.
		requestHandlers.put(InitializeRequest.class.getName(),
				InitializeHandler.class);
		requestHandlers.put(FetchSolutionsRequest.class.getName(),
				FetchSolutionsHandler.class);
		requestHandlers.put(FetchImageRequest.class.getName(),
				FetchImageHandler.class);
		requestHandlers.put(FetchUnreadCountRequest.class.getName(),
				FetchUnreadCountHandler.class);
		requestHandlers.put(VotingRequest.class.getName(),
				VotingHandler.class);
		requestHandlers.put(UpdateVersionRequest.class.getName(),
				UpdateVersionHandler.class);
		requestHandlers.put(UploadMessageRequest.class.getName(),
				UploadMessageHandler.class);
		requestHandlers.put(FetchChannelsRequest.class.getName(),
				FetchChannelsHandler.class);
		requestHandlers.put(ClearDataRequest.class.getName(),
				ClearDataHandler.class);
		requestHandlers.put(RegisterUserActivityRequest.class.getName(),
				RegisterUserActivityHandler.class);
		requestHandlers.put(AlarmSetupRequest.class.getName(),
				AlarmSetupHandler.class);
		requestHandlers.put(HandleBacklogRequest.class.getName(),
				HandleBacklogHandler.class);
		requestHandlers.put(FetchMessagesRequest.class.getName(),
				FetchMessagesHandler.class);
		requestHandlers.put(CreateUserServiceRequest.class.getName(),
				CreateUserHandler.class);
		requestHandlers.put(UpdateUserServiceRequest.class.getName(),
				UpdateUserHandler.class);
		requestHandlers.put(ConversationReadRequest.class.getName(),
				ConversationReadHandler.class);
	}

	public static ServiceHandler createHandler(ISvcRequest request) {
		// Uses getClass rather than instanceof, so only the exact classes registered above
		// resolve.
		String requestClassName = request.getClass().getName();
		// An unmapped request skips construction and falls through to the null return, so callers
		// must check for null.
		if (requestHandlers.containsKey(requestClassName)) {
			Class<? extends ServiceHandler> handlerClass = requestHandlers.get(requestClassName);
			try {
				// Needs a public no-argument constructor. Each call makes a new instance, so
				// handler fields such as context are never shared between requests.
				return handlerClass.newInstance();
			} catch (InstantiationException e) {
				// Both reflective failures are logged and end in the same null return as an
				// unmapped request.
				HotlineLog.logError("Service", "Exception occured", e);
			} catch (IllegalAccessException e) {
				HotlineLog.logError("Service", "Exception occured", e);
			}
		}
		return null;
	}
}
