/*
 * Shows FAQ articles in one of three modes: all articles, one category's articles, or the articles
 * tagged with the configured filter tags. In onCreate the activity reads the category id and, only
 * when there is none, the filter tags. It then starts a loader. With tags, LOADER_TAGGED_IDS first
 * resolves the tagged article ids, and its callback calls search, which restarts LOADER_ARTICLES.
 * Without tags, LOADER_ARTICLES starts straight away. The fields query, filterTags, taggedIds and
 * categoryId are shared state that articlesCallbacks.onCreateLoader reads to choose which
 * ArticleListLoader to build, so they must be set before any restart.
 */
package com.ralrolor.hotline.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrolor.hotline.Hotline;
import com.ralrolor.hotline.R;
import com.ralrolor.hotline.beans.Article;
import com.ralrolor.hotline.common.CommonUtils;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.loader.ArticleListLoader;
import com.ralrolor.hotline.loader.ArticleSearchLoader;
import com.ralrolor.hotline.service.helper.MessageServiceHelper;
import com.ralrolor.hotline.service.message.FetchSolutionsRequest;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * FAQ articles: all of them, one category's (extra "category_id"), or those carrying the filter tags
 * that SolutionsLauncher stored. Typing in the search field ranks all articles by the query (an
 * empty query shows the screen's list again); a tap opens the article. Below the list is the way
 * to the chat.
 */
public class ArticleListActivity extends ActionBarActivity {

	/**
	 * Intent extras read in onCreate. A null category id means the screen is not limited to one
	 * category, and a null name falls back to the FAQ title.
	 */
	public static final String EXTRA_CATEGORY_ID = "category_id";
	public static final String EXTRA_CATEGORY_NAME = "category_name";

	/**
	 * Loader ids. LOADER_TAGGED_IDS is started only when filter tags exist; LOADER_ARTICLES always
	 * produces the rows shown.
	 */
	private static final int LOADER_TAGGED_IDS = 1;
	private static final int LOADER_ARTICLES = 2;

	private ArrayAdapter<Article> adapter;
	private String categoryId;
	/**
	 * Filled once in onCreate and never changed afterwards. It stays empty when a category id was
	 * given, which selects the category or all-articles mode.
	 */
	private List<String> filterTags = new ArrayList<String>();
	/**
	 * Ids returned by the tag loader. It is null until that loader first finishes.
	 */
	private List<String> taggedIds;
	/**
	 * Current search text, or null when the field is blank. articlesCallbacks reads it when a
	 * loader is created, so it must be set before restartLoader.
	 */
	private String query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotline_activity_list);
		categoryId = getIntent().getStringExtra(EXTRA_CATEGORY_ID);
		ActionBar actionBar = CommonUtils.setupToolbarActionBar(this);
		if (actionBar != null) {
			String name = getIntent().getStringExtra(EXTRA_CATEGORY_NAME);
			actionBar.setTitle(name != null ? name : getString(R.string.hotline_title_faq));
		}
		// Tags are read only when no category id was given, so a category screen is never
		// tag-filtered.
		JSONArray tags = categoryId == null
				? HotlineSettings.getInstance(this).getJsonArray("CONFIG_TAGS_FOR_FILTERED_SOLUTIONS") : null;
		for (int i = 0; tags != null && i < tags.length(); i++) {
			filterTags.add(tags.optString(i));
		}

		// simple_list_item_2 is bound through text1, but getView fills both lines itself: the
		// title, then the description capped at two lines.
		adapter = new ArrayAdapter<Article>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				Article article = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(article.getTitle());
				((TextView) view.findViewById(android.R.id.text2)).setText(article.getDescription());
				((TextView) view.findViewById(android.R.id.text2)).setMaxLines(2);
				return view;
			}
		};
		ListView list = (ListView) findViewById(R.id.hotline_list);
		list.setEmptyView(findViewById(R.id.hotline_empty));
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ArticleListActivity.this, ArticleDetailActivity.class);
				// ArticleDetailActivity receives the article id under "article_id".
				intent.putExtra("article_id", adapter.getItem(position).getId());
				startActivity(intent);
			}
		});

		// The categories button appears only in the plain all-articles mode, with neither a
		// category nor filter tags.
		if (categoryId == null && filterTags.isEmpty()) {
			View categories = findViewById(R.id.hotline_categories_button);
			categories.setVisibility(View.VISIBLE);
			categories.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(ArticleListActivity.this, CategoryListActivity.class));
				}
			});
		}
		View contact = findViewById(R.id.hotline_contact_button);
		contact.setVisibility(View.VISIBLE);
		contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Hotline.showConversations(ArticleListActivity.this);
			}
		});
		EditText search = (EditText) findViewById(R.id.hotline_search);
		search.setVisibility(View.VISIBLE);
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit calls search, so each keystroke restarts the article loader.
				search(s.toString());
			}
		});

		// With tags, the article loader is not started here. It starts only once the tagged ids
		// arrive and search calls restartLoader.
		if (filterTags.isEmpty()) {
			getSupportLoaderManager().initLoader(LOADER_ARTICLES, null, articlesCallbacks);
		} else {
			getSupportLoaderManager().initLoader(LOADER_TAGGED_IDS, null, taggedIdsCallbacks);
		}
		// Asks the message service to fetch solutions each time the screen is created.
		MessageServiceHelper.send(this, new FetchSolutionsRequest());
	}

	/**
	 * Ranks all articles by the query; a blank query goes back to the screen's own list.
	 */
	void search(String text) {
		// Whitespace-only text counts as blank; other text is kept untrimmed. For example, "  "
		// becomes null, while " ab " stays " ab ".
		query = text.trim().isEmpty() ? null : text;
		if (query == null && !filterTags.isEmpty() && (taggedIds == null || taggedIds.isEmpty())) {
			// no tagged article (yet): an empty id list would load every article
			adapter.clear();
		} else {
			// restartLoader drops the current loader, so onCreateLoader runs again with the new
			// query. Clearing the search in category mode, for example, rebuilds
			// ArticleListLoader(context, categoryId).
			getSupportLoaderManager().restartLoader(LOADER_ARTICLES, null, articlesCallbacks);
		}
	}

	private final LoaderManager.LoaderCallbacks<List<String>> taggedIdsCallbacks = new LoaderManager.LoaderCallbacks<List<String>>() {
		@SuppressWarnings("unchecked")
		@Override
		public Loader<List<String>> onCreateLoader(int id, Bundle args) {
			// filterTags does not change after onCreate, so this loader's input is fixed.
			return new ArticleSearchLoader(ArticleListActivity.this, filterTags);
		}

		@Override
		public void onLoadFinished(Loader<List<String>> loader, List<String> ids) {
			// Copies the ids so taggedIds does not share the loader's list.
			taggedIds = new ArrayList<String>(ids);
			// Reapplies any query typed before the ids arrived. With no query, this loads the
			// tagged articles, or clears the list if none are tagged.
			search(query == null ? "" : query);
		}

		@Override
		public void onLoaderReset(Loader<List<String>> loader) {
		}
	};

	private final LoaderManager.LoaderCallbacks<List<Article>> articlesCallbacks = new LoaderManager.LoaderCallbacks<List<Article>>() {
		@SuppressWarnings("unchecked")
		@Override
		public Loader<List<Article>> onCreateLoader(int id, Bundle args) {
			Context context = ArticleListActivity.this;
			// A query takes priority over tags, and tags over the category. A search always covers
			// all articles, whatever the screen's mode.
			if (query != null) {
				return new ArticleListLoader(context, query, true, null);
			} else if (!filterTags.isEmpty()) {
				return new ArticleListLoader(context, null, taggedIds);
			}
			// categoryId may be null here, which is the all-articles case.
			return new ArticleListLoader(context, categoryId);
		}

		@Override
		public void onLoadFinished(Loader<List<Article>> loader, List<Article> articles) {
			// The loader clears a list it has replaced, so the adapter keeps its own copy.
			adapter.clear();
			adapter.addAll(articles);
		}

		@Override
		public void onLoaderReset(Loader<List<Article>> loader) {
		}
	};
}
