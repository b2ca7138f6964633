package com.ralrolor.hotline.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrolor.hotline.service.message.VotingRequest;

/**
 * The votes the server accepted, by article id, so an article shows the user's earlier vote.
 */
public class ArticleVoteStore {

	private final SharedPreferences prefs;

	public ArticleVoteStore(Context context) {
		prefs = context.getSharedPreferences("com.ralrolor.hotline.votes", Context.MODE_PRIVATE);
	}

	public void saveVote(String articleId, VotingRequest.Vote vote) {
		prefs.edit().putString(articleId, vote.name()).commit();
	}

	/**
	 * Null when the user has not voted on the article.
	 */
	public VotingRequest.Vote getVote(String articleId) {
		String vote = prefs.getString(articleId, null);
		return vote == null ? null : VotingRequest.Vote.valueOf(vote);
	}
}
