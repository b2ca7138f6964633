/*
 * Collects backlog fields through chained with-methods, each of which stores one value and returns
 * this same builder. build() then copies them into a new BacklogEntry. withAlias and withData are
 * second names that delegate to withBacklogId and withMeta. Fields never set go across as Java
 * defaults: null for the references and 0 for the ints, priority included.
 */
package com.tordemex.konotor.db;

import java.util.Map;

public class BacklogEntryBuilder
{
	private String				backlogId;
	private int					priority;
	private int					type;
	private Map<String, String>	meta;
	private int					retries;
	private int					maxSize;
	private String				token;

	public BacklogEntryBuilder()
	{

	}

	/**
	 * Each call makes a fresh entry from the current values, so one builder can produce several
	 * entries.
	 */
	public BacklogEntry build()
	{
		BacklogEntry entry = new BacklogEntry();
		entry.backlogId = backlogId;
		entry.priority = priority;
		entry.type = type;
		// Only the map reference is copied, so the entry and the caller share one map and later
		// changes to it show in both.
		entry.meta = meta;
		entry.retries = retries;
		entry.maxSize = maxSize;
		entry.token = token;

		return entry;

	}

	public BacklogEntryBuilder withMeta(Map<String, String> meta)
	{
		this.meta = meta;
		return this;
	}

	public BacklogEntryBuilder withPriority(int priority)
	{
		this.priority = priority;
		return this;
	}

	public BacklogEntryBuilder withType(int type)
	{
		this.type = type;
		return this;
	}

	public BacklogEntryBuilder withBacklogId(String backlogId)
	{
		this.backlogId = backlogId;
		return this;
	}

	public BacklogEntryBuilder withAlias(String alias)
	{
		return withBacklogId(alias);
	}

	public BacklogEntryBuilder withData(Map<String, String> data)
	{
		return withMeta(data);
	}

	public BacklogEntryBuilder withRetries(int retries)
	{
		this.retries = retries;
		return this;
	}

	public BacklogEntryBuilder withMaxSize(int maxSize)
	{
		this.maxSize = maxSize;
		return this;
	}

	public BacklogEntryBuilder withToken(String token)
	{
		this.token = token;
		return this;
	}

}
