package com.ralrolor.hotline.service.message;

/**
 * Request to vote on an FAQ article.
 */
public class VotingRequest implements ISvcRequest {

	public enum Vote {
		UPVOTE, DOWNVOTE
	}

	private final String categoryId, articleId;
	private final Vote vote;

	public VotingRequest(String categoryId, String articleId, Vote vote) {
		this.categoryId = categoryId;
		this.articleId = articleId;
		this.vote = vote;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getArticleId() {
		return articleId;
	}

	public Vote getVote() {
		return vote;
	}
}
