/*
 * Mutable profile built with chained setters. Hotline.getUser fills it from stored settings, and
 * Hotline.updateUser turns it into the stored and uploaded user.
 */
package com.ralrolor.hotline;

import java.util.HashMap;
import java.util.Map;

/**
 * The app user's profile as the app sees it; Hotline.updateUser stores and uploads it.
 */
public class HotlineUser {

	private String name, email, phone, phoneCountry, externalId;
	private final Map<String, String> meta = new HashMap<String, String>();

	public String getName() {
		return name;
	}

	public HotlineUser setName(String name) {
		this.name = name;
		return this;
	}

	public String getEmail() {
		return email;
	}

	public HotlineUser setEmail(String email) {
		this.email = email;
		return this;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhoneCountry() {
		return phoneCountry;
	}

	/**
	 * Country and number are set together, so passing null for one clears it.
	 */
	public HotlineUser setPhone(String phoneCountry, String phone) {
		this.phoneCountry = phoneCountry;
		this.phone = phone;
		return this;
	}

	public String getExternalId() {
		return externalId;
	}

	public HotlineUser setExternalId(String externalId) {
		this.externalId = externalId;
		return this;
	}

	/** Custom properties, sent as the user's meta. */
	public Map<String, String> getMeta() {
		// Returns the live map, so changes made through it show up here; Hotline.updateUser copies
		// it before use.
		return meta;
	}

	public HotlineUser addMeta(String key, String value) {
		meta.put(key, value);
		return this;
	}
}
