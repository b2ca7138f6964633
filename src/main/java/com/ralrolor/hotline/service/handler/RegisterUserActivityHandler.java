/*
 * Tells the server that the current user is active, at most once per hour after the first
 * registration in a process. A static flag makes the first call in each process register whenever
 * the user exists, and the stored registration time gates later calls. A failed call is logged or,
 * when the request asks for a retry, put in the backlog.
 */
package com.ralrolor.hotline.service.handler;

import android.content.Context;

import com.tordemex.konotor.client.HotlineServerClient;
import com.tordemex.konotor.common.CommonUtils;
import com.tordemex.konotor.db.BacklogEntry;
import com.tordemex.konotor.db.BacklogEntryBuilder;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.db.BacklogDao;
import com.ralrolor.hotline.service.message.GenericSvcResponse;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.ISvcResponse;
import com.ralrolor.hotline.service.message.RegisterUserActivityRequest;
import com.ralrolor.hotline.util.HotlineLog;

public class RegisterUserActivityHandler extends BaseHandler {

    /**
     * Static, so the flag is shared by every handler instance and lasts until the process ends; it
     * starts false in each new process.
     */
    private static boolean activityRegistered = false;

    /**
     * Returns false when the user is not created. Otherwise it returns true when nothing has been
     * registered yet in this process, when no time is stored, or when the stored time is more than
     * an hour old.
     */
    private boolean shouldRegisterActivity() {

        boolean shouldRegister = false;

        HotlineSettings settings = getSettings();

        if (settings.isUserCreated()) {

            if (activityRegistered) {

                String lastActivityReg = settings.getLastActivityRegistrationTime();

                if (lastActivityReg.isEmpty()) {
                    shouldRegister = true;
                } else {
                    // 1 * 60 * 60 * 1000 = 3,600,000 ms. A registration 30 minutes ago is skipped;
                    // one 61 minutes ago is repeated.
                    if ((System.currentTimeMillis() - Long.parseLong(lastActivityReg)) > (1 * 60 * 60 * 1000)) {
                        shouldRegister = true;
                    }
                }

            } else {
                shouldRegister = true;
            }

        }

        return shouldRegister;
    }

    public GenericSvcResponse registerUserActivity(RegisterUserActivityRequest registerUserActivityRequest) {

        GenericSvcResponse genericSvcResponse = new GenericSvcResponse(true);

        Context context = getContext();

        if (shouldRegisterActivity()) {
            try {

                HotlineSettings settings = getSettings();

                String userAlias = settings.getUserAlias();
                String appId = settings.getAppId();

                HotlineServerClient hotlineClient = new HotlineServerClient(context);

                hotlineClient.registerActivity(appId, userAlias);

                // The time and the flag are set only after registerActivity returns; an exception
                // leaves both unchanged.
                settings.markActivityRegistered();

                activityRegistered = true;

            } catch (Exception e) {

                // The backlog entry uses the current epoch millis as its alias and allows 3
                // retries. Any error while saving it is logged on its own.
                if (registerUserActivityRequest.shouldRetryOnFailure()) {

                    try {

                        HotlineLog.info("HOTLINE", "Backlogging activity reg failure");

                        BacklogEntry backlogEntry = new BacklogEntryBuilder().withAlias(String.valueOf(System.currentTimeMillis())).withRetries(3).build();

                        BacklogDao backlogDao = new BacklogDao(context);
                        backlogDao.insertBacklog(backlogEntry);

                    } catch (Exception backlogError) {
                        CommonUtils.logException(backlogError);
                    }
                } else {
                    CommonUtils.logException(e);
                }
            }

            HotlineLog.info("HOTLINE", "Registered user activity");
        }

        return genericSvcResponse;
    }

    @Override
    public ISvcResponse handle(ISvcRequest request) {
        return registerUserActivity((RegisterUserActivityRequest) request);
    }
}
