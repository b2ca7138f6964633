/*
 * Registers a push registration token with the server for one device. When that fails, it stores a
 * backlog entry in the local database so the call is recorded for later handling. It runs as a
 * Callable, so SdkInitializer can submit it to an executor and hand the Future to its caller. All
 * inputs are fixed at construction.
 */
package com.tordemex.konotor.common;

import android.content.Context;

import com.tordemex.konotor.client.HotlineServerClient;
import com.tordemex.konotor.db.BacklogEntry;
import com.tordemex.konotor.db.BacklogEntryBuilder;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.db.HotlineDatabase;
import com.ralrolor.hotline.util.HotlineLog;
import com.ralrolor.hotline.util.StringUtils;

import java.util.concurrent.Callable;

final class DeviceRegistrationTask implements Callable<Boolean> {

    final String deviceId;
    final HotlineSettings settings;
    final Context context;
    final String appId;
    final String registrationToken;

    DeviceRegistrationTask(String deviceId, HotlineSettings settings, Context context, String appId, String registrationToken){
        this.deviceId = deviceId;
        this.settings = settings;
        this.context = context;
        this.appId = appId;
        this.registrationToken = registrationToken;
    }

    /**
     * The result starts as failure and becomes success only when the server client reports
     * success. If the device ID read from settings, not the deviceId field, is empty, the call is
     * skipped and counts as failure. The finally block inserts a backlog entry on every failure
     * path, including exceptions from the client. Errors from that insert are only logged, so the
     * method does not throw.
     */
    public Boolean registerDevice(){

        HotlineLog.info(SdkInitializer.TAG, "GCM - Attempting registration for " + deviceId);
        boolean unsuccessful = true;

        try{
            if(!StringUtils.isEmpty(settings.getDeviceId())){
                HotlineServerClient client = new HotlineServerClient(context);
                boolean succ = client.registerWithServer(appId, deviceId, registrationToken);
                if(succ){
                    unsuccessful = false;
                    HotlineLog.info(SdkInitializer.TAG, "GCM - Registration with hotline server successful for " + deviceId);
                }
            }
        }
        catch(Exception e){
            CommonUtils.logException(e);
        }
        finally{

            try{
                if(unsuccessful){
                    HotlineLog.info(SdkInitializer.TAG,"GCM - Unsuccessful registration with hotline server for " + deviceId);
                    // 1536 is the backlog request type for the registration call
                    BacklogEntry entry = new BacklogEntryBuilder().withToken(registrationToken).withType(1536).withPriority(4).build();
                    HotlineDatabase hotlineDatabase = new HotlineDatabase(context);
                    boolean dbResult = hotlineDatabase.insertBacklogEntry(entry);
                    HotlineLog.info(SdkInitializer.TAG, "GCM - Backlogging GCM registration call for " + deviceId + " " + dbResult);
                }

            }
            catch(Exception e){
                CommonUtils.logException(e);
            }

        }

        // Returns true when the server accepted the token. Returns false when it did not, after a
        // backlog insert was attempted; that insert's result is only logged.
        return !unsuccessful;
    }


    /**
     * Lets an executor run the registration; the Boolean reaches the caller through the Future.
     */
    @Override
    public Boolean call() {
        return registerDevice();
    }

}
