package com.ralrolor.hotline.service.message;

import com.tordemex.konotor.model.User;

/**
 * Request to store and upload the user's profile and meta. Serialized whole into the backlog.
 */
public class UpdateUserServiceRequest implements ISvcRequest {

	private User user;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
