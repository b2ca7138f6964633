package com.ralrolor.hotline.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrolor.hotline.util.ThemeUtils;

/**
 * Small view styling helpers for the chat rows.
 */
public class ViewStyler {

	/**
	 * Sets the left and right margins, keeping top and bottom; views without margin params are left
	 * alone.
	 */
	public static void setMargins(View view, int left, int right) {
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			params.setMargins(left, params.topMargin, right, params.bottomMargin);
			view.setLayoutParams(params);
		}
	}

	/**
	 * Applies the text appearance style that the theme attribute names, if the theme sets one.
	 */
	@SuppressWarnings("deprecation")
	public static void applyTextAppearance(Context context, TextView textView, int themeAttribute) {
		int style = ThemeUtils.getAttrResourceId(context, themeAttribute);
		if (style > 0) {
			textView.setTextAppearance(context, style);
		}
	}
}
