/*
 * Wraps the app-services REST endpoints for users, feedback messages, conversations, marketing
 * status, activity, client version and notification registration. Each request-sending call checks
 * that an app key is set and builds a URL from getBaseUrl(), the app id and path parts. It ends
 * the URL with the key as the t query parameter, sends it through HttpHelper or
 * MultipartFormWriter, and reads the status. Most calls turn an unexpected status into a
 * ServerException carrying the code and body, while updateClientVersion and registerWithServer
 * return the outcome instead, and other exceptions raised during a request are wrapped in
 * RuntimeException. The only shared state is the settings instance and the context set in the
 * constructor, and a user upload that succeeds is also recorded through UserMetaDao.
 */
package com.tordemex.konotor.client;

import android.content.Context;

import com.tordemex.konotor.client.helper.HttpHelper;
import com.tordemex.konotor.client.helper.HttpResponse;
import com.tordemex.konotor.client.model.CreateUserRequest;
import com.tordemex.konotor.client.model.GetAllConversationResponse;
import com.tordemex.konotor.common.JsonConverter;
import com.tordemex.konotor.model.Message;
import com.tordemex.konotor.model.User;
import com.ralrolor.hotline.Hotline;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.db.UserMetaDao;
import com.ralrolor.hotline.util.ApiUrls;
import com.ralrolor.hotline.util.StringUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

public class HotlineServerClient {

    /**
     * Settings singleton for this context; its app key serves as the access token carried by every
     * request URL.
     */
    private final HotlineSettings config;
    private final Context context;

    public HotlineServerClient(Context context) {
        super();
        this.context = context;
        config = HotlineSettings.getInstance(context);
    }

    /**
     * Read on each call rather than cached; callers append the app id directly after it with no
     * separator of their own.
     */
    private String getBaseUrl() {
    	return ApiUrls.getAppServicesUrl(context);
    }

    /**
     * Only null fails; an empty key passes and is sent as "t=". Inside the try blocks below this
     * RuntimeException is wrapped in another RuntimeException, but sendMessage calls it before its
     * try, so there it propagates unwrapped.
     */
    private void checkAccessToken() {
        if (getAccessToken() == null) {
            throw new RuntimeException("Access token has not been set");
        }
    }

    /**
     * PUTs the request JSON and, only on a 200, marks the user's fields uploaded and returns the
     * raw response; any other status throws ServerException.
     */
    public HttpResponse sendUserRequest(CreateUserRequest createUserR, String appId, boolean isIdentifier) {
        try {
            checkAccessToken();
            HttpHelper httpHelper = new HttpHelper();
            JsonConverter converter = new JsonConverter();

            User user = createUserR.getUser();
            String alias = user.getAlias();

            // The query either holds sync=true or is left empty before the key, e.g.
            // ".../user/AL?sync=true&t=KEY" when isIdentifier is false and ".../user/AL?t=KEY"
            // when it is true.
            String url = getBaseUrl() + appId + "/user/" + alias + "?";
            if (!isIdentifier) {
                url += "sync=true&";
            }

            String jsonCreateUserR = converter.toJson(createUserR);
            HttpResponse resp = httpHelper.putJsonWithHeaders(appendAccessToken(url), jsonCreateUserR);
            int statusCode = resp.getStatus().getStatusCode();
            // The body is read before the status check so that the error message can include it.
            String mesg = HttpHelper.readResponseBody(resp);

            // check if response code was 200
            if (statusCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("sc: " + statusCode + " m: " + mesg);
            }
            // Runs only after a 200, so fields are marked uploaded locally only once the server
            // has accepted them.
            saveUserMeta(createUserR.getUser());
            return resp;

        } catch (ServerException e) {
            // ServerException is rethrown as is, so the generic catch below does not wrap it in a
            // RuntimeException.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private String appendAccessToken(String url) {
    	return url + "t=" + getAccessToken();
    }

    /**
     * Marks every custom meta entry and then the five fixed profile keys as uploaded. getMeta()
     * must return a map, possibly empty, or the loop throws NullPointerException.
     */
    void saveUserMeta(User user) {
        Map<String, String> meta = user.getMeta();
        UserMetaDao dao = new UserMetaDao(this.context);
        for (Map.Entry<String, String> entry : meta.entrySet()) {
            dao.markUploaded(entry.getKey(), entry.getValue());
        }
        dao.markUploaded("user_name", user.getName());
        dao.markUploaded("user_email", user.getEmail());
        dao.markUploaded("user_phone", user.getPhone());
        dao.markUploaded("user_phoneCountry",
                user.getPhoneCountry());
        dao.markUploaded("user_identifier", user.getIdentifier());
    }

    /**
     * POSTs the request to base + appId + "/user?t=KEY". On 201 the server's JSON reply replaces
     * the local user. On 304 the request's own user is returned unchanged, and any other status
     * throws ServerException.
     */
    public User createUser(CreateUserRequest createUserR, String appId) {
        try {
            checkAccessToken();
            User user = createUserR.getUser();

            HttpHelper httpHelper = new HttpHelper();
            JsonConverter converter = new JsonConverter();

            String jsonCreateUserR = converter.toJson(createUserR);
            HttpResponse resp = httpHelper.postJson(appendAccessToken(getBaseUrl() + appId + "/user?"), jsonCreateUserR);
            int statusCode = resp.getStatus().getStatusCode();
            String mesg = HttpHelper.readResponseBody(resp);
            switch (statusCode) {
            	case HttpURLConnection.HTTP_NOT_MODIFIED:
            		break;
            	case HttpURLConnection.HTTP_CREATED:
            		user = converter.fromJson(mesg, User.class);
            		break;
            	default: throw new ServerException("sc: " + statusCode + " m: " + mesg);
            }
            return user;

        } catch (ServerException e){
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The app key from settings doubles as the access token; a null value makes every request
     * method fail before any network call.
     */
    public String getAccessToken() {
        return config.getAppKey();
    }

    /**
     * Always takes the user-id path, never the identifier one.
     */
    public Message createMessage(MessageRequest messageParams) {
        return sendMessage(messageParams, false);
    }

    /**
     * Uploads the message as multipart form data in a fixed order: the "file" part, channelId, the
     * message JSON, then the picture and thumbnail parts when their streams are set. Only 201 is
     * accepted, and the reply body is parsed back into a Message.
     */
    private Message sendMessage(MessageRequest messageParams, boolean isIdentifier) {

    	String appId = messageParams.getAppId();
    	String userId = messageParams.getUserId();
    	String identifier = messageParams.getIdentifier();
        Message message = messageParams.getMessage();
        InputStream inputStream = messageParams.getFile();
        InputStream picInputStream = messageParams.getPicInputStream();
        InputStream picThumbInputStream = messageParams.getPicThumbInputStream();

        // To check if access token is set
        checkAccessToken();

        try {
            JsonConverter converter = new JsonConverter();
            String url;
            if (isIdentifier) {
            	url = getBaseUrl() + appId + "/user/identifier/" + identifier + "/feedback/message?";
            } else {
            	// For example ".../A1/user/U1/feedback/message/v2?t=KEY".
            	url = getBaseUrl() + appId + "/user/" + userId + "/feedback/message/v2?";
            }
            
            url = appendAccessToken(url);
            
            String messageJson = converter.toJson(message);
            // Constructing the writer already connects and opens the request body, so every part
            // must be added before finish() is called.
            MultipartFormWriter multiFormWriter = new MultipartFormWriter(url, "utf-8");
            // addFilePart writes nothing for a null stream, so this part is optional even without
            // a check here.
            multiFormWriter.addFilePart("file", "file", inputStream, null);
            // getChannelId() must not be null, since trim() is called on it.
            multiFormWriter.addFormField("channelId", message.getChannelId().trim());
            multiFormWriter.addFormField("message", messageJson);
            if (picInputStream != null) {
                multiFormWriter.addFilePart("picFile", "picFile", picInputStream, message.getPicMimeFormat());
            }
            if (picThumbInputStream != null) {
                multiFormWriter.addFilePart("picThumbFile", "picThumbFile", picThumbInputStream, message.getPicThumbMimeFormat());
            }
            HttpResponse resp = multiFormWriter.finish();
            String mesg = HttpHelper.readResponseBody(resp);
            int statusCode = resp.getStatus().getStatusCode();
            // check if response code was 201
            if (statusCode != HttpURLConnection.HTTP_CREATED) {
                throw new ServerException("sc: " + statusCode + " m: " + mesg);
            }

            return converter.fromJson(mesg, Message.class);

        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * GETs the user's conversations and parses them into a GetAllConversationResponse, accepting
     * only 200.
     */
    public GetAllConversationResponse fetchConversations(String appId, String userId, String messagesAfter) {
        try {
            checkAccessToken();
            HttpHelper httpHelper = new HttpHelper();
            JsonConverter converter = new JsonConverter();
            String url = getBaseUrl() + appId + "/user/" + userId + "/conversation/v2?";

            url = appendAccessToken(url);
            // A blank cursor leaves the filter out; otherwise the URL becomes e.g.
            // ".../conversation/v2?t=KEY&messageAfter=123".
            if (!StringUtils.isBlank(messagesAfter)) {
                url += ("&messageAfter="+messagesAfter);
            }
            HttpResponse resp = httpHelper.getJson(url);
            int statusCode = resp.getStatus().getStatusCode();
            String mesg = HttpHelper.readResponseBody(resp);

            // check if response code was 200 for get all conversation
            if (statusCode != HttpURLConnection.HTTP_OK) {
            	throw new ServerException("sc: " + statusCode + " m: " + mesg);
            }
            return converter.fromJson(mesg, GetAllConversationResponse.class);

        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * PUTs the three status flags for one marketing push as query values, e.g.
     * ".../marketing/42/status?seen=1&delivered=1&clicked=0&t=KEY". The "&" before
     * appendAccessToken keeps the key a separate parameter. Only 200 is accepted, and nothing is
     * returned.
     */
    public void updateMarketingStatus(String appId, long pushId, String userId, int seen, int delivered, int clicked) {
        try {
            checkAccessToken();
            HttpHelper httpHelper = new HttpHelper();
            String url = getBaseUrl() + appId + "/user/" + userId + "/message/marketing/" + pushId + "/status?";
            url += "seen="+seen+"&delivered="+delivered+"&clicked="+clicked+"&";
            url = appendAccessToken(url);
            HttpResponse resp = httpHelper.putWithoutBody(url);
            int statusCode = resp.getStatus().getStatusCode();
            String mesg = HttpHelper.readResponseBody(resp);
            if (statusCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("sc: " + statusCode + " m: " + mesg);
            }
        } catch (ServerException e){
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Like the calls above, a non-200 status throws, so the caller can backlog the call.
     */
    public boolean registerActivity(String appId, String userId) {
        try {
            checkAccessToken();
            HttpHelper httpHelper = new HttpHelper();
            String url = getBaseUrl() + appId + "/user/" + userId + "/activity?";
            url = appendAccessToken(url);

            HttpResponse resp = httpHelper.putWithoutBody(url);
            int statusCode = resp.getStatus().getStatusCode();
            if (statusCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("sc: " + statusCode + " m: " + HttpHelper.readResponseBody(resp));
            }
            // true is the only value returned; failure is reported only through exceptions.
            return true;
        } catch (ServerException e){
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same as sendUserRequest with the identifier flag set, so sync=true is not added to the URL.
     */
    public HttpResponse sendUser(CreateUserRequest req, String appId) {
        return sendUserRequest(req, appId, true);
    }

    /**
     * Reports the SDK version code with client type 1 and returns whatever status the PUT gets. It
     * does not throw on a non-200 status, so callers must check the number themselves.
     */
    public int updateClientVersion(String appId, String userId) {
        try {
            checkAccessToken();
            HttpHelper httpHelper = new HttpHelper();
            String url = getBaseUrl() + appId + "/user/" + userId + "/client?";
            url = appendAccessToken(url);

            url = url + "&";
            // Produces e.g. ".../client?t=KEY&clientVersion=V&clientType=1", where V is the SDK
            // version code.
            url = url + "clientVersion=" + Hotline.getSDKVersionCode() + "&";
            url = url+"clientType=1";
            HttpResponse resp = httpHelper.putWithoutBody(url);
            return resp.getStatus().getStatusCode();
        } catch (ServerException e){
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Registers the notification id cid for the user and returns false on a non-200 status instead
     * of throwing.
     */
    public boolean registerWithServer(String appId, String userId, String cid) {
        try {
            checkAccessToken();
            HttpHelper httpHelper = new HttpHelper();
            String url = getBaseUrl() + appId + "/user/" + userId + "/notification?";
            url = appendAccessToken(url);

            // Same layout as updateClientVersion, e.g.
            // "...notification?t=KEY&notification_id=CID&notification_type=1". A null cid is sent
            // as the text "null".
            url = url + "&";
            url += "notification_id="+cid + "&";
            url += "notification_type=1";
            HttpResponse resp = httpHelper.putWithoutBody(url);
            int statusCode = resp.getStatus().getStatusCode();
            return statusCode == HttpURLConnection.HTTP_OK;
        } catch (ServerException e){
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
