/*
 * Holds process-wide SDK state and starts background work: NTP clock refresh, push token
 * registration, alarm setup, backlog handling, user activity and app version reporting. Most work
 * is handed off as request objects to MessageServiceHelper, or run on a new thread or a single-use
 * executor. Most entry points log exceptions instead of throwing. The NTP clock and its last-sync
 * time are static state read by CommonUtils.getNetworkTime. A refresh is requested when no clock
 * exists or the last sync is older than the interval. User metadata goes into the user's meta map
 * as string pairs, and the version check sends it in an update request.
 */
package com.tordemex.konotor.common;

import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.tordemex.konotor.model.User;
import com.tordemex.konotor.ntp.NtpClock;
import com.tordemex.konotor.ntp.NtpSyncTask;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.service.ServiceCallback;
import com.ralrolor.hotline.service.helper.MessageServiceHelper;
import com.ralrolor.hotline.service.message.AlarmSetupRequest;
import com.ralrolor.hotline.service.message.GenericSvcResponse;
import com.ralrolor.hotline.service.message.HandleBacklogRequest;
import com.ralrolor.hotline.service.message.RegisterUserActivityRequest;
import com.ralrolor.hotline.service.message.UpdateUserServiceRequest;
import com.ralrolor.hotline.service.message.UpdateVersionRequest;
import com.ralrolor.hotline.util.AppUtils;
import com.ralrolor.hotline.util.HotlineLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdkInitializer {

    // Notice that this field is public
    public volatile static String playingMessageAlias = null;
    public static final String TAG = SdkInitializer.class.getName();
    /**
     * Set only after the alarm setup request was sent without an exception, so a failed attempt
     * lets a later call try again.
     */
    private static AtomicBoolean alarmScheduled = new AtomicBoolean(false);
    private static NtpClock ntpClock;
    /**
     * Stays -1 until the first clock is stored, so the first refresh check sees a difference far
     * above the interval.
     */
    private static long lastNtpSyncTime = -1;
    /**
     * AlarmManager.INTERVAL_HALF_DAY is 12 hours in milliseconds, which is 43,200,000.
     */
    private static long ntpSyncIntervalMs = AlarmManager.INTERVAL_HALF_DAY;


    public static NtpClock getNtpClock() {
        return ntpClock;
    }

    /**
     * Starts a fresh sync thread when no clock exists or the last sync is stale. A difference of
     * zero or less, as when the device clock was set back before the last sync, also forces a
     * refresh. For example, a last sync at 1,000 ms and now at 43,300,000 ms gives 43,299,000,
     * which is above the 43,200,000 interval, so a sync starts.
     */
    public static void refreshNtpClock(){
        try{
            long nowMs = System.currentTimeMillis();
            long diffMs = nowMs - lastNtpSyncTime;
            boolean needsUpdate = (diffMs > ntpSyncIntervalMs || diffMs <= 0);
            HotlineLog.info(TAG, "NTP c: " + nowMs +
                    " lntp: " + lastNtpSyncTime + " d: " + diffMs +
                    " int: " + ntpSyncIntervalMs + " calc: " + needsUpdate);
            if(getNtpClock() == null || needsUpdate){
                HotlineLog.info(TAG, "Re-initing network time");
                NtpSyncTask task = new NtpSyncTask();
                Thread thread = new Thread(task);
                thread.start();
            }
        }
        catch(Exception e){
            CommonUtils.logException(e);
        }
    }

    /**
     * Creates an empty meta map when the user has none, because the two helpers put entries
     * straight into user.getMeta() and would fail on null.
     */
    public static void addUserMeta(Context context, User user){
        try{
            Map<String, String> meta = user.getMeta();
            HotlineLog.info(TAG, "User meta is " + meta);
            if(meta == null){
                meta = new HashMap<String, String>();
                user.setMeta(meta);
                HotlineLog.info(TAG, "New User meta is " + user.getMeta());
            }
            addAppVersionMeta(context, user);
            addDeviceMeta(context, user);
        }
        catch(Exception e){
            CommonUtils.logException(e);
        }
    }

    /**
     * Builds a user-activity request marked to retry on failure and hands it, together with the
     * callback, to MessageServiceHelper. The callback may be null, and any error is logged.
     */
    public static void registerUserActivity(Context context, boolean retry, ServiceCallback<GenericSvcResponse> callback){
        try{
            RegisterUserActivityRequest request = new RegisterUserActivityRequest();
            request.setRetryOnFailure(true);
            MessageServiceHelper.send(context, request, callback);
        }
        catch(Exception e){
            CommonUtils.logException(e);
        }
    }
    /**
     * Stores the new clock and stamps lastNtpSyncTime with the current device time, inside a block
     * locked on NtpClock.class. refreshNtpClock measures staleness from this stamp.
     */
    public static void setNtpClock(NtpClock ntpClock) {
        synchronized (NtpClock.class){
            SdkInitializer.ntpClock = ntpClock;
            lastNtpSyncTime = System.currentTimeMillis();
            HotlineLog.info(TAG,"NTP Recalculated at " + lastNtpSyncTime);
        }
    }

    /**
     * Writes app_version and app_version_code, both as strings, into the user's existing meta map;
     * a null versionName becomes "unknown". If the package lookup or a put fails, the error is
     * logged and the keys may be left unset, so the caller must create the map first.
     */
    private static void addAppVersionMeta(Context context, User user) {
        try {
            String version = null;
            int versionCode = -1;
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            if (version == null) {
                version = "unknown";
            }
            HotlineLog.info(TAG, "User get meta " + user.getMeta());
            HotlineLog.info(TAG, "Version is " + version);
            user.getMeta().put("app_version", version);
            user.getMeta().put("app_version_code", String.valueOf(versionCode));

        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * Runs DeviceRegistrationTask on a one-thread executor that is shut down right after submit.
     * Shutdown still lets the submitted task finish but refuses new ones, so the thread ends once
     * registration does. Returns the task's Future, or null when reading settings or submitting
     * threw.
     */
    public static Future<Boolean> registerDeviceToken(Context context, String registrationToken){
        Future<Boolean> submitRetVal = null;
        try{
            HotlineLog.info(TAG, "Registering device ID with the server");
            HotlineSettings settings = HotlineSettings.getInstance(context);
            String appId = settings.getAppId();
            String deviceId = settings.getDeviceId();
            HotlineLog.info(TAG, "GCM - Registering user with reg token " + registrationToken + " for " + deviceId);
            Callable<Boolean> command = new DeviceRegistrationTask(deviceId, settings, context, appId, registrationToken);
            ExecutorService executor = Executors.newFixedThreadPool(1);
            submitRetVal = executor.submit(command);
            executor.shutdown();
            HotlineLog.info(TAG,"Notification threadpool shutting down");
        }
        catch(Exception e){
            CommonUtils.logException(e);
        }

        return submitRetVal;
    }

    /**
     * Adds eight device and screen entries, all as strings. Width and height come from the default
     * display, in pixels.
     */
    private static void addDeviceMeta(Context context, User user) {
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String brand = Build.BRAND;
            String os = "Android";
            String osVersion = Build.VERSION.RELEASE;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            int sdkInt = Build.VERSION.SDK_INT;
            user.getMeta().put("manufacturer", manufacturer);
            user.getMeta().put("model", model);
            user.getMeta().put("brand", brand);
            user.getMeta().put("os", os);
            user.getMeta().put("os_version", osVersion);
            user.getMeta().put("os_sdk_int", String.valueOf(sdkInt));
            user.getMeta().put("screen_height", String.valueOf(height));
            user.getMeta().put("screen_width", String.valueOf(width));

        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * Sends the alarm setup request only while the flag is unset, so after one successful send
     * later calls do nothing.
     */
    public static void scheduleAlarm(Context context){
        if(!alarmScheduled.get()){
            try{

                AlarmSetupRequest request = new AlarmSetupRequest(true);
                MessageServiceHelper.send(context, request);
                alarmScheduled.set(true);

            }
            catch(Exception e){
                CommonUtils.logException(e);
            }
        }
    }

    /**
     * Only queues a backlog request with the message service; the work itself happens there.
     */
    public static void handleBacklog(Context context){
        try{
            HandleBacklogRequest request = new HandleBacklogRequest();
            MessageServiceHelper.send(context, request);
        }
        catch(Exception e){
            CommonUtils.logException(e);
        }

    }

    public static void registerUserActivityWithoutCallback(Context context){
        registerUserActivity(context, true, null);
    }

    public static void updateVersionCode(Context context){
        try{
            HotlineLog.info(TAG, "Updating client version code");
            UpdateVersionRequest request = new UpdateVersionRequest();
            MessageServiceHelper.send(context, request);
        }
        catch(Exception e){
            CommonUtils.logException(e);
        }
    }



    /**
     * Compares the installed version code with the one last stored in settings. When none is
     * stored, or the installed one is higher, a user carrying only app version meta is sent in an
     * update request. For example, stored "12" with installed 13 triggers it, while 13 with 13
     * does not. VersionUpdateCallback writes the stored code only on success, so a failed request
     * is repeated on the next check. A stored value that is not a number makes Integer.valueOf
     * throw, and that exception is logged.
     */
    public static void checkAppVersionUpdate(Context context){

        try{

            HotlineSettings settings = HotlineSettings.getInstance(context);
            int versionCode = AppUtils.getVersionCode(context);
            String lastVersionCode = settings.getLastVersionCode();
            boolean updated = false;
            // The meta map is supplied here because addAppVersionMeta puts entries into it
            // directly.
            User user = new User.Builder().meta(new HashMap<String, String>()).build();
            if(TextUtils.isEmpty(lastVersionCode)){
                HotlineLog.info(TAG, "AppVersionUpdate - last version code is null. Update needed.");
                addAppVersionMeta(context, user);
                updated = true;
            }
            else{
                int oldVersionCode = Integer.valueOf(lastVersionCode);
                if(versionCode > oldVersionCode){
                    HotlineLog.info(TAG, "AppVersionUpdate - current version needs update " + versionCode + " " + oldVersionCode);
                    addAppVersionMeta(context, user);
                    updated = true;
                }
                else{
                    HotlineLog.info(TAG, "AppVersionUpdate - No update necessary " + versionCode + " " + oldVersionCode);
                }
            }

            if(updated){
                // Make the call and update version
                UpdateUserServiceRequest request = new UpdateUserServiceRequest();
                request.setUser(user);
                MessageServiceHelper.send(context, request, new VersionUpdateCallback(settings, versionCode));
            }

        }
        catch(Exception e){
            CommonUtils.logException(e);

        }

    }
}
