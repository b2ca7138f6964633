/*
 * Shows a grid of apps, one cell per Appdata entry with its name and icon. Tapping a cell stores
 * that app's id and icon URL in static fields of StaticConstant and then opens SplashActivity.
 * Cells are recycled through a Holder kept in each view's tag, so findViewById runs only when a
 * new cell is inflated.
 */
package com.solberix.apptuse.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.SplashActivity;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.jsonclass.Appdata;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;

import java.util.ArrayList;
import java.util.List;

public class AppGridAdapter extends BaseAdapter {

	/**
	 * Static, so each new adapter replaces the inflater that every instance uses; the second
	 * constructor takes it from the application context.
	 */
	private static LayoutInflater inflater = null;
	Holder holder;
	private List<Appdata> appdata = new ArrayList<Appdata>();
	Context context;

	public AppGridAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	public AppGridAdapter(Context context, List<Appdata> product) {
		inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		appdata = product;
	}

	@Override
	public int getCount() {
		// A null list counts as empty and gives zero cells.
		return (appdata == null) ? 0 : appdata.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Appdata, so callers must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		CustomLogger.showLog("Alpha ", "getView() + position : " + position);
		if (convertView == null) {
			holder = new Holder();
			vi = inflater.inflate(R.layout.crow_grid_app, parent, false);
			holder.tvAppName = (TextView) vi.findViewById(R.id.tvAppName);
			holder.tvAppName.setTypeface(FontStyle.lightFont);
			holder.ivAppIcon = (ImageView) vi.findViewById(R.id.ivAppName);
			holder.progressBar = (ProgressBar) vi.findViewById(R.id.pbAppgrid);
			vi.setTag(holder);
		} else {
			holder = (Holder) vi.getTag();
		}

		final Appdata data = appdata.get(position);

		holder.tvAppName.setText(data.getAppname());
		String imageUri = data.getAppIcon();
		// TextUtils.isEmpty treats null and "" alike; in either case no load starts and the
		// progress bar is shown instead of a loaded icon.
		if (!TextUtils.isEmpty(imageUri)) {
			StaticConstant.getInstance(context).load(imageUri).into(holder.ivAppIcon);
		} else {
			holder.progressBar.setVisibility(View.VISIBLE);
		}
		// Appid must be a decimal integer string; anything else makes parseInt throw
		// NumberFormatException and this cell fails to bind.
		holder.appId = Integer.parseInt(data.getAppid());
		vi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the entry again at click time, using the position captured when the cell
				// was bound.
				Appdata data = appdata.get(position);
				StaticConstant.appId = data.getAppid();
				StaticConstant.imageUrl = data.getAppIcon();
				Intent intent = new Intent(context, SplashActivity.class);
				context.startActivity(intent);
			}
		});
		return vi;
	}

	private class Holder {
		TextView tvAppName;
		ImageView ivAppIcon;
		int appId;
		ProgressBar progressBar;
	}
}
