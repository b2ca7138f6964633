/*
 * Sends changes to the user's profile fields and custom metadata to the server. Each update is
 * written to a settings file and the metadata table first. The rows not yet uploaded are then read
 * back into a User and sent under the stored user alias. When no user exists yet, or when any step
 * throws, the request is serialized to JSON and kept in the backlog. The response is true only
 * when a pending user was sent.
 */
package com.ralrolor.hotline.service.handler;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.tordemex.konotor.client.HotlineServerClient;
import com.tordemex.konotor.client.model.CreateUserRequest;
import com.tordemex.konotor.common.CommonUtils;
import com.tordemex.konotor.common.JsonConverter;
import com.tordemex.konotor.db.BacklogEntry;
import com.tordemex.konotor.db.BacklogEntryBuilder;
import com.tordemex.konotor.model.User;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.db.BacklogDao;
import com.ralrolor.hotline.db.UserMetaDao;
import com.ralrolor.hotline.service.message.GenericSvcResponse;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.ISvcResponse;
import com.ralrolor.hotline.service.message.UpdateUserServiceRequest;
import com.ralrolor.hotline.util.HotlineLog;
import com.ralrolor.hotline.util.HotlineUserIdFile;
import com.ralrolor.hotline.util.HotlineUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class UpdateUserHandler extends BaseHandler {

    public static final String TAG = UpdateUserHandler.class.getName();

    /**
     * Stores the five standard fields with the flag false and each custom meta entry with the flag
     * true. loadStoredUser later splits the unuploaded rows by meta_type, with type 1 going to the
     * custom map.
     */
    private void saveUserFields(User user) {

        UserMetaDao userMetaDao = new UserMetaDao(getContext());

        userMetaDao.saveMeta("user_name", user.getName(), false);
        userMetaDao.saveMeta("user_email", user.getEmail(), false);
        userMetaDao.saveMeta("user_phone", user.getPhone(), false);
        userMetaDao.saveMeta("user_phoneCountry", user.getPhoneCountry(), false);
        userMetaDao.saveMeta("user_identifier", user.getIdentifier(), false);

        // A null meta map throws here; updateUser catches that and backlogs the request.
        Map<String, String> metaMap = user.getMeta();

        Set<Entry<String, String>> entries = metaMap.entrySet();

        for (Entry<String, String> entry : entries) {
            userMetaDao.saveMeta(entry.getKey(), entry.getValue(), true);
        }

    }

    /**
     * Keeps the whole request as JSON under the key "update" in a backlog entry whose alias is
     * also "update".
     */
    private void backlogUserUpdate(UpdateUserServiceRequest updateUserRequest) {

        String userJson = new JsonConverter().toJson(updateUserRequest);

        BacklogEntryBuilder entryBuilder = new BacklogEntryBuilder();

        BacklogDao backlogDao = new BacklogDao(getContext());

        Map<String, String> saveMap = new HashMap<String, String>();
        saveMap.put("update", userJson);

        // The limits are 8 * 1024 = 8,192 and 5 retries. Unlike the other handlers, this uses
        // saveBacklog instead of insertBacklog.
        BacklogEntry backlogEntry = entryBuilder.withAlias("update").withData(saveMap).withMaxSize(8 * 1024).withRetries(5).build();
        backlogDao.saveBacklog(backlogEntry);

    }

    /**
     * Returns false when nothing was pending, when the user does not exist, or on error. Returns
     * true only after sendUser and the user-updated notice have both run.
     */
    public ISvcResponse updateUser(UpdateUserServiceRequest updateUserRequest) {

        GenericSvcResponse genericSvcResponse = null;
        try {

            HotlineLog.info(TAG, "Updating user" + updateUserRequest.getUser());

            Context context = getContext();

            HotlineSettings settings = HotlineSettings.getInstance(context);

            String appId = settings.getAppId();

            boolean userCreated = settings.isUserCreated();

            if (userCreated) {

                String userAlias = settings.getUserAlias();

                User updateUser = updateUserRequest.getUser();

                // Writes to the settings file and the table before reading pending rows, so the
                // new values are among the rows sent.
                HotlineUserIdFile.setUserInfo(settings, updateUser);

                saveUserFields(updateUser);

                //check the DB to see if there is anything to upload
                User pendingUser = loadStoredUser();

                // A null pendingUser means the table had no unuploaded rows, so no server call is
                // made.
                if (pendingUser == null) {

                    HotlineLog.info(TAG, "User is already up to date " + pendingUser);

                    genericSvcResponse = new GenericSvcResponse(false);

                } else {

                    HotlineLog.info(TAG, "Update user task has received user " + pendingUser);

                    // The alias comes from settings, not from the request, because the rows read
                    // back from the table carry no alias.
                    pendingUser.setAlias(userAlias);

                    CreateUserRequest createUserRequest = new CreateUserRequest();
                    createUserRequest.setUser(pendingUser);

                    HotlineServerClient hotlineServerClient = new HotlineServerClient(getContext());
                    hotlineServerClient.sendUser(createUserRequest, appId);

                    HotlineUtils.notifyUserUpdated(getContext());

                    HotlineLog.info(TAG, "Done updating user " + pendingUser);

                    genericSvcResponse = new GenericSvcResponse(true);
                }
            } else {

                // Without a user there is no alias to send under, so the request goes straight to
                // the backlog.
                backlogUserUpdate(updateUserRequest);

                genericSvcResponse = new GenericSvcResponse(false);
            }

        } catch (Exception e) {

            // The catch reads the request's user meta again for the log; a null user here throws
            // out of updateUser.
            CommonUtils.logException(e);

            String meta = String.valueOf(updateUserRequest.getUser().getMeta());

            HotlineLog.error(TAG, "Update user failed for meta values " + meta);

            backlogUserUpdate(updateUserRequest);

            genericSvcResponse = new GenericSvcResponse(false);
        }

        return genericSvcResponse;
    }

    @Override
    public ISvcResponse handle(ISvcRequest request) {
        return updateUser((UpdateUserServiceRequest) request);
    }

    /**
     * Builds a User from the rows returned by getUnuploadedMeta, or returns null when there are
     * none. The cursor is closed in both branches.
     */
    User loadStoredUser() {

        //Fetch all unuploaded meta info from DB

        User user = new User();

        UserMetaDao userMetaDao = new UserMetaDao(getContext());
        Cursor cursor = userMetaDao.getUnuploadedMeta();

        if (cursor.getCount() == 0) {

            cursor.close();

            user = null;

        } else {

            Map<String, String> customMeta = new HashMap<String, String>();

            while (cursor.moveToNext()) {

                int keyIndex = cursor.getColumnIndex("meta_key");
                int valueIndex = cursor.getColumnIndex("meta_value");
                int typeIndex = cursor.getColumnIndex("meta_type");

                int type = cursor.getInt(typeIndex);

                // Rows with meta_type 1 go into the custom meta map. All other rows are matched by
                // key against the five standard field names.
                if (type == 1) {
                    customMeta.put(cursor.getString(keyIndex), cursor.getString(valueIndex));
                } else {
                    String dbKey = cursor.getString(keyIndex);
                    switch (dbKey) {

                        case "user_name":
                            user.setName(cursor.getString(valueIndex));
                            break;

                        case "user_email":
                            user.setEmail(cursor.getString(valueIndex));
                            break;

                        case "user_phone":
                            user.setPhone(cursor.getString(valueIndex));
                            break;

                        case "user_phoneCountry":
                            user.setPhoneCountry(cursor.getString(valueIndex));
                            break;

                        case "user_identifier":
                            user.setIdentifier(cursor.getString(valueIndex));
                            break;

                        // Standard-type rows with an unknown key are logged and dropped.
                        default:
                            Log.i("HOTLINE", "unknown key from the usermeta table");
                            break;
                    }
                }
            }

            // The custom map is set even when empty, so a user with only standard fields gets an
            // empty map, not null.
            user.setMeta(customMeta);

            if (cursor != null)
                cursor.close();
        }

        return user;

    }
}
