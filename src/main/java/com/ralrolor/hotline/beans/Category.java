/*
 * Plain holder for one FAQ category. KnowledgeBaseStore fills it from a categories row in
 * queryCategories and writes it back in saveCategory.
 */
package com.ralrolor.hotline.beans;

/**
 * An FAQ category. The icon URL becomes a local file path once the icon is cached.
 */
public class Category {

	/**
	 * position is the sort key for every category query in KnowledgeBaseStore.
	 */
	private String id, title, description, iconUrl;
	private int position;
	/**
	 * Held as a long here, where Article keeps its time as a String. The store reads it with
	 * getLong from updated_at.
	 */
	private long updatedAt;

	public String getId() {
		return id;
	}

	public Category setId(String id) {
		this.id = id;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public Category setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getDescription() {
		return description;
	}

	public Category setDescription(String description) {
		this.description = description;
		return this;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public Category setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
		return this;
	}

	public int getPosition() {
		return position;
	}

	public Category setPosition(int position) {
		this.position = position;
		return this;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public Category setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
		return this;
	}
}
