/*
 * Finds a stable user id for this install by checking, in order, the id saved in HotlineSettings,
 * ids left in older shared-preference files, a hidden file on external storage, and finally a
 * fresh random UUID. Whichever id wins is saved to settings, and new or migrated ids are also
 * written to the file so they can outlive cleared app data. When an existing id is recovered from
 * migration or from the file, a message fetch is started. Deleting the file and copying user
 * profile fields into settings are offered alongside.
 */
package com.ralrolor.hotline.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import com.tordemex.konotor.common.CommonUtils;
import com.tordemex.konotor.model.User;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.service.helper.MessageServiceHelper;
import com.ralrolor.hotline.service.message.FetchMessagesRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

public class HotlineUserIdFile {

  /**
   * Returns the id file, creating it empty if needed, or null when external storage is
   * unavailable, creation throws, or the file could neither be created nor found.
   */
  private static File createIdFile(Context context) {
    File appUserIdFile = null;

    if (HashUtils.isExternalStorageAvailable(context)) {
      appUserIdFile = getIdFile(context);
      try {

        // createNewFile returns false when the file already exists, so the exists check keeps an
        // existing file usable instead of treating it as a failure.
        if (!(appUserIdFile.createNewFile())) {
          if (!appUserIdFile.exists()) {
            appUserIdFile = null;
          }
        }
      } catch (IOException e) {
        CommonUtils.logException(e);
        appUserIdFile = null;
      }
    }

    return appUserIdFile;
  }

  public static String getUserId(Context context){
    String userId = "";
    HotlineSettings hotlineSettings = HotlineSettings.getInstance(context);

    // Migration runs only when settings hold no id; a successful migration stores the id in
    // settings, so the read below returns it and the file is skipped.
    if (StringUtils.isEmpty(hotlineSettings.getSavedUserId()) && migrateLegacyUserId(context)) {
      MessageServiceHelper.startFetchMessages(context, new FetchMessagesRequest());
    }

    userId = hotlineSettings.getSavedUserId();

    // An empty read from the file (no read permission, an IO error or blank content) is handled
    // like a missing file: a new UUID is generated and written over it.
    if (StringUtils.isEmpty(userId)) {
      File appUserIdFile = getIdFile(context);
      if (appUserIdFile.isFile() && appUserIdFile.canRead()) {
        userId = readIdFromFile(context, appUserIdFile.getPath());
        if (!StringUtils.isEmpty(userId)) {
          MessageServiceHelper.startFetchMessages(context, new FetchMessagesRequest());
        } else {
          userId = UUID.randomUUID().toString();
          writeIdToFile(context, userId);
        }
      } else {
        userId = UUID.randomUUID().toString();
        writeIdToFile(context, userId);
      }
      // Once saved here, later calls return at the settings check without touching external
      // storage.
      hotlineSettings.setUserId(userId);
    }
    return userId;
  }


  // Hidden file in the external storage root, named by a hash of package name and app id
  private static File getIdFile(@NonNull Context context) {
    File dir = Environment.getExternalStoragePublicDirectory("");
    HotlineSettings hotlineSettings = HotlineSettings.getInstance(context);
    String fileName = ".";
    // The name depends on the app id, so a different app id maps to a different file and therefore
    // to a different recovered user id.
    fileName += HashUtils.hashString(context.getPackageName()+"_"+hotlineSettings.getAppId());
    return new File(dir, fileName);
  }

  /**
   * Does nothing without write permission; a failed delete is only logged.
   */
  public static void deleteIdFile(Context context) {
    if (PermissionUtils.hasWriteStoragePermission(context)) {
      File file = getIdFile(context);
      if (file.exists()) {
        if (file.delete()) {
          Log.i("HOTLINE", "File Deleted :" + file.getPath());
        } else {
          Log.i("HOTLINE", "File not Deleted :" + file.getPath());
        }
      }
    }
  }

  private static boolean migrateLegacyUserId(Context context) {
    // The shared_prefs directory sits beside the files directory in the app's data folder.
    File sharedPrefDirectory = new File(context.getFilesDir().getParentFile().getAbsolutePath() + "/shared_prefs");
    boolean isModified = false;
    if (sharedPrefDirectory != null) {
      String[] filenames = sharedPrefDirectory.list();
      if (filenames != null) {
        for (String filename : filenames) {
          if (filename.startsWith("com.tordemex.konotor")) {
            // The name is cut at its last dot because getSharedPreferences takes the name without
            // the extension, e.g. "name.xml" opens "name".
            SharedPreferences preferences = context.getSharedPreferences(filename.substring(0, filename.lastIndexOf(".")), Context.MODE_PRIVATE);
            String userId = preferences.getString("k_user_id", "");
            if (!StringUtils.isEmpty(userId)) {
              HotlineSettings hotlineSettings = HotlineSettings.getInstance(context);
              hotlineSettings.setUserId(userId);
              // Clearing the old preferences keeps each file from being migrated again; commit
              // writes synchronously.
              preferences.edit().clear().commit();
              // If several matching files hold an id, each is copied in turn, so the last one
              // listed ends up in settings and in the file.
              writeIdToFile(context, userId);
              isModified = true;
            }
          }
        }
      }
    }
    return isModified;
  }

  public static void setUserInfo(HotlineSettings hotlineSettings, User user) {
    hotlineSettings.setName(user.getName());
    hotlineSettings.setEmail(user.getEmail());
    hotlineSettings.setPhone(user.getPhone());
    hotlineSettings.setPhoneCountry(user.getPhoneCountry());
    hotlineSettings.setIdentifier(user.getIdentifier());
  }


  public static void writeIdToFile(Context context, String userId) {
    File file = createIdFile(context);

    if (file != null) {
      FileOutputStream fileOutput = null;
      OutputStreamWriter outputWriter = null;
      try {
        fileOutput = new FileOutputStream(file);
        // The id is written as UTF-8 bytes, followed by the platform line separator.
        fileOutput.write(userId.getBytes("UTF-8"));

        outputWriter = new OutputStreamWriter(fileOutput);
        outputWriter.append(System.getProperty("line.separator"));

        outputWriter.flush();
        outputWriter.close();

        fileOutput.close();
      } catch (FileNotFoundException e) {
        CommonUtils.logException(e);
      } catch (IOException e) {
        CommonUtils.logException(e);
      }
    }
  }

  /**
   * Returns an empty string without read permission or on any IO error.
   */
  public static String readIdFromFile(Context context, String fName) {
    String id = "";

    if (PermissionUtils.hasReadStoragePermission(context)) {
      try {
        FileInputStream fis = new FileInputStream(fName);

        if (fis != null) {
          BufferedReader reader = new BufferedReader(
                  new InputStreamReader(fis, "UTF-8"));
          String line = null;
          StringBuilder builder = new StringBuilder();
          // Lines are joined without separators, so the trailing separator written by
          // writeIdToFile is dropped, e.g. "abc\n" reads back as "abc".
          while ((line = reader.readLine()) != null) {
            builder.append(line);
          }
          fis.close();
          return builder.toString();
        }
      } catch (FileNotFoundException e) {
        CommonUtils.logException(e);
      } catch (IOException e) {
        CommonUtils.logException(e);
      }
    }
    return id;
  }
}
