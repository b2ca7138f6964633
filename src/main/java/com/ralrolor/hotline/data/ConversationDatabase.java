/*
 * Offers two ways to empty stored data: wiping every schema table through the helper, or clearing
 * only the conversation, message, user meta and channel tables together.
 */
package com.ralrolor.hotline.data;

import android.content.Context;

public class ConversationDatabase extends BaseDao {

    public ConversationDatabase(Context context) {
        super(context);
    }

    public void resetDatabase() {
        super.clearAllTables();
    }
    
    public void clearConversationData() {
    	// Every getWritableDb call returns the same shared connection, so all four deletes run
    	// inside this one transaction.
    	getWritableDb().beginTransaction();
    	getWritableDb().delete("conversations", null, null);
    	getWritableDb().delete("message", null, null);
    	getWritableDb().delete("user_meta", null, null);
    	getWritableDb().delete("channels", null, null);
    	getWritableDb().setTransactionSuccessful();
    	getWritableDb().endTransaction();
    }
}
