package com.ralrolor.hotline.loader;

import android.content.Context;

import com.ralrolor.hotline.data.KnowledgeBaseStore;

import java.util.List;

/**
 *  Loader that resolves a collection of article ids through the knowledge base store
 *
 */

public class ArticleSearchLoader extends ListLoader<String> {
	
	private List<String> ids;
	
	private final KnowledgeBaseStore database;
	
	public ArticleSearchLoader(Context context, List<String> ids ) {
		super(context);
		database = new KnowledgeBaseStore(context);
		// An empty list is treated like null: ids stays null and fetchData then passes null to
		// getArticleIds.
		if(ids != null && ids.size() > 0){
			this.ids = ids;
		}
	}

	@Override
	protected List<String> fetchData() {
		return database.getArticleIds(ids);
	}

}
