/*
 * Sends a vote on a knowledge-base article to the server with an HTTP PUT and, if the JSON reply
 * is valid and successful, stores the vote locally. Success or failure is reported to listeners by
 * broadcast. The returned response is false only when the request carries no vote.
 */
package com.ralrolor.hotline.service.handler;

import android.content.Context;

import com.tordemex.konotor.client.helper.HttpHelper;
import com.tordemex.konotor.client.helper.HttpResponse;
import com.ralrolor.hotline.common.ArticleVoteStore;
import com.ralrolor.hotline.common.BroadcastUtils;
import com.ralrolor.hotline.common.json.JsonResponse;
import com.ralrolor.hotline.service.message.GenericSvcResponse;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.ISvcResponse;
import com.ralrolor.hotline.service.message.VotingRequest;
import com.ralrolor.hotline.util.ApiUrls;
import com.ralrolor.hotline.util.HotlineLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VotingHandler extends BaseHandler {

    public GenericSvcResponse submitVote(VotingRequest votingRequest) {

        Context context = getContext();

        String articleId = votingRequest.getArticleId();

        String articleVoteUrl = ApiUrls.getFaqArticleUrl(context, votingRequest.getCategoryId(), articleId);

        JSONObject body = new JSONObject();
        JSONObject voteObject = new JSONObject();

        HttpHelper httpHelper = new HttpHelper();

        try {

            // A missing vote returns before any network call or broadcast.
            if (votingRequest.getVote() == null) {

                return new GenericSvcResponse(false);
            }

            // The key is the lowercased string form of the vote, with value 1. A vote whose
            // toString is "Up" gives the body {"article":{"up":1}}.
            voteObject.put(votingRequest.getVote().toString().toLowerCase(), 1);

            body.put("article", voteObject);

        } catch (JSONException e) {
            HotlineLog.warn("HOTLINE_WARNING", "Exception", e);
        }

        // The request is sent without a try block, so network or stream errors are not caught here
        // and pass to the caller.
        HttpResponse httpResponse = httpHelper.putJsonWithHeaders(articleVoteUrl, body.toString());

        JsonResponse voteResponse = new JsonResponse(httpResponse.getInputStream());

        // The vote is saved locally only when the reply parses as valid and reports success; any
        // other reply sends the failure broadcast.
        if (voteResponse.isValid() && voteResponse.isSuccess()) {

            ArticleVoteStore voteStore = new ArticleVoteStore(context);

            voteStore.saveVote(articleId, votingRequest.getVote());

            BroadcastUtils.sendSuccessBroadcast(context, "com.ralrolor.hotline.actions.ArticleVotedAction");

        } else {

            BroadcastUtils.sendFailureBroadcast(context, "com.ralrolor.hotline.actions.ArticleVotedAction");
        }

        // True on both broadcast paths; callers learn the server's result only from the broadcast.
        return new GenericSvcResponse(true);
    }

    @Override
    public ISvcResponse handle(ISvcRequest request) {
        return submitVote((VotingRequest) request);
    }

}
