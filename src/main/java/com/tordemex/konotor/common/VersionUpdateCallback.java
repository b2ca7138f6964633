/*
 * Records the reported app version code in settings once the server update succeeds. On failure it
 * only logs, so the stored code stays behind and the next version check sends the update again.
 */
package com.tordemex.konotor.common;

import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.service.ServiceCallback;
import com.ralrolor.hotline.service.message.ISvcResponse;
import com.ralrolor.hotline.util.HotlineLog;

final class VersionUpdateCallback implements ServiceCallback{

    final HotlineSettings settings;
    final int versionCode;

    VersionUpdateCallback(HotlineSettings hotlineSettings, int vCode){
        this.settings = hotlineSettings;
        this.versionCode = vCode;
    }

    @Override
    public void onResponse(ISvcResponse svcResponse, boolean success) {
        if(success){
            settings.setLastVersionCode(String.valueOf(versionCode));
            HotlineLog.info(SdkInitializer.TAG, "AppVersionUpdate - update version code " + versionCode);
        }
        else{
            HotlineLog.info(SdkInitializer.TAG, "AppVersionUpdate - version update failed " + versionCode);
        }


    }
}
