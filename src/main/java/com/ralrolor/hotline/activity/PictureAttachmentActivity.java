package com.ralrolor.hotline.activity;

import android.support.v7.app.ActionBarActivity;

public class PictureAttachmentActivity extends ActionBarActivity {
}
