package com.ralrolor.hotline.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Named among the SDK's components (HotlineComponentList); nothing in the app opens it, so it only
 * closes again.
 */
public class DeeplinkInterstitialActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
