/*
 * Start screen offering three ways on: open a sign-up page in a browser, view the built-in demo as
 * a guest, or view the user's own app. The two viewing buttons reset the flag_set_on_start
 * preference and set global state in StaticConstant (app id, demo flag, image URL). Each then
 * starts the next activity and finishes this one, so Back does not return here.
 */
package com.solberix.apptuse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberix.apptuse.adapter.AppGridAdapter;
import com.solberix.apptuse.backgroundtask.GetAllApp;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Appdata;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.uihandler.UIHandler;

import java.util.List;

public class DemoControllerActivity extends Activity implements View.OnClickListener{

    private RelativeLayout rlHeaderLogoB, rlHeaderLogoS,rlSignUp;
    private ImageView ivHeaderLogoS;

    private Button btnViewGuest, btnViewApp;

    private TextView tvSignUp;

    float from, to;

    PreferenceHelper preferenceHelper;

    private GridView gvApps;

    UIHandler handler = new UIHandler() {

        public void handleMessage(Message msg) {
            // The app list from GetAllApp fills the picker grid.
            if (msg.what == UIHandler.RESPONSE_RECEIVED_APP) {
                gvApps.setAdapter(new AppGridAdapter(DemoControllerActivity.this, (List<Appdata>) msg.obj));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_democontroller);
        preferenceHelper = new PreferenceHelper(this);
        rlHeaderLogoB = (RelativeLayout) findViewById(R.id.rlHeaderLogoB);
        btnViewGuest = (Button) findViewById(R.id.btnViewGuest);
        btnViewApp = (Button) findViewById(R.id.btnViewApp);
        tvSignUp = (TextView) findViewById(R.id.tvSignUp);
        rlSignUp = (RelativeLayout) findViewById(R.id.rlSignUp);

        String msg = getString(R.string.msg_signup);
        // Parsed as HTML so markup in the message string renders as styled text.
        tvSignUp.setText(Html.fromHtml(msg));

        btnViewApp.setOnClickListener(this);
        btnViewGuest.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);

        gvApps = (GridView) findViewById(R.id.gvApps);
        new GetAllApp(this, handler).execute();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {

            case R.id.tvSignUp: {
                // A plain VIEW intent, so whichever app handles web addresses opens the page; this
                // activity stays open.
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://app.demo-shop.example/signup"));
                startActivity(viewIntent);
                break;
            }


            case R.id.btnViewGuest: {

                // Guest mode turns the demo flag off and uses the fixed app id.
                StaticConstant.isDemoActive = false;
                StaticConstant.appId = "YOUR_DEMO_APP_ID";
                preferenceHelper.savePrefernceBoolean(StaticConstant.flag_set_on_start, false);
                CustomLogger.showLog("Demo", "DemoActive ( In view as guest) : " + StaticConstant.isDemoActive);
                Intent intent = new Intent(DemoControllerActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
                break;
            }

            case R.id.btnViewApp: {

                preferenceHelper.savePrefernceBoolean(StaticConstant.flag_set_on_start, false);
                // A stored, non-empty appidKey is used with the saved imageUrl and turns the demo
                // flag on. Without one, the user goes to BarcodeActivity instead.
                if (preferenceHelper.containsPreference("appidKey") && preferenceHelper.getPreference("appidKey").length() != 0) {

                    StaticConstant.appId = preferenceHelper.getPreference("appidKey");
                    StaticConstant.isDemoActive = true;
                    StaticConstant.imageUrl = preferenceHelper.getPreference("imageUrlDemoURLICON");
                    Intent intent = new Intent(DemoControllerActivity.this, SplashActivity.class);
                    CustomLogger.showLog("Demo", "DemoActive ( In view as App) : " + StaticConstant.isDemoActive);
                    startActivity(intent);
                    finish();
                } else {


                    // The flag is logged unchanged on this path, since nothing here sets it.
                    CustomLogger.showLog("Demo", "DemoActive ( In view as App) : " + StaticConstant.isDemoActive);

                    Intent sintent = new Intent(DemoControllerActivity.this, BarcodeActivity.class);
                    startActivity(sintent);
                    finish();
                }
                break;
            }
        }
    }
}
