package com.ralrolor.hotline.activity;

import android.support.v7.app.ActionBarActivity;

public class DeeplinkInterstitialActivity extends ActionBarActivity {
}
