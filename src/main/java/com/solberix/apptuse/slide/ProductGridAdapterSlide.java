/*
 * Feeds product rows from a database cursor to a grid or list, with one view per cursor row.
 * getView moves the shared cursor to the requested position and reads fixed column indexes: 1 id,
 * 2 name, 4 image address, 6 price, 7 special price and 16 call-for-price flag. It fills views
 * that are cached in a Holder stored as the row's tag, so recycled rows skip the lookups. The
 * layout is chosen from the "DisplayTypeValue" preference read in the constructor, and tapping a
 * row opens the product through the host SlidingActivity.
 */
package com.solberix.apptuse.slide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

public class ProductGridAdapterSlide extends BaseAdapter {
	private Cursor products;
	/**
	 * Static, so each new adapter replaces the inflater that every instance uses.
	 */
	private static LayoutInflater inflater;
	Context context;
	private Activity activity;
	PreferenceHelper preferenceHelper;
	/**
	 * Parsed in both constructors from the "DisplayTypeValue" preference, so a non-numeric value
	 * makes Integer.parseInt throw; getView handles the values 15, 16 and 17.
	 */
	int displayType;
	private String currencyCode;
	private String symbol = "";

	/**
	 * This constructor leaves products unset, so getCount and getView fail until setCursorData
	 * supplies a cursor.
	 */
	public ProductGridAdapterSlide(Context context, Activity activity) {
		CustomLogger.showLog("india", " inside progridadapter(onlycontext) ");
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.activity = activity;
		preferenceHelper = new PreferenceHelper(context);
		displayType = Integer.parseInt(preferenceHelper
				.getPreference("DisplayTypeValue"));
	}

	public ProductGridAdapterSlide(Context context, Activity activity,
			Cursor product) {
		CustomLogger.showLog("india", " inside progridadapter(cursor context) ");

		// This constructor takes the inflater from the application context, unlike the other one.
		inflater = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.products = product;
		this.activity = activity;

		preferenceHelper = new PreferenceHelper(context);
		displayType = Integer.parseInt(preferenceHelper
				.getPreference("DisplayTypeValue"));

		CustomLogger.showLog("beta", "data 1 : countjoljol "
				+ products.getCount());
	}

	/**
	 * Only swaps the cursor and does not call notifyDataSetChanged.
	 */
	public void setCursorData(Cursor cursor) {
		this.products = cursor;
	}

	@Override
	public int getCount() {
		CustomLogger.showLog("Alpha ", "Count : " + products.getCount());
		return products.getCount();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		view = convertView;

		CustomLogger.showLog("Alpha ", "getView() + position : " + position);

		// Views are looked up and styled only when a row is first inflated; recycled rows reuse
		// the Holder kept in their tag.
		if (view == null) {
			holder = new Holder();

			switch (displayType) {
			case 15:
				convertView = inflater.inflate(R.layout.crow_grid_product_single,
						parent, false);
				break;
			case 16: // list view
				convertView = inflater.inflate(
						R.layout.crow_grid_listview_single_home_, parent, false);
				break;
			case 17: // Picture View
				convertView = inflater.inflate(
						R.layout.crow_grid_product_single_picture, parent, false);
				holder.customrelative = (RelativeLayout) convertView
						.findViewById(R.id.customrelativelayoutiner);
				DisplayMetrics display = context.getResources().getDisplayMetrics();
				// The row height is set to the screen width, so on a 1080-pixel-wide screen each
				// picture row is 1080 pixels tall.
				int height = display.widthPixels;
				android.view.ViewGroup.LayoutParams lp = holder.customrelative
						.getLayoutParams();
				lp.height = height;
				holder.customrelative.setLayoutParams(lp);
				break;
			}

			holder.tvProductName = (TextView) convertView
					.findViewById(R.id.tvProductName);
			holder.tvProductName.setTypeface(FontStyle.lightFont);

			holder.ivProduct = (ImageView) convertView.findViewById(R.id.ivProduct);

			holder.tvProductPrice = (TextView) convertView
					.findViewById(R.id.tvProductPrice);
			holder.tvProductPrice.setTypeface(FontStyle.lightFont);

			holder.tvProductSpecialPrice = (TextView) convertView
					.findViewById(R.id.tvProductSpecialPrice);
			holder.tvProductSpecialPrice.setTypeface(FontStyle.mediumFont);
			holder.tvProductSpecialPrice
					.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));

			holder.tvProductid = (TextView) convertView
					.findViewById(R.id.tvProductId);
			holder.tvCurrency = (TextView) convertView
					.findViewById(R.id.tvCurrencySymbolProduct);
			holder.tvCurrency.setTypeface(FontStyle.lightFont);

			holder.tvCurrencySpecial = (TextView) convertView
					.findViewById(R.id.tvCurrencySymbolProduct2);
			holder.tvCurrencySpecial.setTypeface(FontStyle.mediumFont);
			holder.tvCurrencySpecial
					.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));

			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressbr);

			convertView.setTag(holder);

		} else {
			holder = (Holder) view.getTag();
		}

		// Every row shares one cursor, so it must be positioned again before each read.
		products.moveToPosition(position);

		holder.tvProductName.setText(products.getString(2));

		String symbol = Utils.getCurrency(context);

		// For "INR" the currency views are not set and keep whatever text they already hold.
		if (!symbol.equalsIgnoreCase("INR")) {
			holder.tvCurrency.setText(symbol);
			holder.tvCurrencySpecial.setText(symbol);
		}

		String callFlag = products.getString(16);

		// Call-for-price applies only when the preference is "true" and column 16 is "1"; the
		// price then shows "-", and the currency and special price are hidden.
		if (preferenceHelper.getPreference("callforPricing").equals(
				"true") && callFlag.equals("1")) {
			holder.tvProductPrice.setText("-");
			// The strike-through is cleared explicitly because a recycled row may still carry it
			// from an item that had a special price.
			holder.tvProductPrice
					.setPaintFlags(holder.tvProductPrice.getPaintFlags()
							& (~Paint.STRIKE_THRU_TEXT_FLAG));
			holder.tvCurrency.setVisibility(View.GONE);
			holder.tvCurrencySpecial.setVisibility(View.GONE);
			holder.tvProductSpecialPrice.setVisibility(View.GONE);

		} else {
			holder.tvCurrencySpecial.setVisibility(View.VISIBLE);
			holder.tvCurrency.setVisibility(View.VISIBLE);
			holder.tvProductPrice.setVisibility(View.VISIBLE);
			holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);

			// A non-empty special price in column 7 strikes through the regular price from column
			// 6 and shows the special price beside it, so 500 and 450 appear as a struck-out 500
			// next to 450.
			if (products.getString(7).length() != 0) {
				holder.tvProductPrice.setText("" + products.getString(6));

				holder.tvProductPrice
						.setPaintFlags(holder.tvProductPrice.getPaintFlags()
								| Paint.STRIKE_THRU_TEXT_FLAG);

				holder.tvCurrencySpecial.setVisibility(View.VISIBLE);
				holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);
				holder.tvProductSpecialPrice
						.setText("" + products.getString(7));

			} else {
				holder.tvProductPrice.setText("" + products.getString(6));
				holder.tvProductPrice
						.setPaintFlags(holder.tvProductPrice.getPaintFlags()
								& (~Paint.STRIKE_THRU_TEXT_FLAG));

				holder.tvCurrencySpecial.setVisibility(View.GONE);
				holder.tvProductSpecialPrice.setVisibility(View.GONE);
			}
		}

		final String imageUri = products.getString(4);

		CustomLogger.showLog("produts", "url for pgadapter : " + imageUri);
		CustomLogger.showLog("SQL", "url to load data  : " + imageUri);

		// An empty or null address loads the placeholder drawable and hides the progress bar,
		// while an exception during loading shows the progress bar instead.
		try {
			if (!TextUtils.isEmpty(imageUri)) {
				StaticConstant.getInstance(context).load(imageUri).fit()
						.centerInside().into(holder.ivProduct);

			} else {
				StaticConstant.getInstance(context).load(R.drawable.ic_placeholder)
						.into(holder.ivProduct);
				holder.progressBar.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			holder.progressBar.setVisibility(View.VISIBLE);
		}

		holder.tvProductid.setText(products.getString(1));

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The cursor is positioned again because other getView calls will have moved it
				// since this row was bound.
				products.moveToPosition(position);

				UIApplication
			.gAnalytics
			.sendGenericEvent("HomeScreen","view","product" + " : " + products.getString(2));
				
				// The bundle carries the row position, the product id from column 1, a variant id
				// of "-1" and fragmentToLoad 3000, and it is sent as the "bundle" extra.
				Bundle b = new Bundle();
				b.putInt("position", position);
				b.putString("product_Id", products.getString(1));
				b.putString("variantIdF", "-1");

				b.putInt("fragmentToLoad", 3000);

				// activity must be a SlidingActivity, or the cast below throws.
				Intent i = new Intent(activity, LoadActivity.class);
				i.putExtra("bundle", b);
				((SlidingActivity) activity).startNew(i);
			}
		});

		return convertView;
	}

	private class Holder {
		ImageView ivProduct;
		TextView tvProductName, tvProductid, tvProductPrice,
				tvProductSpecialPrice, tvCurrency, tvCurrencySpecial;
		RelativeLayout customrelative;
		ProgressBar progressBar;
	}

	/**
	 * One Holder field is shared by every getView call and always points at the holder of the row
	 * bound last.
	 */
	Holder holder;

}
