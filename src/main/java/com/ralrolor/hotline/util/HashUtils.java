package com.ralrolor.hotline.util;

import android.content.Context;
import android.os.Environment;

import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.data.ConversationDatabase;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clearing of the SDK's stored data, hashing and display formats.
 */
public class HashUtils {

    /** Forgets the current user: its settings, conversations, messages, meta and the id file. */
    public static void clearUserData(Context context, HotlineSettings settings) {
        settings.clearUserData();
        new ConversationDatabase(context).clearConversationData();
        HotlineUserIdFile.deleteIdFile(context);
    }

    /** Forgets all settings and every table. */
    public static void clearAll(Context context, HotlineSettings settings) {
        settings.clearAll();
        new ConversationDatabase(context).resetDatabase();
    }

    /** 75 gives "1:15". */
    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat("d MMM, h:mm a", Locale.getDefault()).format(new Date(millis));
    }

    /** Hex MD5 of the text. */
    public static String hashString(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    /** Mounted external storage that this app may write to. */
    public static boolean isExternalStorageAvailable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && PermissionUtils.hasWriteStoragePermission(context);
    }
}
