/*
 * Shows one chat picture full screen. onCreate inflates the picture layout, finds its ImageView
 * and hands the "PICTURE_URL" extra to DisplayUtils to load into it.
 */
package com.ralrolor.hotline.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;

import com.ralrolor.hotline.R;
import com.ralrolor.hotline.util.BitmapCache;
import com.ralrolor.hotline.util.DisplayUtils;
import com.ralrolor.hotline.util.ScreenUtils;

/**
 * A chat picture full screen (extra "PICTURE_URL": a web URL or a local file).
 */
public class PictureAttachmentActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotline_activity_picture);
		ImageView picture = (ImageView) findViewById(R.id.hotline_picture);
		// A fresh BitmapCache is made for each onCreate, and ScreenUtils supplies the screen
		// width. A missing extra reaches DisplayUtils as null.
		DisplayUtils.displayImage(this, new BitmapCache(), picture, getIntent().getStringExtra("PICTURE_URL"),
				ScreenUtils.getScreenWidth(this));
	}
}
