/*
 * Registers the app user with the server once. When the server call fails, it records a retry
 * entry instead. The handler returns false if a user was already created, if a create backlog
 * entry (type 1) already exists, or if an unexpected error occurs. On success it stores the
 * server's alias and marks the user created. On a failed server call it queues the user JSON,
 * keeps the local alias and still returns true, without marking the user created.
 */
package com.ralrolor.hotline.service.handler;

import com.tordemex.konotor.client.HotlineServerClient;
import com.tordemex.konotor.client.model.CreateUserRequest;
import com.tordemex.konotor.common.CommonUtils;
import com.tordemex.konotor.common.JsonConverter;
import com.tordemex.konotor.common.SdkInitializer;
import com.tordemex.konotor.db.BacklogEntry;
import com.tordemex.konotor.db.BacklogEntryBuilder;
import com.tordemex.konotor.model.User;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.db.BacklogDatabase;
import com.ralrolor.hotline.service.message.CreateUserServiceRequest;
import com.ralrolor.hotline.service.message.GenericSvcResponse;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.ISvcResponse;
import com.ralrolor.hotline.util.AdvertisingIdHelper;
import com.ralrolor.hotline.util.HotlineLog;
import com.ralrolor.hotline.util.HotlineUserIdFile;

import java.util.HashMap;
import java.util.Map;

public class CreateUserHandler extends
        BaseServiceHandler {

    public static final String TAG = CreateUserHandler.class.getName();

    public ISvcResponse createUser(CreateUserServiceRequest request) {
        GenericSvcResponse response = null;
        HotlineSettings settings = HotlineSettings.getInstance(getContext());
        HotlineLog.logDebug(TAG, "Create user flow");
        // existingId is only logged; it does not affect the flow.
        final String existingId = settings.getExistingUserId();
        HotlineLog.logDebug(TAG, "Existing ID is " + existingId);
        // A second call after a successful create does no work and reports false.
        if (settings.isUserCreated()) {
            HotlineLog.logDebug(TAG,
                    "User created is " + settings.isUserCreated());
            response = new GenericSvcResponse(false);
        } else {
            // Runs before the user is built, so settings.getAdId() below can pick up a freshly
            // loaded value.
            AdvertisingIdHelper.loadAdvertisingIdIfMissing(getContext());
            try {
                BacklogDatabase backlogDb = new BacklogDatabase(getContext());
                // While an earlier failed create is still queued, another attempt is refused, so
                // at most one pending create exists.
                if (backlogDb.hasBacklog(1)) {
                    HotlineLog.logDebug(
                            TAG,
                            "********************************");
                    HotlineLog.logDebug(
                            TAG,
                            "A backlog already exists for user creation. Skipping user create.");
                    HotlineLog.logDebug(
                            TAG,
                            "********************************");
                    response = new GenericSvcResponse(false);
                } else {

                    // The locally generated id becomes the user's alias in the request. It is also
                    // the fallback alias if the server call fails.
                    String mobileClientAlias = HotlineUserIdFile.getUserId(getContext());

                    String appId = settings.getAppId();
                    User user = new User.Builder()
                    .email(settings.getEmail())
                    .name(settings.getUserName())
                    .adId(settings.getAdId())
                    .alias(mobileClientAlias)
                    .phone(settings.getPhone())
                    .phoneCountry (settings.getPhoneCountry())
                    .identifier(settings.getIdentifier())
                    .build();

                SdkInitializer.addUserMeta(getContext(), user);
                    CreateUserRequest createUserRequest = new CreateUserRequest();
                    createUserRequest.setUser(user);
                    HotlineLog.logDebug(
                            TAG,
                            "Create user triggered for " + user);

                    try {
                        HotlineLog.logDebug(TAG, "Calling create user ");
                        HotlineServerClient client = new HotlineServerClient(
                                getContext());
                        // The server may answer with its own alias. That value, not the local one,
                        // is stored on success.
                        String alias = client.createUser(createUserRequest, appId).getAlias();
                        HotlineLog.logDebug(
                                TAG,
                                "Result for create user is "
                                        + alias);
                        settings.setUserAlias(alias);
                        // Marking the user created makes later calls return false early, and
                        // InitializeHandler then enqueues message fetches instead of creates.
                        settings.markUserCreated();
                        response = new GenericSvcResponse(true);
                    } catch (Exception e) {
                        HotlineLog.logWarningMessage(
                                TAG,
                                "An excepion occurred creating te user "
                                        + e.getMessage());
                        Map<String, String> meta = new HashMap<String, String>();
                        meta.put("kon_user_create", new JsonConverter ().toJson (user));
                        // Keyed by the user's alias with priority 1024 and type 1. Type 1 is the
                        // same value hasBacklog checks above, which blocks further attempts.
                        BacklogEntry entry = new BacklogEntryBuilder()
                        .withBacklogId(user.getAlias())
                        .withMeta(meta)
                        .withPriority(1024)
                        .withType(1)
                        .build();

                        backlogDb.insert(entry, 1);
                        // Stores the local alias so it is still set even though creation is
                        // pending.
                        settings.setUserAlias(mobileClientAlias);
                        CommonUtils.logException(e);
                        // Returns true even though the server call failed. Callers see success
                        // while the user stays unmarked and a retry is queued.
                        response = new GenericSvcResponse(true);
                    }

                }
            } catch (Exception e) {
                // Catches failures outside the server call, such as opening the backlog database
                // or building the user, and reports false.
                CommonUtils.logException(e);
                response = new GenericSvcResponse(false);
            }

        }
        return response;
    }

    @Override
    public ISvcResponse handle(ISvcRequest request) {
        return createUser((CreateUserServiceRequest) request);
    }

}
