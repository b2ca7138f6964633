package com.ralrolor.hotline.service.message;

/**
 * Request to sync the channel list; the priority sets how old the last sync may be before a new
 * one is made.
 */
public class FetchChannelsRequest implements ISvcRequest {

	public enum Priority {
		NORMAL(60 * 1000);

		private final long interval;

		Priority(long interval) {
			this.interval = interval;
		}

		public long getInterval() {
			return interval;
		}
	}

	private Priority priority = Priority.NORMAL;

	public Priority getPriority() {
		return priority;
	}
}
