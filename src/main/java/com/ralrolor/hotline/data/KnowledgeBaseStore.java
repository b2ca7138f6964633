/*
 * Reads and writes the FAQ tables through the database from BaseDao. Articles come back as cursors
 * over ARTICLE_COLUMNS. Categories are mapped into Category beans. Tags resolve to article ids,
 * which getArticlesByIds then loads. The write methods do not signal anything themselves, so a
 * sync must call notifyChange after writing for watchers to reload.
 */
package com.ralrolor.hotline.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ralrolor.hotline.beans.Article;
import com.ralrolor.hotline.beans.Category;
import com.ralrolor.hotline.beans.Tag;
import com.ralrolor.hotline.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The FAQ: categories, articles and their tags. Loaders watch CONTENT_URI, which notifyChange
 * signals after a sync.
 */
public class KnowledgeBaseStore extends BaseDao {

	/**
	 * Used only for change notification here. Nothing in this class serves queries through it.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.ralrolor.hotline.faq/articles");

	/**
	 * The article body lives in "content", which saveArticles fills from Article.getDescription.
	 */
	private static final String[] ARTICLE_COLUMNS = { "_id", "category_id", "title", "content" };

	public KnowledgeBaseStore(Context context) {
		super(context);
	}

	public Cursor getArticlesByCategory(String categoryId) {
		return getDatabase().query("articles", ARTICLE_COLUMNS, "category_id=?", new String[] { categoryId }, null,
				null, "position");
	}

	/**
	 * One "?" per id, joined by commas, so the placeholders match the bound array. Three ids give
	 * "_id IN (?,?,?)".
	 */
	public Cursor getArticlesByIds(List<String> ids) {
		return getDatabase().query("articles", ARTICLE_COLUMNS,
				"_id IN (" + StringUtils.repeat("?", ",", ids.size()) + ")", ids.toArray(new String[ids.size()]),
				null, null, "position");
	}

	public Cursor getAllArticles() {
		return getDatabase().query("articles", ARTICLE_COLUMNS, null, null, null, null, "category_id, position");
	}

	public Cursor getArticle(String articleId) {
		return getDatabase().query("articles", ARTICLE_COLUMNS, "_id=?", new String[] { articleId }, null, null,
				null);
	}

	/**
	 * Ids of the articles carrying any of the tags; none for no tags.
	 */
	public List<String> getArticleIds(List<String> tags) {
		List<String> ids = new ArrayList<String>();
		// Returns early, so the SQL never gets an empty IN list.
		if (tags == null || tags.isEmpty()) {
			return ids;
		}
		List<String> args = new ArrayList<String>(tags);
		// The type filter is bound after the tags, as the last "?". For tags [a, b] the args are
		// [a, b, "0"], since ARTICLE is ordinal 0.
		args.add(String.valueOf(Tag.TaggedType.ARTICLE.ordinal()));
		// DISTINCT lists an article once even when several of the given tags match it.
		Cursor c = getDatabase().rawQuery("SELECT DISTINCT tagged_id FROM tags WHERE tag IN ("
				+ StringUtils.repeat("?", ",", tags.size()) + ") AND tagged_type = ?",
				args.toArray(new String[args.size()]));
		try {
			while (c.moveToNext()) {
				ids.add(c.getString(0));
			}
		} finally {
			closeCursor(c);
		}
		return ids;
	}

	public Category getCategoryById(String categoryId) {
		// A null id returns null without querying, because a null bind argument cannot be used for
		// "_id=?".
		if (categoryId == null) {
			return null;
		}
		List<Category> categories = queryCategories("_id=?", new String[] { categoryId });
		return categories.isEmpty() ? null : categories.get(0);
	}

	public List<Category> getCategories() {
		return queryCategories(null, null);
	}

	private List<Category> queryCategories(String selection, String[] args) {
		List<Category> categories = new ArrayList<Category>();
		// A null column list selects every column. The getColumnIndex lookups below depend on
		// those column names.
		Cursor c = getDatabase().query("categories", null, selection, args, null, null, "position");
		try {
			while (c.moveToNext()) {
				categories.add(new Category().setId(c.getString(c.getColumnIndex("_id")))
						.setTitle(c.getString(c.getColumnIndex("title")))
						.setDescription(c.getString(c.getColumnIndex("description")))
						.setIconUrl(c.getString(c.getColumnIndex("icon_url")))
						.setPosition(c.getInt(c.getColumnIndex("position")))
						.setUpdatedAt(c.getLong(c.getColumnIndex("updated_at"))));
			}
		} finally {
			closeCursor(c);
		}
		return categories;
	}

	public void saveCategory(Category category) {
		ContentValues v = new ContentValues();
		v.put("_id", category.getId());
		v.put("title", category.getTitle());
		v.put("description", category.getDescription());
		v.put("icon_url", category.getIconUrl());
		v.put("position", category.getPosition());
		v.put("updated_at", category.getUpdatedAt());
		// On a constraint conflict the old row is replaced instead of the insert failing.
		getDatabase().insertWithOnConflict("categories", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void saveArticles(List<Article> articles) {
		// One transaction, so either every article in the list is written or, if one throws, none
		// is.
		getDatabase().beginTransaction();
		try {
			for (Article article : articles) {
				ContentValues v = new ContentValues();
				v.put("_id", article.getId());
				v.put("category_id", article.getCategoryId());
				v.put("title", article.getTitle());
				v.put("content", article.getDescription());
				v.put("position", article.getPosition());
				v.put("updated_at", article.getUpdatedAt());
				getDatabase().insertWithOnConflict("articles", null, v, SQLiteDatabase.CONFLICT_REPLACE);
			}
			getDatabase().setTransactionSuccessful();
		} finally {
			getDatabase().endTransaction();
		}
	}

	/**
	 * Replaces the tags of each tagged item in the list.
	 */
	public void saveTags(List<Tag> tags) {
		getDatabase().beginTransaction();
		try {
			// All deletes run before any insert. Otherwise an item's second tag would delete the
			// first tag just inserted. For tags x and y on article 7, both are deleted first, then
			// both inserted.
			for (Tag tag : tags) {
				getDatabase().delete("tags", "tagged_id=? AND tagged_type=?",
						new String[] { tag.getTaggedId(), String.valueOf(tag.getTaggedType().ordinal()) });
			}
			for (Tag tag : tags) {
				ContentValues v = new ContentValues();
				v.put("tag", tag.getTag());
				v.put("tagged_id", tag.getTaggedId());
				v.put("tagged_type", tag.getTaggedType().ordinal());
				// Plain insert with no conflict handling. The deletes above keep an item from
				// gaining duplicates across saves.
				getDatabase().insert("tags", null, v);
			}
			getDatabase().setTransactionSuccessful();
		} finally {
			getDatabase().endTransaction();
		}
	}

	public void deleteArticle(String articleId) {
		getDatabase().delete("articles", "_id=?", new String[] { articleId });
	}

	public void deleteArticlesForCategory(String categoryId) {
		getDatabase().delete("articles", "category_id=?", new String[] { categoryId });
	}

	public void removeCategory(String categoryId) {
		getDatabase().delete("categories", "_id=?", new String[] { categoryId });
	}

	public void notifyChange() {
		// A null observer means every registered observer of CONTENT_URI is told to reload.
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
	}
}
