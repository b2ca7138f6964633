/*
 * Decides when to ask the user to rate the app and shows that request. init stores the context,
 * package name and app title in static fields, then counts a launch through app_launched, which
 * writes the "showRatedialog" preference. showRateDialog builds the dialog every time but shows it
 * only while that preference is true, so init must run first in each process: prefs and APP_TITLE
 * are set nowhere else. The three buttons write "dontshowagain" or "laterflag", which steer later
 * calls of app_launched.
 */
package com.solberix.apptuse.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;

public class AppRater {


    /**
     * Empty until init fills it from the app_name string resource.
     */
    private static String APP_TITLE = "";
    private static String APP_PNAME = "";
    /**
     * Shared by every static method; null until init runs.
     */
    private static PreferenceHelper prefs;
    private static Context context;
    // Minimum number of days that can pass until the rater will be shown after the app has been first launched.
    // The goal of this is to avoid rating when the user has not spent much time in the app yet.
    private static final int DAYS_UNTIL_PROMPT = 3;
    /**
     * The count is raised before the test, and the first launch returns early, so with 7 the flag
     * first turns true on the seventh launch, while no "later" choice exists.
     */
    private static final int LAUNCHES_UNTIL_PROMPT = 7;
    // Initial config
    public static void init(Context mcontext) {
        context = mcontext;
        APP_PNAME = context.getPackageName();
        APP_TITLE = context.getString(R.string.app_name);
        prefs = new PreferenceHelper(context);
        // Each call of init counts as one launch.
        app_launched();
    }

    public static void app_launched() {

        CustomLogger.showLog("limo", prefs.getPrefernceBoolean("dontshowagain") + " : dont show again ");
        // Once the user has rated or cancelled, launches stop being counted and the flag is left
        // as it was last saved.
        if (prefs.getPrefernceBoolean("dontshowagain")) {
            return;
        }

        // Get then increment launch count.
        long launch_count = prefs.getLongPref("launch_count");
        launch_count++;
        CustomLogger.showLog("limo", launch_count + " : launch_count ");
        // Saved before the first-launch check, so the very first launch is counted too.
        prefs.savePrefLong("launch_count", launch_count);
        // Get  the installation date
        Long date_firstLaunch = prefs.getLongPref("date_firstlaunch");
        CustomLogger.showLog("limo", date_firstLaunch + " : date_firstLaunch ");
        // If Initial installation date does not exist, then set it
        if (date_firstLaunch ==0) {
            date_firstLaunch = System.currentTimeMillis();
            CustomLogger.showLog("limo", date_firstLaunch + " : date_firstLaunch inside if");
            prefs.savePrefLong("date_firstlaunch", date_firstLaunch);
            return;
        } else {
            CustomLogger.showLog("limo", "launch count  "+launch_count);
            // This tests whether the key exists, not its value. The key is written only by the
            // later button, so launch counting drives the flag until the user first picks later.
            if (!prefs.containsPreference("laterflag")) {
                // show rate as soon as the launch count reaches the threshold
                if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
                    prefs.savePrefernceBoolean("showRatedialog", true);
                    return;
                } else {
                    prefs.savePrefernceBoolean("showRatedialog", false);
                    return;
                }
            } else {
                // show rate dialog after 3 days if user click on later
                if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                    CustomLogger.showLog("limo", "show rate dialog after 3 days");
                    // Moving the start date to now means the next launch falls inside a fresh
                    // three-day window, so the flag turns true once per window.
                    resetCount();
                    prefs.savePrefernceBoolean("showRatedialog", true);
                    return;
                } else {
                    prefs.savePrefernceBoolean("showRatedialog", false);
                    return;
                }
            }
        }

    }


    /**
     * Stores the current time as the start of the waiting period; both the later button and the
     * three-day path use it.
     */
    private static void resetCount() {
        Long date_firstLaunch = System.currentTimeMillis();
        CustomLogger.showLog("limo", date_firstLaunch + " : date_firstLaunch inside if");
        prefs.savePrefLong("date_firstlaunch", date_firstLaunch);
    }


    public static void showRateDialog(final Context context) {
        CustomLogger.showLog("limo", "show rate dialog  flag : " + prefs.getPrefernceBoolean("showRatedialog"));
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.appirater);
        RelativeLayout ll = (RelativeLayout) dialog.findViewById(R.id.rlcontainerDiolog);
        // Color.parseColor throws IllegalArgumentException if the configured tint string is not a
        // valid color.
        ll.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
        TextView tv = (TextView) dialog.findViewById(R.id.appirater_message_area);
        String str = (String) tv.getText();
        // An "@" in the layout text is replaced with the app title; the rate button text gets the
        // same replacement below.
        str = str.replace("@", APP_TITLE);
        tv.setText(str);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        Button b1 = (Button) dialog.findViewById(R.id.appirater_rate_button);
        String s = (String) b1.getText();
        s = s.replace("@", APP_TITLE);
        b1.setText(s);
        b1.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
        // Every button ends in dismiss, so any choice clears the flag, and the dialog does not
        // come back until app_launched sets it again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                prefs.savePrefernceBoolean("showRatedialog", false);
            }
        });
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // update variable that app has been rated once.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                CustomLogger.showLog("limo", "dont show again set it to true");
                if (!prefs.getPrefernceBoolean("dontshowagain")) {
                    CustomLogger.showLog("limo", "dont show again set it to true");
                    prefs.savePrefernceBoolean("dontshowagain", true);
                }
                dialog.dismiss();
            }
        });
        Button b2 = (Button) dialog.findViewById(R.id.appirater_rate_later_button);
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomLogger.showLog("limo", "show the dialog later. set the later flag on.");
                if (!prefs.getPrefernceBoolean("laterflag")) {
                    CustomLogger.showLog("limo", "later again set it to true");
                    prefs.savePrefernceBoolean("laterflag", true);
                }
                // Restarts the date, so with "laterflag" now present the next prompt waits three
                // days from this tap.
                resetCount();
                dialog.dismiss();
            }
        });
        Button b3 = (Button) dialog.findViewById(R.id.appirater_cancel_button);
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel stops all future prompts through the same flag that the rate button sets.
                if (!prefs.getPrefernceBoolean("dontshowagain")) {
                    CustomLogger.showLog("limo", "dont show again set it to true");
                    prefs.savePrefernceBoolean("dontshowagain", true);
                }
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so the screen behind is not blurred; the window then fills the
        // whole screen.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The dialog is fully built before this check, but it appears only when app_launched or
        // the three-day path left the flag true.
        if (!prefs.getPrefernceBoolean("showRatedialog")) {
            return;
        }
        dialog.show();

    }

}
