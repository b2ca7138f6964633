/*
 * Shows products from a database Cursor as grid or list cells and opens a product's detail on tap.
 * The three-argument constructor stores the cursor and reads the display type that picks the cell
 * layout. getView moves the cursor to the cell's position and reads columns by index: 1 is the id,
 * 2 the name, 4 the image URI, 6 the price, 7 the special price and 16 the call-for-price flag.
 * Price text, currency symbols and strike-through follow those columns and the callforPricing
 * preference. A tap builds a Bundle with the product id, adds category data when LoadActivity's
 * bundle has it, and hands it to LoadActivity.individualFragment.
 */
package com.solberix.apptuse.adapter;

import android.app.Activity;
import android.content.Context;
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

public class ProductGridAdapter extends BaseAdapter {
	private String currencyCode;
	private String symbol="";
	/**
	 * Shared by getCount, getView and the click listeners; every bind and click moves its
	 * position, so each read is preceded by moveToPosition.
	 */
	private Cursor products;
	private Activity activity;
	PreferenceHelper preferenceHelper;
	/**
	 * Parsed from the DisplayTypeValue preference; the values 15, 16 and 17 each select a cell
	 * layout in getView.
	 */
	int displayType;
	/**
	 * Static, so each constructor call replaces the inflater used by every instance.
	 */
	private static LayoutInflater inflater = null;
	Context context;

	public ProductGridAdapter(Context context, Activity activity) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;

		this.activity = activity;

	}
	
	/**
	 * Integer.parseInt throws NumberFormatException if DisplayTypeValue is not an integer string,
	 * and the log line calls getCount, so the cursor passed in must be non-null.
	 */
	public ProductGridAdapter(Context context, Activity activity, Cursor product) {
		CustomLogger.showLog("india", " inside progridadapter(cursor context) ");
		inflater = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.products = product;
		this.activity = activity;
		preferenceHelper = new PreferenceHelper(context);

		displayType = Integer.parseInt(preferenceHelper
				.getPreference("DisplayTypeValue"));
		CustomLogger.showLog("beta", "data 1 : countjoljol "+products.getCount());
	}

	/**
	 * getCount and getView read the new cursor from their next call on.
	 */
	public void setCursorData(Cursor cursor) {
		this.products = cursor;
	}

	@Override
	public int getCount() {
		CustomLogger.showLog("Alpha ", "Count : " + products.getCount());
		return products.getCount();

	}

	/**
	 * Returns the position as an Integer, not the row's data.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	Holder holder;

	private class Holder {
		TextView tvProductName, tvProductid, tvProductPrice,
				tvProductSpecialPrice, tvCurrency, tvCurrencySpecial;
		ImageView ivProduct;
		ProgressBar progressBar;
		RelativeLayout customrelative;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View gridViewSingle = convertView;
		CustomLogger.showLog("Alpha ", "getView() + position : " + position);
		// A cell is inflated only when no recycled view is passed in, and only for display types
		// 15, 16 and 17; the view lookups that follow need one of those layouts.
		if (gridViewSingle == null) {
			holder = new Holder();
			// the layout depends on the configured display type
			switch (displayType) {
			case 15:
				gridViewSingle = inflater.inflate(
						R.layout.crow_grid_product_single, parent, false);
				break;
			case 16:
				gridViewSingle = inflater.inflate(
						R.layout.crow_grid_listview_single_home_, parent,
						false);
				break;
			// Type 17 sets the inner layout's height to the screen width in pixels, so on a screen
			// 1080 px wide the picture area becomes 1080 px tall.
			case 17:
				gridViewSingle = inflater
						.inflate(R.layout.crow_grid_product_single_picture,
								parent, false);

				holder.customrelative = (RelativeLayout) gridViewSingle
						.findViewById(R.id.customrelativelayoutiner);

				DisplayMetrics display = context.getResources()
						.getDisplayMetrics();
				int width = display.widthPixels;
				ViewGroup.LayoutParams params = holder.customrelative
						.getLayoutParams();
				params.height = width;
				holder.customrelative.setLayoutParams(params);
				break;

			}
			holder.tvProductName = (TextView) gridViewSingle
					.findViewById(R.id.tvProductName);
			holder.tvProductName.setTypeface(FontStyle.lightFont);
			holder.ivProduct = (ImageView) gridViewSingle
					.findViewById(R.id.ivProduct);
			holder.tvProductPrice = (TextView) gridViewSingle
					.findViewById(R.id.tvProductPrice);
			holder.tvProductPrice.setTypeface(FontStyle.lightFont);

			holder.tvProductSpecialPrice = (TextView) gridViewSingle
					.findViewById(R.id.tvProductSpecialPrice);
			holder.tvProductSpecialPrice.setTypeface(FontStyle.mediumFont);
			holder.tvProductSpecialPrice.setTextColor(Color
					.parseColor(StaticConstant.ColorConfig.tintedColor));

			holder.tvProductid = (TextView) gridViewSingle
					.findViewById(R.id.tvProductId);
			holder.tvCurrency = (TextView) gridViewSingle
					.findViewById(R.id.tvCurrencySymbolProduct);

			holder.tvCurrency.setTypeface(FontStyle.lightFont);
			holder.tvCurrencySpecial = (TextView) gridViewSingle
					.findViewById(R.id.tvCurrencySymbolProduct2);
			holder.tvCurrencySpecial.setTypeface(FontStyle.mediumFont);
			holder.tvCurrencySpecial.setTextColor(Color
					.parseColor(StaticConstant.ColorConfig.tintedColor));
			
			holder.progressBar = (ProgressBar) gridViewSingle
					.findViewById(R.id.progressbr);
			gridViewSingle.setTag(holder);

		} else {
			holder = (Holder) gridViewSingle.getTag();
		}

		// Must come before any column read so that the values come from this cell's row.
		products.moveToPosition(position);
		holder.tvProductName.setText(products.getString(2));
        
		// Utils.getCurrency supplies the symbol, which goes into both symbol views unless it
		// equals "INR", ignoring case.
		String symbol = Utils.getCurrency(context);
		if (!symbol.equalsIgnoreCase("INR"))
		{
		holder.tvCurrency.setText(symbol);
		holder.tvCurrencySpecial.setText(symbol);
		}
		String callFlag = products.getString(16);
		// Call-for-pricing needs both the preference "true" and the row's column 16 equal to "1".
		// The price then shows "-" with its strike-through cleared, and the symbols and special
		// price are hidden.
		if (preferenceHelper.getPreference("callforPricing").equals("true") && callFlag.equals("1")) {
			holder.tvProductPrice.setText("-");
			holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags() &  ~ Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvCurrency.setVisibility(View.GONE);
			holder.tvCurrencySpecial.setVisibility(View.GONE);
			holder.tvProductSpecialPrice.setVisibility(View.GONE);
			
			
		}else{
			// A recycled cell may have had these views hidden by the call-for-pricing branch, so
			// they are made visible again first.
			holder.tvCurrencySpecial.setVisibility(View.VISIBLE);
			holder.tvCurrency.setVisibility(View.VISIBLE);
			holder.tvProductPrice.setVisibility(View.VISIBLE);
			holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);
			
		// When column 7 is non-empty, for example price "20" and special "15", the cell shows "20"
		// struck through and "15" in the tinted colour. When it is empty, only the price shows,
		// and the strike flag is cleared because a recycled cell may still carry it.
		if (products.getString(7).length() != 0) {
			holder.tvProductPrice.setText("" + products.getString(6));
			holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags() |  (Paint.STRIKE_THRU_TEXT_FLAG));

			holder.tvCurrencySpecial.setVisibility(View.VISIBLE);

			holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);
			holder.tvProductSpecialPrice.setText("" + products.getString(7));
		} else {

			holder.tvProductPrice.setText("" + products.getString(6));
			holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags() &  ~ Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvCurrencySpecial.setVisibility(View.GONE);

			holder.tvProductSpecialPrice.setVisibility(View.GONE);

		}
		
	}

		String imageUri = products.getString(4);
		CustomLogger.showLog("SQL", "url to load data  : " + imageUri);

		// A non-empty URI is loaded to fit and centred inside the ImageView, and an empty one
		// shows the placeholder drawable. The progress bar is hidden once a load has been
		// requested and shown only if starting the load throws.
		try {

			if (!TextUtils.isEmpty(imageUri)) {
				StaticConstant.getInstance(context).load(imageUri).fit()
						.centerInside().into(holder.ivProduct);
				holder.progressBar.setVisibility(View.INVISIBLE);

			} else {
				StaticConstant.getInstance(context)
						.load(R.drawable.ic_placeholder).into(holder.ivProduct);
				holder.progressBar.setVisibility(View.INVISIBLE);

			}
		} catch (Exception e) {
			holder.progressBar.setVisibility(View.VISIBLE);

			
		}
		holder.tvProductid.setText(products.getString(1));

		gridViewSingle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Repositioned on tap because later binds have moved the shared cursor since this
				// cell was drawn.
				products.moveToPosition(position);
				
				final Bundle b = new Bundle();

				b.putInt("position", position);

				b.putString("product_Id", products.getString(1));

				UIApplication.gAnalytics.sendGenericEvent("HomeScreen","view","product : "+products.getString(2));



				// The detail opens only when LoadActivity holds a bundle; if it has a "category"
				// key, the category id and name and a variantIdF of "-1" are passed along.
				if (LoadActivity.getBundle() != null) {

					if (LoadActivity.getBundle().containsKey("category")) {

						b.putString("category", "category");
						b.putInt("category_id", LoadActivity.getBundle()
								.getInt("category_id"));

						b.putString("name", LoadActivity.getBundle()
								.getString("name"));

						b.putString("variantIdF", "-1");

					}

					LoadActivity.individualFragment(b);

				}
			}
		});

		return gridViewSingle;
	}
}
