/*
 * Reads a whole stream into a string, and installs a support-library Toolbar as an activity's
 * action bar. It does this by inflating a toolbar layout onto the window's content frame and
 * pushing the existing first child down by 56dp. setupToolbarActionBar casts the context to
 * ActionBarActivity and should run after the content view is set, so that child exists.
 */
package com.ralrolor.hotline.common;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralrolor.hotline.R;
import com.ralrolor.hotline.util.DisplayUtils;
import com.ralrolor.hotline.util.HotlineLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class CommonUtils {
	/**
	 * Reads in 8K-char chunks until read returns -1. A null stream yields an empty string, and the
	 * reader is not closed, so the caller still owns the stream.
	 */
	public static String readStream(InputStream in, Charset charset)  throws IOException {
		char[] buffer = new char[8 * 1024];
	    StringBuilder out = new StringBuilder();
	    if (in != null)
	    {
		    InputStreamReader reader = new InputStreamReader(in, charset);
		    int rsz;
		    while ((rsz = reader.read(buffer)) != -1) 
		        out.append(buffer, 0, rsz);
	    }
	    return out.toString();
	}
	
	public static ActionBar setupToolbarActionBar(Context ctx){
		ActionBar actionBar = null;
		try{
			// A missing support library shows up as ClassNotFoundException, which is caught below
			// and turned into a null return.
			Class<?> toolbarClass = Class.forName("android.support.v7.widget.Toolbar");
			if(toolbarClass != null){
				// toolbar exists !
				View rootView = ((Activity) ctx).findViewById(android.R.id.content);
				if(rootView instanceof FrameLayout){
					FrameLayout content = (FrameLayout)rootView;
					LayoutInflater inflater = LayoutInflater.from(ctx);
					View toolbarContent = inflater.inflate(R.layout.hotline_toolbar, null);
					if(toolbarContent != null && toolbarContent.findViewById(R.id.hotline_material_toolbar) instanceof Toolbar){
						Toolbar toolbar = (Toolbar)toolbarContent.findViewById(R.id.hotline_material_toolbar);
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
						params.setMargins(0, 0, 0, 0);
						toolbarContent.setLayoutParams(params);
						content.addView(toolbarContent);
						
						//Adjust the top padding for content view
						View firstChild = content.getChildAt(0);
						if(firstChild != null){
							int paddingLeft = firstChild.getPaddingLeft();
					        int paddingRight = firstChild.getPaddingRight();
					        int paddingTop = firstChild.getPaddingTop();
					        int paddingBottom = firstChild.getPaddingBottom();
					        firstChild.setPadding(paddingLeft, paddingTop+DisplayUtils.dpToPx(ctx, 56), paddingRight, paddingBottom);
						}
						if(toolbar != null){
							((ActionBarActivity)ctx).setSupportActionBar(toolbar);
						}

					}else{
						// Returns null when the view under the toolbar id is not a Toolbar, such
						// as a placeholder view.
						HotlineLog.warn("HOTLINE_WARNING", "Toolbar Missing ! Did you uncomment the toolbar widget in layout/hotline_toolbar.xmland remove the dummy view ?");
						return null;
					}
				}
			}
		}catch(ClassNotFoundException e){
			HotlineLog.error("HOTLINE_WARNING", "Failed to setup Toolbar based ActionBar", e);
			return null;
		}
		// Also reached when the content root is not a FrameLayout. Then no toolbar is added, and
		// the activity's existing support action bar is returned.
		actionBar = ((ActionBarActivity)ctx).getSupportActionBar();
		return actionBar;
	}
}
