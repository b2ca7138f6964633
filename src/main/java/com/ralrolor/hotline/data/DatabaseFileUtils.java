/*
 * Checks for and removes the older database file named konotor.db in the app's database directory;
 * DatabaseHelper calls both while configuring a connection.
 */
package com.ralrolor.hotline.data;

import android.content.Context;

import java.io.File;

public class DatabaseFileUtils {

    private static final String TAG = DatabaseFileUtils.class.getName();

    public static boolean hasLegacyDatabase(Context context) {
        File file = context.getDatabasePath("konotor.db");
        return file.exists();
    }

    public static void deleteLegacyDatabase(Context context) {
        context.deleteDatabase("konotor.db");
    }

}
