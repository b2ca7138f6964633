/*
 * Shows one FAQ article from a loader and lets the user vote on it once. A click disables both
 * buttons and sends a vote request. The result comes back either as a local broadcast, which shows
 * thanks or a failure message, or as a failed service callback, which shows the failure. Only a
 * failure re-enables the buttons. The vote store is read at start, and the receiver is registered
 * in onCreate and removed in onDestroy.
 */
package com.ralrolor.hotline.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrolor.hotline.R;
import com.ralrolor.hotline.beans.Category;
import com.ralrolor.hotline.common.ArticleVoteStore;
import com.ralrolor.hotline.common.BroadcastUtils;
import com.ralrolor.hotline.common.CommonUtils;
import com.ralrolor.hotline.loader.CategoryLoader;
import com.ralrolor.hotline.service.ServiceCallback;
import com.ralrolor.hotline.service.helper.MessageServiceHelper;
import com.ralrolor.hotline.service.message.ISvcResponse;
import com.ralrolor.hotline.service.message.VotingRequest;

/**
 * One FAQ article (extra "article_id", a String, or a long from a chat message's article link):
 * its category, title and HTML content, and the up/down vote. The server's answer to a vote comes
 * back as ArticleVotedAction; an earlier accepted vote is shown instead of the buttons.
 */
public class ArticleDetailActivity extends ActionBarActivity implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Must match the action of the broadcast carrying the server's answer; only that action
	 * reaches voteReceiver.
	 */
	private static final String ARTICLE_VOTED_ACTION = "com.ralrolor.hotline.actions.ArticleVotedAction";

	private String articleId;
	private String categoryId;

	private final BroadcastReceiver voteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as a failure.
			if (intent.getBooleanExtra("STATUS_SUCCESS", false)) {
				showAnswer(getString(R.string.hotline_vote_thanks));
			} else {
				voteFailed.run();
			}
		}
	};

	private final Runnable voteFailed = new Runnable() {
		@Override
		public void run() {
			showAnswer(getString(R.string.hotline_vote_failed));
			// Re-enabling lets the user try again after a failed vote.
			setVotingEnabled(true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotline_activity_article_detail);
		CommonUtils.setupToolbarActionBar(this);
		// The extra may be a String or a long; String.valueOf turns 42L into "42", so both give
		// the same key. No extras gives a null id.
		Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("article_id");
		articleId = id == null ? null : String.valueOf(id);

		// With a stored vote, the question and buttons are hidden and the earlier choice is shown.
		VotingRequest.Vote vote = articleId == null ? null : new ArticleVoteStore(this).getVote(articleId);
		if (vote != null) {
			findViewById(R.id.hotline_vote_buttons).setVisibility(View.GONE);
			findViewById(R.id.hotline_vote_question).setVisibility(View.GONE);
			showAnswer(getString(vote == VotingRequest.Vote.UPVOTE ? R.string.hotline_vote_up_done
					: R.string.hotline_vote_down_done));
		}
		findViewById(R.id.hotline_vote_up).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vote(VotingRequest.Vote.UPVOTE);
			}
		});
		findViewById(R.id.hotline_vote_down).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vote(VotingRequest.Vote.DOWNVOTE);
			}
		});
		BroadcastUtils.getLocalBroadcastManager(this).registerReceiver(voteReceiver,
				new IntentFilter(ARTICLE_VOTED_ACTION));
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		BroadcastUtils.getLocalBroadcastManager(this).unregisterReceiver(voteReceiver);
		super.onDestroy();
	}

	private void vote(VotingRequest.Vote vote) {
		// Disabled until an answer arrives, so the article cannot be voted on twice while a
		// request is pending.
		setVotingEnabled(false);
		// The server's answer comes as ArticleVotedAction; a request that fails before it (no
		// network) only reports to this callback.
		MessageServiceHelper.send(this, new VotingRequest(categoryId, articleId, vote), new ServiceCallback<ISvcResponse>() {
			@Override
			public void onResponse(ISvcResponse response, boolean success) {
				if (!success) {
					// The callback may run off the main thread, and voteFailed touches views.
					runOnUiThread(voteFailed);
				}
			}
		});
	}

	private void setVotingEnabled(boolean enabled) {
		findViewById(R.id.hotline_vote_up).setEnabled(enabled);
		findViewById(R.id.hotline_vote_down).setEnabled(enabled);
	}

	private void showAnswer(String answer) {
		TextView view = (TextView) findViewById(R.id.hotline_vote_answer);
		view.setText(answer);
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CategoryLoader(this, articleId, true);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// A null or empty cursor leaves the views blank and categoryId null, so a vote made then
		// carries a null category.
		if (cursor == null || !cursor.moveToFirst()) {
			return;
		}
		categoryId = cursor.getString(cursor.getColumnIndex("category_id"));
		String title = cursor.getString(cursor.getColumnIndex("title"));
		((TextView) findViewById(R.id.hotline_article_title)).setText(title);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(title);
		}
		// Without a category, the category line is set to an empty string.
		Category category = ((CategoryLoader) loader).getCategory();
		((TextView) findViewById(R.id.hotline_article_category)).setText(category == null ? "" : category.getTitle());
		((WebView) findViewById(R.id.hotline_article_content)).loadDataWithBaseURL(null,
				cursor.getString(cursor.getColumnIndex("content")), "text/html", "utf-8", null);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
}
