/*
 * Plain holder for one support channel. It carries its display data, a hidden flag and a message
 * from the konotor model, which callers attach later. The id, name, position, type and icon
 * setters return this for chaining.
 */
package com.ralrolor.hotline.beans;

import com.tordemex.konotor.model.Message;

/**
 * A support channel. The latest (or welcome) message is filled in when channels are sorted.
 */
public class Channel {

	private String id, name, iconUrl, channelType;
	private int position;
	private boolean hidden;
	/**
	 * Stays null until setLatestOrWelcomeMessage is called, so readers must handle null.
	 */
	private Message latestOrWelcomeMessage;

	public String getId() {
		return id;
	}

	public Channel setId(String id) {
		this.id = id;
		return this;
	}

	public String getName() {
		return name;
	}

	public Channel setName(String name) {
		this.name = name;
		return this;
	}

	public int getPosition() {
		return position;
	}

	public Channel setPosition(int position) {
		this.position = position;
		return this;
	}

	public String getChannelType() {
		return channelType;
	}

	public Channel setChannelType(String channelType) {
		this.channelType = channelType;
		return this;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public Channel setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
		return this;
	}

	public boolean isHidden() {
		return hidden;
	}

	/**
	 * Returns void, like setLatestOrWelcomeMessage, so neither can be used in a setter chain.
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public Message getLatestOrWelcomeMessage() {
		return latestOrWelcomeMessage;
	}

	public void setLatestOrWelcomeMessage(Message latestOrWelcomeMessage) {
		this.latestOrWelcomeMessage = latestOrWelcomeMessage;
	}
}
