/*
 * Loads Article objects from the knowledge base store in the background. It reads one of three
 * sources: a category's articles, articles for a list of ids, or all articles, optionally filtered
 * and ranked by a search query. readArticles and readArticle turn rows into Article beans, with
 * HTML tags stripped from the content to form the description. Search ranking adds up
 * KeywordMatcher scores and sorts through ArticleRankComparator. The last cursor read stays open
 * with a content observer, so changes to the store force a reload, and it is closed when the
 * loader resets.
 */
package com.ralrolor.hotline.loader;

import android.content.Context;
import android.database.Cursor;

import com.ralrolor.hotline.beans.Article;
import com.ralrolor.hotline.common.KeywordMatcher;
import com.ralrolor.hotline.data.KnowledgeBaseStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *  Class to retrieve articles from database based on category id 
 *  Loads list of articles based on collection articles id
 *
 */

public class ArticleListLoader extends ListLoader<Article> {

	private final KnowledgeBaseStore database;
	
	private String query;

	private final ForceLoadContentObserver observer;
	private Cursor observedCursor;
	/**
	 * Holds the last all-articles read; searches rank these same objects instead of querying the
	 * store again.
	 */
	private List<Article> cachedArticles;
	private List<String> articleIds;
	private String categoryId = null;
	
	/**
	 * Refreshed from each cursor before its rows are read; getColumnIndex gives -1 for a column
	 * the cursor lacks.
	 */
	private int idColumnIndex;
	private int categoryIdColumnIndex;
	private int titleColumnIndex;
	private int contentColumnIndex;
	
	private ArticleListLoader(Context context){
		super(context);
		cachedArticles = new ArrayList<Article>();
		database = new KnowledgeBaseStore(context);
		observer = new ForceLoadContentObserver();
	}
	
	public ArticleListLoader(Context context, String categoryId){
		this(context);
		// A null or empty id leaves categoryId null, so fetchData falls through to the id or
		// all-articles paths.
		if(categoryId != null && !categoryId.isEmpty()){
			this.categoryId = categoryId;
		}
	}
	
	public ArticleListLoader(Context context, String query, boolean readAllArticles, List<Article> articles ) {
		this(context);
		this.query = query;
	}
		
	public ArticleListLoader(Context context, List<Article> articles ) {
		this(context);
	}
	
	public ArticleListLoader(Context context, List<Article> articles, List<String> ids ) {
		this(context, articles);
		// An empty list leaves articleIds null, so it does not select the id path.
		if(ids != null && ids.size() > 0){
			articleIds = ids;
		}
	}
	
	private ArrayList<Article> readArticles(Cursor cur){
		ArrayList<Article> articles = new ArrayList<Article>();
		// A null or closed cursor yields an empty list; a fresh cursor starts before its first
		// row, so moveToNext visits every row.
		if(cur != null && !cur.isClosed()){
			cacheColumnIndexes(cur);
			while(cur.moveToNext()){
				articles.add(readArticle(cur));
			}
		}
		return articles;
	}
	
	private void cacheColumnIndexes(Cursor cur){
		idColumnIndex = cur.getColumnIndex("_id");
		categoryIdColumnIndex = cur.getColumnIndex("category_id");
		titleColumnIndex = cur.getColumnIndex("title");
		contentColumnIndex = cur.getColumnIndex("content");
	}	
	
	public  ArrayList<Article> sortByRank(ArrayList<Article> articleList) {
		// Sorts a copy and leaves the caller's list unchanged; Collections.sort is stable, so
		// equal ranks keep their input order.
		ArrayList<Article> sortedList = new ArrayList<Article>(articleList);

		Collections.sort(sortedList, new ArticleRankComparator(this));
        return sortedList;
	}
	
	/**
	 * Priority order is category, then article ids, then all articles. The all-articles path reads
	 * the database on a load without a query (refreshing the cache) and while the cache is empty;
	 * searches rank the cache.
	 */
	@Override
	protected List<Article> fetchData() {
		Cursor cur = null;
		ArrayList<Article> articles = new ArrayList<Article>();
		if (categoryId != null && !categoryId.isEmpty()) {
			cur = database.getArticlesByCategory(categoryId);
			articles = readArticles(cur);
		}else if(articleIds !=null && articleIds.size() > 0){
			cur = database.getArticlesByIds(articleIds);
			articles = readArticles(cur);
		}else{
			// Example: a first search for "wifi" finds the cache empty, reads all articles and
			// ranks them. A second search reuses the cache, leaves cur null and keeps the
			// previously observed cursor.
			if(cachedArticles != null && (cachedArticles.isEmpty() || query == null)){
				cur = database.getAllArticles();
				articles = readArticles(cur);
				cachedArticles.clear();
				cachedArticles.addAll(articles);
			}
			if(query != null){
				articles = rankArticles(cachedArticles);
			}
		}
		// The observer and the notification URI let changes under CONTENT_URI force a reload of
		// this loader. Only the latest cursor is kept for that; the one it replaces is closed.
		if (cur != null && !cur.isClosed()) {
            cur.registerContentObserver(observer);
            cur.setNotificationUri(getContext().getContentResolver(), KnowledgeBaseStore.CONTENT_URI);
            if (observedCursor != null) {
                observedCursor.close();
            }
            observedCursor = cur;
        }
		return articles;	
	}	
	
	public Article readArticle(Cursor cur){
		String articleId = cur.getString(idColumnIndex);
		String catId = cur.getString(categoryIdColumnIndex);
		String title = cur.getString(titleColumnIndex);
		String content = cur.getString(contentColumnIndex);
		
		// Removes everything between angle brackets, so "<p>Hi <b>there</b></p>" becomes "Hi
		// there".
		content = content.replaceAll("<[^>]*>", "");
		Article article = new Article();
		article.setId(articleId);
		article.setCategoryId(catId);
		article.setTitle(title);
		article.setDescription(content);
		return article;
	}
	
	public ArrayList<Article> rankArticles(List<Article> articleList){
		ArrayList<Article> selectedArticles = new ArrayList<Article> ();

		// A null or blank query returns every article, unranked and in input order.
		if ((query == null) || (query.trim().length() == 0)) {
			selectedArticles.addAll(articleList);
		} else {
			String [] words = query.split("\\s+");
			List<KeywordMatcher> matchers = new ArrayList<KeywordMatcher>();
			matchers.add(new KeywordMatcher(query.trim()));
			// For "reset password" the matchers are the whole phrase, "reset" and "password". A
			// one-word query gets only the whole-query matcher, so that word is not scored twice.
			if (words.length > 1) {
				for (String word: words) {
					matchers.add(new KeywordMatcher(word)); 
				}
			}
			
			for (Article art:articleList) {
				String desc = art.getDescription();
				String title = art.getTitle();
				int rank = 0;
				
				for (KeywordMatcher matcher: matchers) {
					rank += matcher.matchScore(title, desc);
				}
				
				// The rank is written onto the Article itself, so cached objects carry the score
				// from the latest search.
				art.setRank(rank);
				
				// Articles that score 0 on every matcher are dropped before sorting.
				if (art.getRank() != 0) {
					selectedArticles.add(art);
				}
			}
			selectedArticles = sortByRank(selectedArticles);
		}
		return selectedArticles;
	}
	
	@Override
	protected void onStartLoading() {
		super.onStartLoading();		
	}
	
	@Override
	protected void onReset() {
		super.onReset();		
		// Closes the cursor kept for change notifications once the base reset has cleared the
		// data.
		if (observedCursor != null) {
			observedCursor.close();
			observedCursor = null;
		}
	}
}
