/*
 * Lists link names, one text row per string, and reuses rows through a Holder stored in each
 * view's tag.
 */
package com.solberix.apptuse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;

import java.util.ArrayList;

public class BannerListAdapter extends BaseAdapter {

	Context context;
	Holder holder;
	private ArrayList<String> LinkName;
	PreferenceHelper preferenceHelper;

	public BannerListAdapter(Context context, ArrayList<String> biDemArrList) {

		this.context = context;
		LinkName = biDemArrList;
		preferenceHelper = new PreferenceHelper(context);
	}

	@Override
	public int getCount() {
		// The list is used as given, so it must not be null.
		return LinkName.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; callers must read names from the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		holder = null;

		if (convertView == null) {

			holder = new Holder();
			// Inflated with no parent, so the layout parameters on the row's root in XML are not
			// applied when it is created.
			convertView = View.inflate(context, R.layout.crow_list_banner_single, null);
			holder.tvBannerListName = (TextView) convertView.findViewById(R.id.tvBannerListName);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tvBannerListName.setText(LinkName.get(position));
		holder.tvBannerListName.setTypeface(FontStyle.lightFont);
		return convertView;
	}

	private class Holder {
		TextView tvBannerListName;
	}
}
