/*
 * Fills a list of category rows from a list of CatHolder entries. Each row is inflated once and
 * later rebound through the Holder kept in its tag. The constructor also sets up a DatabaseHelper,
 * a PreferenceHelper and two Roboto typefaces from the assets.
 */
package com.solberix.apptuse.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.pojo.CatHolder;
import com.solberix.apptuse.staticconstant.FontStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for categories; getItem and the rows give the name with "&amp;" decoded.
 */
public class CategoryListViewAdapter extends BaseAdapter {

	public List<CatHolder> cursorData = new ArrayList<CatHolder>();
	Context context;
	Typeface regularFont, thinFont;

	DatabaseHelper databaseHelper;
	private PreferenceHelper preferenceHelper;
	private LayoutInflater inflater;

	/**
	 * The list arrives untyped and is stored as List<CatHolder>, so an element of another type
	 * only fails when it is cast on retrieval in getItem or getView.
	 */
	public CategoryListViewAdapter(Context context, List data) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		cursorData = data;
		databaseHelper = DatabaseHelper.getInstance(context);
		preferenceHelper = new PreferenceHelper(context);

		regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
		thinFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");

	}

	@Override
	public int getCount() {

		// A null list reads as zero rows, and the count is logged before it is returned.
		int i = (cursorData == null) ? 0 : cursorData.size();
		CustomLogger.showLog("Category", "inside clvadapter count :" + i);
		return (cursorData == null) ? 0 : cursorData.size();

	}

	@Override
	public Object getItem(int position) {

		final CatHolder cat = cursorData.get(position);
		// Only "&amp;" is decoded; other HTML entities stay as they are.
		return cat.getCategoryname().replaceAll("&amp;", "&");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder;
		// The shared light font is set once, at inflation; recycled rows keep it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.crow_list_category_single, parent, false);
			holder = new Holder();
			holder.tvCategoryName = (TextView) convertView.findViewById(R.id.tvCategoryName);
			holder.tvCategoryName.setTypeface(FontStyle.lightFont);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final CatHolder cat = cursorData.get(position);
		// replaceAll takes a regex, but "&amp;" has no special characters and matches literally,
		// so "Food &amp; Drink" shows as "Food & Drink".
		holder.tvCategoryName.setText(cat.getCategoryname().replaceAll("&amp;", "&"));

		return convertView;
	}

	private class Holder {

		TextView tvCategoryName;

	}
}
