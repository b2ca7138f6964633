/*
 * Lists the FAQ categories from KnowledgeBaseStore through a single loader (id 0) whose callbacks
 * are the activity itself. A ContentObserver on KnowledgeBaseStore.CONTENT_URI restarts that
 * loader on any change under the URI, so data stored after the FetchSolutionsRequest sent in
 * onCreate appears without reopening the screen. Icons are loaded through an ImageLoader backed by
 * a BitmapCache named "hotline_category_icons". Tapping a row starts ArticleListActivity with the
 * category's id and title.
 */
package com.ralrolor.hotline.activity;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrolor.hotline.Hotline;
import com.ralrolor.hotline.R;
import com.ralrolor.hotline.beans.Category;
import com.ralrolor.hotline.common.CommonUtils;
import com.ralrolor.hotline.data.KnowledgeBaseStore;
import com.ralrolor.hotline.loader.ListLoader;
import com.ralrolor.hotline.service.helper.MessageServiceHelper;
import com.ralrolor.hotline.service.message.FetchSolutionsRequest;
import com.ralrolor.hotline.util.DisplayUtils;
import com.ralrolor.hotline.util.StringUtils;
import com.tordemex.konotor.asynctask.image.BitmapCache;
import com.tordemex.konotor.asynctask.image.ImageLoader;

import java.util.List;

/**
 * The FAQ categories with their icons (a local file once FetchImageHandler cached it); a tap opens
 * the category's articles. The list reloads when the FAQ changes. Below it, the way to the chat.
 */
public class CategoryListActivity extends ActionBarActivity implements LoaderManager.LoaderCallbacks<List<Category>> {

	private ArrayAdapter<Category> adapter;
	private ImageLoader iconLoader;

	/**
	 * The Handler is created during field initialisation, which for an activity happens on the
	 * main thread. onChange therefore runs there and can use the LoaderManager.
	 */
	private final ContentObserver faqObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			// Uses restartLoader, because initLoader would keep the existing loader and its old
			// result.
			getSupportLoaderManager().restartLoader(0, null, CategoryListActivity.this);
		}
	};

	/**
	 * Categories in their position order.
	 */
	static class CategoryListLoader extends ListLoader<Category> {
		/**
		 * A static nested class, so it does not implicitly capture the enclosing activity
		 * instance.
		 */
		CategoryListLoader(Context context) {
			super(context);
		}

		@Override
		protected List<Category> fetchData() {
			// A new store is created for each fetch. The order of the list is whatever
			// getCategories returns.
			return new KnowledgeBaseStore(getContext()).getCategories();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotline_activity_list);
		ActionBar actionBar = CommonUtils.setupToolbarActionBar(this);
		if (actionBar != null) {
			actionBar.setTitle(R.string.hotline_title_categories);
		}
		// Icons are requested at 48dp, converted to pixels for the device's density.
		iconLoader = new ImageLoader(this, DisplayUtils.dpToPx(this, 48));
		iconLoader.setCache(new BitmapCache(this, "hotline_category_icons"));
		iconLoader.setPlaceholder(R.drawable.hotline_ic_image_loading_placeholder);
		adapter = new ArrayAdapter<Category>(this, R.layout.hotline_listitem_category, R.id.hotline_category_title) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				Category category = getItem(position);
				((TextView) view.findViewById(R.id.hotline_category_title)).setText(category.getTitle());
				((TextView) view.findViewById(R.id.hotline_category_description)).setText(category.getDescription());
				ImageView icon = (ImageView) view.findViewById(R.id.hotline_category_icon);
				// A blank icon URL shows the placeholder directly. Setting it explicitly also
				// replaces any image a recycled row view still held.
				if (StringUtils.isBlank(category.getIconUrl())) {
					icon.setImageResource(R.drawable.hotline_ic_image_loading_placeholder);
				} else {
					iconLoader.load(category.getIconUrl(), icon);
				}
				return view;
			}
		};
		ListView list = (ListView) findViewById(R.id.hotline_list);
		list.setEmptyView(findViewById(R.id.hotline_empty));
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Category category = adapter.getItem(position);
				Intent intent = new Intent(CategoryListActivity.this, ArticleListActivity.class);
				intent.putExtra(ArticleListActivity.EXTRA_CATEGORY_ID, category.getId());
				// The title is passed so the article list can use it as its action bar title.
				intent.putExtra(ArticleListActivity.EXTRA_CATEGORY_NAME, category.getTitle());
				startActivity(intent);
			}
		});
		View contact = findViewById(R.id.hotline_contact_button);
		contact.setVisibility(View.VISIBLE);
		contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Hotline.showConversations(CategoryListActivity.this);
			}
		});
		// Registered before the loader starts so no change is missed. The true flag also watches
		// URIs below CONTENT_URI.
		getContentResolver().registerContentObserver(KnowledgeBaseStore.CONTENT_URI, true, faqObserver);
		getSupportLoaderManager().initLoader(0, null, this);
		MessageServiceHelper.send(this, new FetchSolutionsRequest());
	}

	@Override
	protected void onDestroy() {
		// Balances the registration in onCreate. Otherwise the resolver would keep a reference to
		// the observer, and through it this activity, after destruction.
		getContentResolver().unregisterContentObserver(faqObserver);
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Loader<List<Category>> onCreateLoader(int id, Bundle args) {
		return new CategoryListLoader(this);
	}

	@Override
	public void onLoadFinished(Loader<List<Category>> loader, List<Category> categories) {
		// Clearing first means each load replaces the rows instead of appending to them.
		adapter.clear();
		adapter.addAll(categories);
	}

	@Override
	public void onLoaderReset(Loader<List<Category>> loader) {
	}
}
