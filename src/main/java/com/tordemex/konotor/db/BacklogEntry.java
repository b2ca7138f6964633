/*
 * Holds one backlog record: id, priority, type, a string metadata map, retry count, size limit and
 * token. Package code such as the builder fills the package-private fields directly, and other
 * code reads them through the getters.
 */
package com.tordemex.konotor.db;

import java.util.Map;

public class BacklogEntry {
	String				backlogId;
	/**
	 * Only an entry made with new and never assigned keeps this value. build() always overwrites
	 * it, with 0 if withPriority was not called.
	 */
	int					priority		= Integer.MAX_VALUE;
	int					type;
	Map<String, String>	meta;
	int					retries;
	int					maxSize;
	String				token;

	public String getBacklogId() {
		return backlogId;
	}

	public Map<String, String> getMeta() {
		return meta;
	}

	public int getPriority() {
		return priority;
	}

	public int getType() {
		return type;
	}

	public int getRetries() {
		return retries;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		// The label reads BacklogHolder, and maxSize is not part of the output.
		StringBuilder builder = new StringBuilder();
		builder.append("BacklogHolder [backlogId=");
		builder.append(backlogId);
		builder.append(", priority=");
		builder.append(priority);
		builder.append(", type=");
		builder.append(type);
		builder.append(", meta=");
		builder.append(meta);
		builder.append(", retries=");
		builder.append(retries);
		builder.append(", token=");
		builder.append(token);
		builder.append("]");
		return builder.toString();
	}
}
