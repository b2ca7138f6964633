/*
 * Orders Articles by rank, highest first, for ArticleListLoader.sortByRank.
 */
package com.ralrolor.hotline.loader;

import com.ralrolor.hotline.beans.Article;

import java.util.Comparator;

class ArticleRankComparator implements Comparator {
	final ArticleListLoader owner;

	ArticleRankComparator(ArticleListLoader owner){
		this.owner = owner;
	}

	public int compareRank(Article article1, Article article2) {
		// Returns 1 when article2 ranks higher. Ranks 5 and 2 compare to -1, so the 5 comes first;
		// equal ranks give 0.
		return (article2.getRank() > article1.getRank()) ? 1: ((article2.getRank() < article1.getRank()) ?  -1: 0);
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		// Anything that is not an Article throws ClassCastException here.
		Article article1 = (Article) obj1;
		Article article2 = (Article) obj2;
		return compareRank(article1, article2);
	}

}
