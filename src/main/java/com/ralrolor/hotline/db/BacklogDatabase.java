package com.ralrolor.hotline.db;

import android.content.Context;

/**
 * The backlog store (see BacklogDao) under the name the create-user and read-mark handlers use.
 */
public class BacklogDatabase extends BacklogDao {

	public BacklogDatabase(Context context) {
		super(context);
	}
}
