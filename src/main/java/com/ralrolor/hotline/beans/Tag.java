/*
 * Immutable link between a tag string and one tagged item, saved by KnowledgeBaseStore.saveTags.
 */
package com.ralrolor.hotline.beans;

/**
 * A tag attached to a tagged item (an FAQ article).
 */
public class Tag {

	/**
	 * The store writes ordinal() into tagged_type, so reordering these constants changes what
	 * existing rows mean.
	 */
	public enum TaggedType {
		ARTICLE, CATEGORY
	}

	private final String tag;
	private final String taggedId;
	private final TaggedType taggedType;

	public Tag(String tag, String taggedId, TaggedType taggedType) {
		this.tag = tag;
		this.taggedId = taggedId;
		this.taggedType = taggedType;
	}

	public String getTag() {
		return tag;
	}

	public String getTaggedId() {
		return taggedId;
	}

	public TaggedType getTaggedType() {
		return taggedType;
	}
}
