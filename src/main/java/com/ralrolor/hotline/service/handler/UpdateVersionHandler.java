/*
 * Reports the client version to the server for a created user and does nothing otherwise. The
 * result is always success.
 */
package com.ralrolor.hotline.service.handler;

import com.tordemex.konotor.client.HotlineServerClient;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.service.message.GenericSvcResponse;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.ISvcResponse;
import com.ralrolor.hotline.service.message.UpdateVersionRequest;
import com.ralrolor.hotline.util.HotlineLog;

public class UpdateVersionHandler extends BaseHandler {

    public GenericSvcResponse updateClientVersion(UpdateVersionRequest updateVersionRequest) {

        HotlineSettings settings = getSettings();

        boolean userCreated = settings.isUserCreated();

        if (userCreated) {

            String userAlias = settings.getUserAlias();

            String appId = settings.getAppId();

            HotlineServerClient hotlineServerClient = new HotlineServerClient(getContext());

            // The returned status is only logged; a failed status does not change the response. An
            // exception from the call is not caught here.
            int status = hotlineServerClient.updateClientVersion(appId, userAlias);

            HotlineLog.info("HOTLINE", "Client version update returned with status " + status);

        } else {

            HotlineLog.info("HOTLINE", "The user does not exist yet. Avoiding user version call");

        }

        // Both branches return success, so callers cannot tell a skipped call from a sent one.
        return new GenericSvcResponse(true);
    }

    @Override
    public ISvcResponse handle(ISvcRequest request) {
        return updateClientVersion((UpdateVersionRequest) request);
    }
}
