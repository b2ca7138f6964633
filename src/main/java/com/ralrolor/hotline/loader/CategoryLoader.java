/*
 * Loads one article's cursor from the knowledge base store in the background. When asked, it also
 * looks up that article's category and keeps it for getCategory. The cursor is registered with a
 * content observer, so changes under the store's content URI force a reload.
 */
package com.ralrolor.hotline.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.Loader;

import com.ralrolor.hotline.beans.Category;
import com.ralrolor.hotline.data.KnowledgeBaseStore;
import com.ralrolor.hotline.util.StringUtils;

public class CategoryLoader extends CursorTaskLoader {

	final Loader<Cursor>.ForceLoadContentObserver observer;
	private String articleId = null;
	private KnowledgeBaseStore database;
	private boolean skipLoad = false;
	private boolean loadCategory = false;
	private Category category;
	
	public CategoryLoader(Context context, String articleId, boolean loadCategory) {
		super(context);
		// A blank article id stays null, so loadInBackground returns a null cursor.
		if(!StringUtils.isBlank(articleId)){
			this.articleId = articleId;
		}
		this.loadCategory = loadCategory;
		database = new KnowledgeBaseStore(context);
		observer = new ForceLoadContentObserver();
	}
	
	private static  String getCategoryId(Cursor cur){
		String id = null;
		// Moves the cursor to its first row, so when a category is loaded, the cursor handed back
		// is positioned there rather than before it.
		if(cur != null && !cur.isClosed() && cur.moveToFirst()){
			id = cur.getString(cur.getColumnIndex("category_id"));
		}
		return id;
	}
	
	public Category getCategory(){
		return category;
	}

	
	@Override
	public Cursor loadInBackground() {
		Cursor cur = null;
		if(!skipLoad && articleId != null && !articleId.isEmpty()){
			cur = database.getArticle(articleId);
		}
		if (cur != null) {
	        cur.registerContentObserver(observer);
	        cur.setNotificationUri(getContext().getContentResolver(), KnowledgeBaseStore.CONTENT_URI);
		}
        
        // category is set as a side effect of computing the cursor. Without an article row, the
        // category id passed on is null.
        if(loadCategory){
        	String categoryId = getCategoryId(cur);
        	category = database.getCategoryById(categoryId);
        }
        
		return cur;
	}
	@Override
	protected void onReset() {
		super.onReset();		
		// Drops the category looked up by the last load.
		category = null;
	}

	
}
