/*
 * Shows the launch screen and runs a chain of startup steps before opening SlidingActivity.
 * onCreate styles the screen from saved preferences through setsplash, then posts the first
 * message to a UIHandler whose handleMessage runs one step per message: shop meta, images, side
 * banner, shop data, then the final load. Each step either posts the next message or starts a
 * background task that is given the handler. Preferences hold the shared state: the
 * flag_set_on_start boolean marks that startup has completed once, and later offline launches use
 * it to move on instead of stopping at a retry-or-quit dialog. In demo-active mode several reads
 * use keys with a D prefix, and downloaded images pass through Picasso targets into internal
 * storage, where setsplash reads them.
 */
package com.solberix.apptuse;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solberix.apptuse.backgroundtask.GetAllProducts;
import com.solberix.apptuse.backgroundtask.GetFont;
import com.solberix.apptuse.backgroundtask.SplashShopMetaTask;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.LocationProviderHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.uihandler.UIHandler;
import com.solberix.apptuse.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds between the final startup step and opening SlidingActivity, so the
     * splash stays on screen briefly after loading completes.
     */
    private static int SPLASH_TIMEOUT = 750;
    private Intent intent;
    private Context context;
    private RelativeLayout llSplashActivity;
    private ImageView ivSplashAppLogo;
    private ImageView ivSplashPoweredBy;
    private ImageView ivAppSplashFull;
    private ProgressBar progressBar;
    /**
     * Body text for the offline dialog, loaded from resources in onCreate.
     */
    private String alertMessage;
    private static boolean lfflag;
    /**
     * Static, so each init replaces it; every step in handleMessage reads the startup flags
     * through it.
     */
    private static PreferenceHelper prefHelper;
    private DatabaseHelper databasehelper;
    private int flag_tab = 0;
    private int flag_sab = 1;
    private int flag_theme = 1;

    @Override
    public void onBackPressed() {
        // this method is overidden to disable the back button on splash activity.
    }

    /**
     * initialising the component and the global object
     */
    public void init() {
        // The handler is given this activity here, before onCreate sends it any message.
        prefHelper = new PreferenceHelper(context);
        databasehelper = DatabaseHelper.getInstance(context);
        handler.setapplictaionContext(this);
        llSplashActivity = (RelativeLayout) findViewById(R.id.llSplashActivity);
        ivSplashAppLogo = (ImageView) findViewById(R.id.ivSplashAppLogo);
        ivSplashPoweredBy = (ImageView) findViewById(R.id.ivSplashPoweredBy);
        progressBar = (ProgressBar) findViewById(R.id.pbSplash);
        ivAppSplashFull = (ImageView) findViewById(R.id.ivAppSplashFull);
        // FIT_XY stretches the full splash image to fill the view, ignoring its aspect ratio.
        ivAppSplashFull.setScaleType(ImageView.ScaleType.FIT_XY);
        // Start state: full image hidden, logo and spinner shown, powered-by hidden until
        // setsplash decides from the white-label setting.
        ivAppSplashFull.setVisibility(View.GONE);
        ivSplashPoweredBy.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        ivSplashAppLogo.setVisibility(View.VISIBLE);
        // An existing lfflag value is reset to 0 on each launch; an absent one stays unset.
        if(prefHelper.containsPreference("lfflag"))
            prefHelper.savePrefernce("lfflag",String.valueOf(0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        context = this;

        // init must run before setsplash, which uses prefHelper and the view fields that init
        // assigns.
        init();
        setsplash();
        // The location is kept for the drawer's ride action. Startup does not wait for it.
        LocationProviderHelper.requestSingleUpdate(this, new LocationProviderHelper.LocationCallback() {
            @Override
            public void onNewLocationAvailable(LocationProviderHelper.GPSCoordinates location) {
                float latitude = location.latitude;
                float longitude = location.longitude;
                StaticConstant.Location.latitude = latitude;
                StaticConstant.Location.longitude = longitude;
                Log.d("Location", "my location is " + location.toString() + latitude + "  " + longitude);
            }
        });
        // Starts the startup chain with the shop-meta step; each later step is chosen in
        // handleMessage.
        handler.sendEmptyMessage(UIHandler.REQUEST_SERVER_TO_GET_SHOP_META);

        alertMessage = getResources().getString(R.string.noInternetMessage);
        ivSplashPoweredBy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A generic VIEW intent lets the system pick an app, usually a browser, to open
                // the powered-by page.
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("http://www.poweredby.example?ref=appsplash"));
                startActivity(viewIntent);
            }
        });
    }

    /*
    * Method to link all the views in splash
    * any type of changes on any component should be incoperate here */
    private void setsplash() {


        CustomLogger.showLog("foxtrox", "Inside the setsplash ");

        // The D-prefixed colour key is read only when both isDemo and isDemoActive are set. An
        // empty value leaves the layout colour unchanged, and Color.parseColor throws
        // IllegalArgumentException for text it cannot parse.
        if (StaticConstant.isDemo == true) {
            if (StaticConstant.isDemoActive == true) {
                if (!TextUtils.isEmpty(prefHelper.getPreference("Dbgcolor"))) {
                    String color = prefHelper.getPreference("Dbgcolor");
                    llSplashActivity.setBackgroundColor(Color.parseColor(color));
                }
            } else {
                if (!TextUtils.isEmpty(prefHelper.getPreference("bgcolor"))) {
                    String color = prefHelper.getPreference("bgcolor");
                    llSplashActivity.setBackgroundColor(Color.parseColor(color));
                }
            }
        } else {
            if (!TextUtils.isEmpty(prefHelper.getPreference("bgcolor"))) {
                String color = prefHelper.getPreference("bgcolor");
                llSplashActivity.setBackgroundColor(Color.parseColor(color));
            }
        }


        /*
         * Set powered by logo according to light or dark watermark*/

        String watermarkType;
        if (StaticConstant.isDemo == true) {
            if (StaticConstant.isDemoActive == true) {
                watermarkType = prefHelper.getPreference("Dwatermark");
            } else {
                watermarkType = prefHelper.getPreference("watermark");
            }
        } else {
            watermarkType = prefHelper.getPreference("watermark");
        }

        CustomLogger.showLog("foxtrox", "pref flag watermark : " + watermarkType);
        // Only "dark" and "light" change the image; any other value keeps whatever image the view
        // already has.
        if (!TextUtils.isEmpty(watermarkType)) {
            if (watermarkType.equals("dark")) {
                ivSplashPoweredBy.setImageResource(R.drawable.dark_watermark);
            } else if (watermarkType.equals("light")) {
                ivSplashPoweredBy.setImageResource(R.drawable.light_watermark);
            }
        }
        /*
         * Set powered by visibility gone or visible according to whitelabel
         * */
        String isWhiteLabel;
        if (StaticConstant.isDemo == true) {
            if (StaticConstant.isDemoActive == true) {
                isWhiteLabel = prefHelper.getPreference("Diswhitelabel");
            } else {
                isWhiteLabel = prefHelper.getPreference("iswhitelabel");
            }
        } else {
            isWhiteLabel = prefHelper.getPreference("iswhitelabel");
        }
        CustomLogger.showLog("foxtrox", "whitelabel : " + isWhiteLabel);
        // contains, not equals: a value with a 0 anywhere shows the logo, so "10" counts as
        // visible. A value with only a 1 hides it, and anything else falls back to whether
        // flagfirsttime was saved on an earlier completed startup.
        if (isWhiteLabel.contains("0")) {
            CustomLogger.showLog("foxtrox", "inside else whitelabel : " + isWhiteLabel);
            ivSplashPoweredBy.setVisibility(View.VISIBLE);
        } else if (isWhiteLabel.contains("1")) {
            CustomLogger.showLog("foxtrox", "inside else whitelabel : " + isWhiteLabel);
            ivSplashPoweredBy.setVisibility(View.INVISIBLE);
        } else {
            if (prefHelper.containsPreference("flagfirsttime")) {
                ivSplashPoweredBy.setVisibility(View.VISIBLE);
            } else {
                ivSplashPoweredBy.setVisibility(View.INVISIBLE);
            }
        }
        /*set applogo and splash full image according to selected option*/
        int splashtype = 0;
        if (StaticConstant.isDemo == true) {
            if (StaticConstant.isDemoActive == true) {
                if (prefHelper.containsPreference("Dsplashtype"))
                    splashtype = Integer.parseInt(prefHelper.getPreference("Dsplashtype"));
            } else {
                if (prefHelper.containsPreference("splashtype"))
                    splashtype = Integer.parseInt(prefHelper.getPreference("splashtype"));
            }
        } else {
            if (prefHelper.containsPreference("splashtype"))
                splashtype = Integer.parseInt(prefHelper.getPreference("splashtype"));
        }
        // Types outside 0 to 3 match no case and leave the logo and full image as init set them.
        switch (splashtype) {
            case 0:
            case 1: {
                // Only isDemoActive is checked here, not isDemo. With an icon URL the logo loads
                // remotely; without one it is filled with opaque white.
                if (StaticConstant.isDemoActive == true) {
                    String imgurl = prefHelper.getPreference("imageUrlDemoURLICON");
                    if (!TextUtils.isEmpty(imgurl)) {
                        StaticConstant.getInstance(context).load(imgurl).into(ivSplashAppLogo);
                    } else {
                        ivSplashAppLogo.setImageDrawable(new ColorDrawable(Color.parseColor("#FFFFFFFF")));
                    }
                } else {
                    ivSplashAppLogo.setImageResource(R.drawable.splash_icon);
                }
                llSplashActivity.setVisibility(View.VISIBLE);
                ivAppSplashFull.setVisibility(View.GONE);
            }
            break;
            case 2: {
                // Uses the logo that targetImage saved to internal storage during a GET_IMAGE
                // step; the bundled icon stands in until that file exists.
                if (Utils.checkImageFolder(SplashActivity.this, "app_logo")) {
                    ivSplashAppLogo.setImageBitmap(Utils.loadImageFromStorage(SplashActivity.this, "app_logo"));
                } else {
                    ivSplashAppLogo.setImageResource(R.drawable.splash_icon);
                }
                llSplashActivity.setVisibility(View.VISIBLE);
                ivAppSplashFull.setVisibility(View.GONE);
            }
            break;

            case 3: {
                // A stored full image replaces the whole layout; without it the screen falls back
                // to the bundled-icon layout.
                if (Utils.checkImageFolder(SplashActivity.this, "fullSplashimage")) {
                    ivAppSplashFull.setImageBitmap(Utils.loadImageFromStorage(SplashActivity.this, "fullSplashimage"));
                    ivAppSplashFull.setVisibility(View.VISIBLE);
                    llSplashActivity.setVisibility(View.GONE);
                } else {
                    ivSplashAppLogo.setImageResource(R.drawable.splash_icon);
                    ivAppSplashFull.setVisibility(View.GONE);
                    llSplashActivity.setVisibility(View.VISIBLE);
                }
            }
            break;
        }

    }

    /*
    * pop up for ask user either to retry or quit from the app
    * */
    public void showOfflineDialog(final int constant) {
        // constant names the step that lacked a network. Yes posts it again, so the same check
        // reruns and can show this dialog again.
        String alertTitle = getResources().getString(R.string.nointernet);
        String positiveString = getResources().getString(R.string.okString);


        // Not cancelable, so back or an outside tap cannot dismiss it; the user must retry or
        // leave.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        dialog.setTitle(alertTitle)
                .setMessage(alertMessage)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        handler.sendEmptyMessage(constant);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // Demo builds go back to DemoControllerActivity; other builds end the
                        // whole process rather than only finishing this activity.
                        if (StaticConstant.isDemo) {
                            Intent sintent = new Intent(SplashActivity.this, DemoControllerActivity.class);
                            startActivity(sintent);
                            finish();
                        } else {
                            // exit from the app directly
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                })
                .setCancelable(false)
                .show();
        CustomLogger.showLog("india", "inside the showoffline dialog ");
    }


    /**
     * In demo-active mode, loads StaticConstant.imageUrl into the logo with a transparent
     * background so the screen colour shows around it; otherwise does nothing.
     */
    private void setDemoAppLogo() {
        if (StaticConstant.isDemoActive) {
            ivSplashAppLogo.setBackgroundColor(Color.TRANSPARENT);
            String imageUrl = StaticConstant.imageUrl;
            CustomLogger.showLog("leo", "url : " + imageUrl);
            StaticConstant.getInstance(context).load(imageUrl).into(ivSplashAppLogo);
        }

    }


/**

 * This Handler will be notified of the start of

 * background task.

 */

    UIHandler handler = new UIHandler() {

        @Override

        public void handleMessage(Message message) {

            // Each message.what is one startup step. Steps advance by posting the next constant to
            // this same handler, and background tasks receive the handler to report their result.
            switch (message.what) {
                // A failed server response resets the retry counter and closes the splash without
                // opening the app.
                case UIHandler.FAIL_SERVER_RESPONSE: {

                    StaticConstant.retryCount = 0;
                    finish();

                }
                break;
                case UIHandler.REQUEST_SERVER_TO_GET_SHOP_DATA: {

                    // Initialises UIApplication with this context while its contextflag still
                    // holds a 0.
                    if (UIApplication.contextflag.contains("0")) {
                        UIApplication.init(context);
                    }
                    CustomLogger.showLog("Alpha", "sending handler to shop data");
                    CustomLogger.showLog("Database", "Database value : " + databasehelper.getProductCount());
                    // With products already stored: online it refreshes them, offline it skips to
                    // the meta response after a completed startup or asks to retry on a first run.
                    // With none stored, a first run needs the network. For example, an offline
                    // second launch with 0 products goes straight to
                    // RESPONSE_SERVER_TO_GET_SHOP_META.
                    if (databasehelper.getProductCount() != 0) {
                        if (Utils.isNetworkAvailable(context)) {
                            new GetAllProducts(context, handler).execute();
                        } else {
                            if (!prefHelper.getPrefernceBoolean(StaticConstant.flag_set_on_start)) {
                                showOfflineDialog(UIHandler.REQUEST_SERVER_TO_GET_SHOP_DATA);
                            } else {
                                CustomLogger.showLog("Alpha", "sending handler to shop data");
                                handler.sendEmptyMessage(UIHandler.RESPONSE_SERVER_TO_GET_SHOP_META);
                            }
                        }
                    } else {
                        if (!prefHelper.getPrefernceBoolean(StaticConstant.flag_set_on_start)) {
                            if (Utils.isNetworkAvailable(context)) {
                                new GetAllProducts(context, handler).execute();
                            } else {
                                showOfflineDialog(UIHandler.REQUEST_SERVER_TO_GET_SHOP_DATA);
                            }
                        } else {
                            CustomLogger.showLog("Alpha", "else part of the start");
                            handler.sendEmptyMessage(UIHandler.RESPONSE_SERVER_TO_GET_SHOP_META);
                        }
                    }

                }
                break;
                // Font download step; when offline, the dialog retries this same step.
                case UIHandler.REQUEST_SERVER_TO_GET_FILE: {
                    CustomLogger.showLog("Alpha", "sending handler to Get Font");
                    if (Utils.isNetworkAvailable(context)) {
                        new GetFont(context, handler).execute();
                    } else {
                        showOfflineDialog(UIHandler.REQUEST_SERVER_TO_GET_FILE);
                    }
                }

                break;
                case UIHandler.GET_IMAGE: {
                    if (Utils.isNetworkAvailable(context)) {
                        int splashtype;
                        if (StaticConstant.isDemoActive == true) {
                            // parseInt reads the stored value with no presence check, so this step
                            // expects the splash type to have been saved already; only
                            // isDemoActive picks the D key.
                            splashtype = Integer.parseInt(prefHelper.getPreference("Dsplashtype"));
                        } else {
                            splashtype = Integer.parseInt(prefHelper.getPreference("splashtype"));
                        }
                        switch (splashtype) {
                            // Types 2 and 3 both read the splashlogourl key but use different
                            // targets, which store the bitmap as app_logo or fullSplashimage. The
                            // downloads run in the background, and the chain below moves on
                            // without waiting for them.
                            case 2:
                                //to set logo receive from local
                                String urlLogo;
                                if (StaticConstant.isDemoActive) {
                                    urlLogo = prefHelper.getPreference("Dsplashlogourl");
                                } else {
                                    urlLogo = prefHelper.getPreference("splashlogourl");
                                }
                                if (!TextUtils.isEmpty(urlLogo)) {
                                    StaticConstant.getInstance(context).load(urlLogo).into(targetImage);
                                }
                                break;
                            case 3:
                                String url;
                                if (StaticConstant.isDemoActive == true) {
                                    url = prefHelper.getPreference("Dsplashlogourl");
                                } else {
                                    url = prefHelper.getPreference("splashlogourl");
                                }
                                CustomLogger.showLog("splash", "SplashImage : " + url);
                                if (!TextUtils.isEmpty(url)) {
                                    StaticConstant.getInstance(context).load(url).into(targetSplashImage);
                                }
                                break;

                        }
                        //to get side logo status
                        CustomLogger.showLog("Alpha", "sidebanner : " + prefHelper.getPreference("sblogostatus").equals("1"));
                        // A sblogostatus of exactly "1" inserts the side-banner step before shop
                        // data.
                        if (prefHelper.getPreference("sblogostatus").equals("1")) {
                            handler.sendEmptyMessage(UIHandler.GET_SIDEBANNER);
                        } else {
                            handler.sendEmptyMessage(UIHandler.REQUEST_SERVER_TO_GET_SHOP_DATA);
                        }
                    } else {
                        CustomLogger.showLog("splash", "else if  request server to get image ");
                        // Offline, a stored app_logo is enough to go on. Without it, a completed
                        // earlier startup still goes on to the banner step, while a first run asks
                        // to retry.
                        if (Utils.checkImageFolder(SplashActivity.this, "app_logo")) {
                            CustomLogger.showLog("splash", "get images else part ");
                            if (prefHelper.getPreference("sblogostatus").equals("1")) {
                                handler.sendEmptyMessage(UIHandler.GET_SIDEBANNER);
                            } else {
                                handler.sendEmptyMessage(UIHandler.REQUEST_SERVER_TO_GET_SHOP_DATA);
                            }
                        } else {

                            if (prefHelper.getPrefernceBoolean(StaticConstant.flag_set_on_start)) {
                                handler.sendEmptyMessage(UIHandler.GET_SIDEBANNER);
                            } else {
                                CustomLogger.showLog("splash", "get images  showOfflineDialog  " + prefHelper.getPrefernceBoolean(StaticConstant.flag_set_on_start));
                                showOfflineDialog(UIHandler.GET_IMAGE);//request server to get image
                            }
                        }
                    }
                }
                break;
                // With a URL present, the chain continues when targetSideBanner receives the bitmap or
                // fails to load it.
                case UIHandler.GET_SIDEBANNER: {
                    if (Utils.isNetworkAvailable(context)) {
                        String url = prefHelper.getPreference("urlside");
                        CustomLogger.showLog("Alpha", "Url for side banner" + url);
                        if (!TextUtils.isEmpty(url)) {
                            StaticConstant.getInstance(context).load(url).into(targetSideBanner);
                        } else {
                            handler.sendEmptyMessage(UIHandler.REQUEST_SERVER_TO_GET_SHOP_DATA);
                        }
                    } else {
                        // Offline, a first run asks to retry this step; later runs go on to shop
                        // data without a banner.
                        if (!prefHelper.getPrefernceBoolean(StaticConstant.flag_set_on_start)) {
                            showOfflineDialog(UIHandler.GET_SIDEBANNER);
                        } else {
                            handler.sendEmptyMessage(UIHandler.REQUEST_SERVER_TO_GET_SHOP_DATA);
                        }

                    }

                }
                break;
                case UIHandler.REQUEST_SERVER_TO_GET_SHOP_META: {
                    // The meta task gets the handler to report through. Offline after an earlier
                    // completed startup, the chain moves to the image step using stored data.
                    if (Utils.isNetworkAvailable(context)) {
                        new SplashShopMetaTask(context, handler).execute();
                    } else {

                        if (!prefHelper.getPrefernceBoolean(StaticConstant.flag_set_on_start)) {
                            CustomLogger.showLog("splash", "else if  request server to get shop meta ");
                            showOfflineDialog(UIHandler.REQUEST_SERVER_TO_GET_SHOP_META);
                        } else {

                            handler.sendEmptyMessage(UIHandler.GET_IMAGE);
                        }
                    }
                }
                break;
                case UIHandler.RESPONSE_SERVER_TO_GET_SHOP_META: {
                    // On a first run only, the screen is restyled so it picks up whatever the
                    // earlier steps have saved to preferences by now.
                    if (!prefHelper.getPrefernceBoolean(StaticConstant.flag_set_on_start)) {
                        CustomLogger.showLog("foxtrox", "pref flag logoflag get meta  : first time only");
                        setsplash();
                    }

                    handler.sendEmptyMessage(UIHandler.RESPONSE_SERVER_COMPLETED_CONTINUE_LOADING_APP);


                }
                break;
                case UIHandler.RESPONSE_SERVER_TO_GET_FILE: {
                    handler.sendEmptyMessage(UIHandler.REQUEST_SERVER_TO_GET_SHOP_DATA);
                }
                // falls through to loading the app
                case UIHandler.RESPONSE_SERVER_COMPLETED_CONTINUE_LOADING_APP: {
                    CustomLogger.showLog("Alpha", "Loading App");
                    // Tests presence rather than the boolean, so only the very first completion
                    // records flagfirsttime. setsplash uses flagfirsttime when the white-label
                    // value holds neither 0 nor 1.
                    if (!prefHelper.containsPreference(StaticConstant.flag_set_on_start)) {


                        CustomLogger.showLog("foxtrox", "pref flag logoflag : first time only");
                        ivSplashAppLogo.setVisibility(View.VISIBLE);
                        ivSplashPoweredBy.setVisibility(View.INVISIBLE);
                        prefHelper.savePrefernce("flagfirsttime", "set");
                    }
                    // Marks startup as completed; from now on the offline branches above continue
                    // instead of showing the dialog.
                    prefHelper.savePrefernceBoolean(StaticConstant.flag_set_on_start, true);


                    // Opens SlidingActivity after SPLASH_TIMEOUT (750 ms) and finishes the splash,
                    // so back does not return to it.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            intent = new Intent(SplashActivity.this, SlidingActivity.class);

                            startActivity(intent);
                            // close this activity
                            finish();
                        }
                    }, SPLASH_TIMEOUT);
                }
                break;
            }

        }
    };


    /**
     * Saves the downloaded splash logo to internal storage
     */

    public Target targetImage = new Target() {

        // Picasso holds only a weak reference to a Target, so keeping each target in a field keeps
        // it alive until its load ends.
        @Override

        public void onPrepareLoad(Drawable arg0) {

        }


        @Override

        public void onBitmapLoaded(Bitmap bmp,

                                   Picasso.LoadedFrom arg1) {
            // Saved under app_logo, the name that setsplash type 2 and the offline GET_IMAGE
            // branch check for.
            Utils.saveToInternalStorage(bmp, SplashActivity.this, "app_logo");
        }


        // A failed download is ignored here; the chain never waits on this target.
        @Override

        public void onBitmapFailed(Drawable arg0) {

        }

    };


    /**
     * Saves the downloaded full splash image to internal storage
     */

    public Target targetSplashImage = new Target() {

        @Override

        public void onPrepareLoad(Drawable arg0) {

        }


        @Override

        public void onBitmapLoaded(Bitmap bmp,

                                   Picasso.LoadedFrom arg1) {

            // Saved under fullSplashimage, the name setsplash type 3 loads.
            Utils.saveToInternalStorage(bmp, SplashActivity.this, "fullSplashimage");
        }


        @Override

        public void onBitmapFailed(Drawable arg0) {

        }

    };

    /**
     * Saves the downloaded side banner image and continues loading the shop data
     */

    public Target targetSideBanner = new Target() {

        @Override

        public void onPrepareLoad(Drawable arg0) {

        }


        @Override

        public void onBitmapLoaded(Bitmap bmp,

                                   Picasso.LoadedFrom arg1) {

            // Saved as sideimage. After a banner download starts, this target, not GET_SIDEBANNER,
            // posts the shop-data step.
            Utils.saveToInternalStorage(bmp, SplashActivity.this, "sideimage");
            handler.sendEmptyMessage(UIHandler.REQUEST_SERVER_TO_GET_SHOP_DATA);
        }


        @Override

        public void onBitmapFailed(Drawable arg0) {

            // Without the banner the chain still goes on to the products step.
            handler.sendEmptyMessage(UIHandler.REQUEST_SERVER_TO_GET_SHOP_DATA);
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this activity as visible to UIApplication; onPause sends the matching
        // activityPaused call.
        UIApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UIApplication.activityPaused();
    }
}
