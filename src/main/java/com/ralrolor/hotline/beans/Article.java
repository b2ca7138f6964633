/*
 * Plain holder for one FAQ article. KnowledgeBaseStore.saveArticles reads it field by field into a
 * row of the articles table. setRank returns void, unlike the other setters, so it must be called
 * as its own statement and not inside a chain.
 */
package com.ralrolor.hotline.beans;

/**
 * An FAQ article. Setters return this so an article can be built in one expression.
 */
public class Article {

	/**
	 * saveArticles writes description into the "content" column and stores updatedAt as text, as
	 * it is kept here.
	 */
	private String id, title, description, categoryId, updatedAt;
	private int position;
	/**
	 * saveArticles does not write rank, so it is not kept across a reload from the store.
	 */
	private int rank;

	public String getId() {
		return id;
	}

	public Article setId(String id) {
		this.id = id;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public Article setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getDescription() {
		return description;
	}

	public Article setDescription(String description) {
		this.description = description;
		return this;
	}

	public int getPosition() {
		return position;
	}

	public Article setPosition(int position) {
		this.position = position;
		return this;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public Article setCategoryId(String categoryId) {
		this.categoryId = categoryId;
		return this;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public Article setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
		return this;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
