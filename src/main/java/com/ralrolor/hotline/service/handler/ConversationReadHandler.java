/*
 * Tells the server how far a channel's conversation has been read. When the request has no
 * positive read point, it falls back to the newest stored message. A failed post is queued in the
 * backlog database so it can be retried later.
 */
package com.ralrolor.hotline.service.handler;

import android.content.Context;

import com.tordemex.konotor.client.KonotorClientException;
import com.tordemex.konotor.client.helper.HttpHelper;
import com.tordemex.konotor.client.helper.HttpResponse;
import com.tordemex.konotor.common.CommonUtils;
import com.tordemex.konotor.common.JsonConverter;
import com.tordemex.konotor.db.BacklogEntry;
import com.tordemex.konotor.db.BacklogEntryBuilder;
import com.tordemex.konotor.model.Message;
import com.ralrolor.hotline.db.BacklogDatabase;
import com.ralrolor.hotline.db.DataStore;
import com.ralrolor.hotline.service.message.ConversationReadRequest;
import com.ralrolor.hotline.service.message.GenericSvcResponse;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.ISvcResponse;
import com.ralrolor.hotline.util.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class ConversationReadHandler  extends BaseServiceHandler {

    @Override
    public ISvcResponse handle(ISvcRequest request) {
        return markConversationRead((ConversationReadRequest)request);
    }

    public ISvcResponse markConversationRead(ConversationReadRequest request) {
        
        Context context = getContext();
    	try {
            // A read point of zero or less means none was given. The request is updated in place,
            // so the JSON below carries the filled-in value.
            if (request.getReadUpto() <= 0) {
                Message message = (new DataStore(context)).getLatestMessage (request.getChannelId());
                if (message != null) {
                    request.setReadUpto(message.getCreatedMillis());
                }
                // A channel with no stored message still has no read point, so the handler returns
                // success without any network call.
                if (request.getReadUpto() <= 0) {
                    return new GenericSvcResponse(true);
                }
            }
            String url = ApiUrls.getConversationReadUrl (context);
            String content = new JsonConverter ().toJson (request);

            HttpResponse response = new HttpHelper().postJson (url, content);

            int responseCode = response.getStatus().getStatusCode();
            String message = HttpHelper.readResponseBody (response);

            // Any status other than 200 is turned into an exception so it reaches the same backlog
            // path as network errors.
            if (responseCode != 200) {
                throw new KonotorClientException ("sc: " + responseCode + " m: " + message);
            }
        } catch (Exception e) {
            // The request is serialized again here because the earlier content variable is out of
            // scope. It includes any readUpto filled in above.
            String content = new JsonConverter ().toJson (request);
            Map<String, String> meta = new HashMap<String, String>();
            meta.put("conv_read_status", content);
            // The entry is keyed by channel id with priority 3072 and type 7, and the JSON is
            // stored under conv_read_status.
            BacklogEntry entry = new BacklogEntryBuilder ()
            .withBacklogId(request.getChannelId())
            .withMeta(meta)
            .withPriority(3072)
            .withType(7)
            .build();
            new BacklogDatabase (getContext()).insert(entry);
            CommonUtils.logException (e);
             // Returns false only on this path, after the request has been queued.
             return new GenericSvcResponse(false);
        }
        return new GenericSvcResponse(true);
    }
}
