/*
 * Launch entry point. It copies the isdemo and app_id string resources into StaticConstant, opens
 * DemoControllerActivity for demo builds or SplashActivity otherwise, and finishes itself so it
 * leaves nothing to go back to.
 */
package com.solberix.apptuse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.staticconstant.StaticConstant;

public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any casing of "true" turns demo mode on; every other value turns it off.
        if (getString(R.string.isdemo).equalsIgnoreCase("true")) {
            StaticConstant.isDemo = true;
        } else {
            StaticConstant.isDemo = false;
        }
        StaticConstant.appId = getString(R.string.app_id);

        CustomLogger.showLog("phillip", "appid : " + StaticConstant.appId + " isdemo : " + StaticConstant.isDemo);

        Intent intent;
        if (StaticConstant.isDemo) {
            intent = new Intent(this, DemoControllerActivity.class);
        } else {
            intent = new Intent(this, SplashActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
