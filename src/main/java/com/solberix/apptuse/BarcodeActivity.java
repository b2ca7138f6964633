/*
 * Demo login screen that takes an app id and password, checks the password locally against a hash
 * of the app id, and then asks the server to verify the app id before launching the app. Control
 * flows through the handler: message 13 starts the network check, 14 stores the app id and opens
 * the splash screen, and 15 resets the form and shows an error. The offline dialog re-sends
 * whatever message code it was given, so a retry repeats the same step. setUi and redoUI swap the
 * form and the progress bar around a request.
 */
package com.solberix.apptuse;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solberix.apptuse.backgroundtask.GetVerified;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.LinearLayoutThatDetectsSoftKeyboard;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.staticconstant.URL;
import com.solberix.apptuse.uihandler.UIHandler;
import com.solberix.apptuse.utils.Utils;

import java.net.URLEncoder;

public class BarcodeActivity extends Activity implements View.OnClickListener, LinearLayoutThatDetectsSoftKeyboard.Listener {
    private EditText  etAppid, etPassword;
    private PreferenceHelper preferenceHelper;
    private Button btnlaunch;
    private DatabaseHelper databaseHelper;
    Context context;
    /**
     * Texts for the offline dialog, loaded once in onCreate.
     */
    private String alertMessage, AlertTitle;
    private View vEditor;
    private ProgressBar pbBar;


    /**
     * Drives the login flow by message code; the same handler is handed to GetVerified in case 13.
     */
    UIHandler handler= new UIHandler() {

        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {

                    case 13:
                        // Without a connection the form is left as it is and the offline dialog
                        // offers a retry of this same step.
                        if (Utils.isNetworkAvailable(BarcodeActivity.this.context)) {
                            setUi();
                            // The app id is URL-encoded so characters such as spaces or ampersands
                            // cannot break the query, e.g. "a b&c" becomes "a+b%26c".
                            String url = URL.getAuthenticate() + "?app_id="
                                    + URLEncoder.encode(etAppid.getText().toString(), "UTF-8");
                            CustomLogger.showLog("leo", "url auth:" + url);
                            new GetVerified(url, handler, BarcodeActivity.this.context).execute();
                        } else {
                            showOfflineDialog(13);
                        }
                        break;
                    case 14:
                        loadApp();
                        break;
                    // Both fields are cleared and the form shown again; msg.obj equal to "data"
                    // selects the invalid-app-id message, and any other value selects the generic
                    // data error.
                    case 15:
                        String alerttitle = getString(R.string.error_title);
                        String data;
                        etAppid.setText("");
                        etPassword.setText("");
                        redoUI();
                        String str = (String) msg.obj;
                        CustomLogger.showLog("demo","reply : "+str);
                        if ("data".equals(str)) {
                            data = getString(R.string.error_invalid_appid);
                            showToast(data, alerttitle);
                        }else {
                            data = getString(R.string.error_data);
                            showToast(data, alerttitle);
                        }
                        break;
                    default:

                        break;
                }
            } catch (Exception e) {

            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_demo);
        context = this;
        databaseHelper = DatabaseHelper.getInstance(context);
        preferenceHelper = new PreferenceHelper(this);
        handler.setapplictaionContext(this);
        LinearLayoutThatDetectsSoftKeyboard mainLayout = (LinearLayoutThatDetectsSoftKeyboard) findViewById(R.id.llmaindemo);
        mainLayout.setListener(this);
        btnlaunch = (Button) findViewById(R.id.btnlaunch);
        etAppid = (EditText) findViewById(R.id.etAppid);
        etPassword = (EditText) findViewById(R.id.etPassword);
        // OR-ing in the visible-password variation keeps the existing input type flags while
        // showing the typed password as plain text.
        etPassword.setInputType(etPassword.getInputType() |
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        pbBar = (ProgressBar) findViewById(R.id.pbBar);
        vEditor = findViewById(R.id.vEditor);
        btnlaunch.setOnClickListener(this);
        alertMessage = getResources().getString(R.string.noInternetMessage);
        AlertTitle = getResources().getString(R.string.nointernet);
    }
    /**
     * Stores the app id in a static field and in preferences under "appidKey", sets the demo flag,
     * and finishes so Back does not return to this form.
     */
    private void loadApp() {
        String app_id = etAppid.getText().toString();
        StaticConstant.appId = app_id;
        preferenceHelper.saveName("appidKey", app_id);
        StaticConstant.isDemoActive = true;
        Intent intent = new Intent(BarcodeActivity.this, SplashActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Hides the form and shows the progress bar; INVISIBLE keeps the layout space so nothing
     * shifts, and redoUI restores the reverse state.
     */
    public void setUi() {
        btnlaunch.setVisibility(View.INVISIBLE);
        etAppid.setVisibility(View.INVISIBLE);
        etPassword.setVisibility(View.INVISIBLE);
        pbBar.setVisibility(View.VISIBLE);
        vEditor.setVisibility(View.INVISIBLE);
    }

    public void redoUI() {
        btnlaunch.setVisibility(View.VISIBLE);
        etAppid.setVisibility(View.VISIBLE);
        vEditor.setVisibility(View.VISIBLE);
        etPassword.setVisibility(View.VISIBLE);
        pbBar.setVisibility(View.INVISIBLE);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnlaunch:
                String app_id = etAppid.getText().toString();
                String password = etPassword.getText().toString();
                // An empty app id or password is ignored without any message.
                if (app_id == null || app_id.length() == 0 || password == null || password.length() == 0) {

                } else {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before validation so it does not cover the dialog or
                    // the progress bar.
                    inputManager.hideSoftInputFromWindow(vEditor.getWindowToken(), 0);
                    validate();

                }
                break;
        }
    }

    // The password must be a prefix of the upper-case MD5 of the app id plus a salt
    private void validate() {
        String app_id = etAppid.getText().toString();
        String password = etPassword.getText().toString();
        String token = app_id + "SALT_PLACEHOLDER";
        String hash = Utils.md5Java(token).toUpperCase();
        // The comparison is case-sensitive against the upper-cased hash, so if the hash began
        // "3F9A", "3F9" would pass but "3f9" would not; an empty password would match any hash,
        // which onClick rules out by ignoring empty input.
        if (hash.startsWith(password)) {
            // Only a local match moves on to the server check in message 13.
            handler.sendEmptyMessage(13);
        }
        else{
            String data = getString(R.string.error_cred);
            String alerttitle = getString(R.string.error_title);
            showToast(data,alerttitle);
        }
    }
    /**
     * Shows a modal alert that can only be closed with its OK button.
     */
    private void showToast(String Message,String alertTitle) {
        String okString = getResources().getString(R.string.okString);
        new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle)
                .setTitle(alertTitle)
                .setMessage(Message)
                .setPositiveButton(okString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }
    /**
     * The dialog cannot be cancelled, so the user must either retry by re-sending the given
     * message code or leave through onBackPressed.
     */
    public void showOfflineDialog(final int constant) {
        new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle)
                .setTitle(AlertTitle)
                .setMessage(alertMessage)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.sendEmptyMessage(constant);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                })
                .setCancelable(false)
                .show();
    }
    @Override
    public void onBackPressed() {
        Intent sintent = new Intent(this, DemoControllerActivity.class);
        startActivity(sintent);
        finish();
    }

    @Override
    public void onSoftKeyboardShown(boolean isShowing) {
        if (isShowing == true) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnlaunch.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, Utils.dpToPx(10, Resources.getSystem()));
            btnlaunch.setLayoutParams(layoutParams);
        } else {
            CustomLogger.showLog("toast", "lost focus");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnlaunch.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, Utils.dpToPx(80, Resources.getSystem()));
            btnlaunch.setLayoutParams(layoutParams);
        }
    }
}
