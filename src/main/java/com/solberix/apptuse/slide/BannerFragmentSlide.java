/*
 * Builds a store home screen of up to four optional sections, each shown only when its preference
 * "section1" to "section4" parses to 1: a timed ViewPager of top banners, one middle banner image,
 * a grid of products and a list of links. onCreate reads the analytics keys, and onCreateView
 * reads each enabled section's rows from DatabaseHelper cursors and binds them to views. onStart
 * then starts the slider and the analytics sessions, and onStop ends both. Banner taps go through
 * linkTypeClickEvent, which turns a row's link type into a LoadActivity intent or an ACTION_VIEW
 * intent. The static currentPage is shared by the slider runnable and onPageSelected.
 */
package com.solberix.apptuse.slide;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.adapter.BannerListAdapter;
import com.solberix.apptuse.customcomponents.CirclePageIndicator;
import com.solberix.apptuse.customcomponents.ExpandableHeightGridView;
import com.solberix.apptuse.customcomponents.ScrollDisabledListView;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.SectionDatum;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home page fragment showing the banner sections.
 */
@SuppressLint("NewApi")
public class BannerFragmentSlide extends Fragment implements ViewPager.OnPageChangeListener {
	private ViewPager pager;
	/**
	 * Top-banner size in pixels, computed in onCreateView from the real screen width; height is
	 * 39% of width.
	 */
	int height,width;
	private CirclePageIndicator circlePageIndicator;
	private PagerAdapterTopBanner pagerAdapter;
	/**
	 * Top banners in cursor order; the pager shows them in this order and the slider cycles
	 * through them.
	 */
	List<SectionDatum> topBannerList;
	private Map<String, String> infoDetails;
	private DatabaseHelper databaseHelper;
	Context context;
	ActionBar actionBar;
	String appName;
	private PreferenceHelper preferenceHelper;
	/**
	 * Empty string means Flurry is off; onStart checks this before starting a session.
	 */
	private String appKeyFlurry="";
	private String appKeyGoogleAnalytics="";
	private String appKeyGoogleAnalyticsStatus;
	BannerGridAdapter adapter;
	ProgressBar progressBar;
	ExpandableHeightGridView gvProduct;
	LinearLayout llcontainer;

	ProgressBar pbSection2;
	/**
	 * Parallel to listtitle: the link at index i belongs to the title at index i, so a list tap
	 * can map its position to a URL.
	 */
	ArrayList<String> listLink = new ArrayList<String>();
	ArrayList<String> listtitle = new ArrayList<String>();
	ScrollDisabledListView lvproductlinks;
	private static final long DELAY_MS = 750;
	private static final long PERIOD_MS = 3000;
	/**
	 * Static, so it is shared by every instance of this fragment; both the slider runnable and
	 * onPageSelected write it.
	 */
	static int currentPage = 0;
	ScrollView svBanner;
	private Handler sliderhandler;
	private Runnable Update;
	private Timer swipeTimer;

	private String appFlurryStatus;

	private RelativeLayout rlBannerParent;
	RelativeLayout rlProgBar;

	/**
	 * Set only when section 2 is enabled; read by the middle banner's click listener.
	 */
	SectionDatum midBannerData;
	
	ImageView ivSection2;
	ImageView ivLowerBanner;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preference helper is created here because onStart, onCreateView and the grid adapter
		// all read from it.
		preferenceHelper = new PreferenceHelper(getActivity());
		appKeyGoogleAnalyticsStatus = preferenceHelper.getPreference("android_ga_status");
		appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
		appFlurryStatus = preferenceHelper.getPreference("android_flurry_status");
		appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");

		databaseHelper = DatabaseHelper.getInstance(getActivity());
		context = getActivity();
		// Needed so onCreateOptionsMenu is called and can hide the menu items that do not apply to
		// the home page.
		setHasOptionsMenu(true);
	}

	@SuppressLint("NewApi")
	@Override
	public void onStart() {
		super.onStart();
		// The preference must hold an integer string; Integer.parseInt throws
		// NumberFormatException otherwise. The slider is started only for section 1, because pager
		// and pagerAdapter are set only in that branch of onCreateView, which runs before onStart.
		int	section1 = Integer.parseInt(preferenceHelper.getPreference("section1"));
		
		if (section1 == 1) {
			startSlider();
		}
		CustomLogger.showLog("Application", "On Start of Home Page");
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
		
		UIApplication.gAnalytics.trackScreen("Home Screen");

		// A Flurry session is started only with a non-empty key, and each start also logs the
		// home-screen event.
		if (!appKeyFlurry.equals("")) {
			FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
			FlurryAgent.logEvent("Home Screen Android");
		}
	}

	
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu, android.view.MenuInflater)
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Finds the items in the menu the host has already inflated, then leaves only the banner
		// search item visible.
		MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
		MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
		MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
		MenuItem itemCloseMenu = menu.findItem(R.id.CloseMenu);
		MenuItem bannersearchmenu = menu.findItem(R.id.BannerSearchMenu);
		
		bannersearchmenu.setVisible(true);
		itemCloseMenu.setVisible(false);
		itemDisplayMenu.setVisible(false);
		itemSortMenu.setVisible(false);
		itemSearchMenu.setVisible(false);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop the analytics tracking
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
		// Stop the Flurry Analytics Tracking
		FlurryAgent.onEndSession(getActivity());
		// Stops this start's slider, so a later start does not run a second one beside it
		if (swipeTimer != null) {
			swipeTimer.cancel();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_page_banner, container, false);
		databaseHelper = DatabaseHelper.getInstance(context);
		
		UIApplication.ctHelper.eventPageView("Store Home");
		
		SlidingActivity.setTvAppName(preferenceHelper.getPreference("StoreTitleName"));

		// Example: a real width of 1080 px gives a height of 1080*39/100 = 421 px, using integer
		// division.
		width  = getWindowWidthForImage();
		height = width*39/100;

		

		rlBannerParent = (RelativeLayout) view.findViewById(R.id.rlBannerParent);
		
		progressBar = (ProgressBar) view.findViewById(R.id.pbHomePageWithBanner);
		llcontainer  = (LinearLayout) view.findViewById(R.id.llbannerContainer);
		
		svBanner = (ScrollView) view.findViewById(R.id.svBanner);
		
				

		RelativeLayout rlSection1 = (RelativeLayout) view.findViewById(R.id.rlSection1);
		
		if (Integer.parseInt(preferenceHelper.getPreference("section1")) == 1) {
			CustomLogger.showLog("Banner", "inside section 1");
			rlSection1.setVisibility(View.VISIBLE);

			final Cursor curSection1 = databaseHelper.getAllTopBannerData();
			topBannerList = new ArrayList<SectionDatum>();
			CustomLogger.showLog("Banner", "cursor count : " + curSection1.getCount());

			// Every row becomes one SectionDatum. An empty cursor gives an empty list and a pager
			// with no pages.
			curSection1.moveToFirst();

			while (!curSection1.isAfterLast()) {

				String Link_type = curSection1.getString(curSection1.getColumnIndex("link_type"));
				String Linked_to = curSection1.getString(curSection1.getColumnIndex("linked_to"));
				String banner_url = curSection1.getString(curSection1.getColumnIndex("banner_url"));
				
				SectionDatum sectional = new SectionDatum(banner_url, Link_type, Linked_to);

				topBannerList.add(sectional);
				curSection1.moveToNext();
							}
			curSection1.close();

			pager = (ViewPager) view.findViewById(R.id.pagerHomePageBanner);
			// The pager and its parent layout get the same computed height, so the banner strip
			// keeps a 100:39 ratio on any screen.
			pager.getLayoutParams().height = height;
			rlSection1.getLayoutParams().height = height;
			pagerAdapter = new PagerAdapterTopBanner(inflater, topBannerList);
			pager.setAdapter(pagerAdapter);
			circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicatorHomePageTop);
			circlePageIndicator.setViewPager(pager);
			// Registers this fragment as the page-change listener through the indicator, so
			// onPageSelected receives the page the user lands on.
			circlePageIndicator.setOnPageChangeListener(this);

		} else {
			rlSection1.setVisibility(View.GONE);
		}

		LinearLayout llsection2 = (LinearLayout) view.findViewById(R.id.llSection2);
		pbSection2 = (ProgressBar) view.findViewById(R.id.pbsection2);
		CustomLogger.showLog("Banner", "inside section 2 pref : "+preferenceHelper.getPreference("section2"));
		
		ivSection2 = (ImageView) view.findViewById(R.id.ivSection2);
		if (Integer.parseInt(preferenceHelper.getPreference("section2")) == 1) {
			CustomLogger.showLog("Banner", "inside section 2");
			llsection2.setVisibility(View.VISIBLE);
			// The progress bar stays visible until mtarget's onBitmapLoaded hides it.
			pbSection2.setVisibility(View.VISIBLE);
			ivSection2.setVisibility(View.VISIBLE);

			Cursor curSection2 = databaseHelper.getAllMiddleBannerData();
			
			CustomLogger.showLog("Banner", "inside section 2 cursor : "+curSection2.getCount());
			curSection2.moveToFirst();
			while (!curSection2.isAfterLast()) {

				String Link_type = curSection2.getString(curSection2.getColumnIndex("link_type"));
				String Linked_to = curSection2.getString(curSection2.getColumnIndex("linked_to"));
				String banner_url = curSection2.getString(curSection2.getColumnIndex("banner_url"));
				CustomLogger.showLog("Banner", "inside section 2 URL : "+banner_url);
				midBannerData = new SectionDatum(banner_url, Link_type, Linked_to);
				curSection2.moveToNext();
			}
			curSection2.close();

			// midBannerData holds only the last row of the middle-banner cursor. If the cursor is
			// empty it stays null: no image is loaded and a tap opens nothing.
			String imageUri = midBannerData != null ? midBannerData.getBannerUrl() : null;

			if (!TextUtils.isEmpty(imageUri)) {

				// The load goes into mtarget rather than straight into the ImageView, so the
				// progress bar can be switched off once the bitmap arrives.
				StaticConstant.getInstance(context).load(imageUri).into(mtarget);

			} 
			
			ivSection2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (midBannerData != null) linkTypeClickEvent(midBannerData);
				}
			});

		} else {
			llsection2.setVisibility(View.GONE);
			ivSection2.setVisibility(View.GONE);
		}
		
		
		CustomLogger.showLog("Banner", "inside section 3 pref : "+preferenceHelper.getPreference("section3"));
		LinearLayout llSection3 = (LinearLayout) view.findViewById(R.id.llSection3);

		if (Integer.parseInt(preferenceHelper.getPreference("section3")) == 1) {
			CustomLogger.showLog("Banner", "inside section 3");
			llSection3.setVisibility(View.VISIBLE);
			gvProduct = (ExpandableHeightGridView) view.findViewById(R.id.gvBannerProduct);
			gvProduct.setExpanded(true);
			gvProduct.setFocusable(false);
			TextView tvTitle = (TextView) view.findViewById(R.id.tvBannerTitle);
			tvTitle.setTypeface(FontStyle.regularFont);

			Cursor curSection3 = databaseHelper.getAllBottomBannerData();
			CustomLogger.showLog("Banner", "inside section 3 cursor count : "+curSection3.getCount());
			// Each row overwrites title, so the heading shows the title of the last row; an empty
			// cursor leaves it empty.
			String title = "";

			final List<String> product_id = new ArrayList<String>();
			curSection3.moveToFirst();
			while (!curSection3.isAfterLast()) {
				title = curSection3.getString(curSection3.getColumnIndex("title"));
				String rowProductId = curSection3.getString(curSection3.getColumnIndex("product_ids"));
				
				// Only products the database reports as available are kept. Example: 5 rows with 2
				// unavailable products give 3 grid cells.
				if(databaseHelper.isProductAvailable(rowProductId)){
					product_id.add(rowProductId);
				}
				
				curSection3.moveToNext();
			}
			curSection3.close();
			tvTitle.setText(title);

			CustomLogger.showLog("Banner", "inside section 3 product count : "+product_id.size());
			// The array length equals the number of available products, so an empty list gives an
			// empty grid rather than null slots. The grid reads these cursors while it is shown, so
			// onDestroyView closes them.
			Cursor[] curIndiProduct = new Cursor[product_id.size()];

				for (int k = 0; k < product_id.size(); k++) {

					curIndiProduct[k] = databaseHelper.getProductData(String.valueOf(product_id.get(k)));

				}

			adapter = new BannerGridAdapter(context, curIndiProduct);

			// Activity.runOnUiThread runs the action at once when called on the UI thread, which
			// is where onCreateView runs.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					gvProduct.setAdapter(adapter);

				}
			});

		} else {
			llSection3.setVisibility(View.GONE);
		}

		LinearLayout llSection4 = (LinearLayout) view.findViewById(R.id.llSection4);

		if (Integer.parseInt(preferenceHelper.getPreference("section4")) == 1) {
			CustomLogger.showLog("Banner", "inside section 4");
			llSection4.setVisibility(View.VISIBLE);
			// These lists are fields that outlive the view, so they are cleared first; otherwise a
			// recreated view would append duplicate titles and links.
			listtitle.clear();
			listLink.clear();
			lvproductlinks = (ScrollDisabledListView) view.findViewById(R.id.lvSection4);

			Cursor curSection4 = databaseHelper.getAllListBannerData();

			curSection4.moveToFirst();

			while (!curSection4.isAfterLast()) {

				listtitle.add(curSection4.getString(curSection4.getColumnIndex("link_title")));
				listLink.add(curSection4.getString(curSection4.getColumnIndex("url")));

				curSection4.moveToNext();
			}
			curSection4.close();

			final BannerListAdapter bladapter = new BannerListAdapter(context, listtitle);
			lvproductlinks.removeViewInLayout(lvproductlinks);
			CustomLogger.showLog("Banner", "inside section 4");
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					lvproductlinks.setAdapter(bladapter);
					Utils.setListViewHeightBasedOnChildren(lvproductlinks);
				}
			});

			lvproductlinks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A row whose url column is null is listed but does nothing when tapped.
					if (listLink.get(position) != null) {

						openBrowser(listLink.get(position));
					}

				}
			});
		} else {
			llSection4.setVisibility(View.GONE);
		}
		
		// Posted so it runs after layout, when scrolling the view to the top takes effect.
		svBanner.post(new Runnable() {
		    public void run() {
		    	svBanner.requestFocus(View.FOCUS_UP);
		        svBanner.scrollTo(0, 0);
		    }
		});

	
		return view;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adapter != null) {
			// Closes the single-product cursors that the grid read while it was shown. The adapter
			// is null when section 3 was never enabled.
			for (Cursor cursor : adapter.curProducts) cursor.close();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		
		// Runs on every resume, so returning to the home page always shows it from the top.
		svBanner.post(new Runnable() {
		    public void run() {
		    	svBanner.requestFocus(View.FOCUS_UP);
		        svBanner.scrollTo(0, 0);
		    }
		});
		
		super.onResume();
	
	}
	

	/**
	 * Grid adapter in which each cell is backed by its own cursor, one per product, in the order
	 * onCreateView built them.
	 */
	public class BannerGridAdapter extends BaseAdapter {
		private class Holder {
			TextView tvProductName;
			ImageView ivProduct;
			TextView tvProductPrice;
			TextView tvProductSpecialPrice;
			TextView tvProductid;
			TextView tvCurrencySymbol;
			TextView tvCurrencySpecial;
			ProgressBar progressBar;
		}

		LayoutInflater inflater;
		Context context;
		private Cursor[] curProducts;
		/**
		 * One holder field is reused: getView reassigns it on every call, so it refers only to the
		 * cell currently being bound.
		 */
		Holder holder;

		public BannerGridAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.context = context;
		}

		public BannerGridAdapter(Context context, Cursor[] product) {

			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.context = context;
			curProducts = product;
		}

		@Override
		public int getCount() {
			CustomLogger.showLog("Banner", " banner fragment adapter Count : "+curProducts.length);
			// Count equals the number of cursors, so an empty array gives an empty grid.
			return curProducts.length;
		}

		@Override
		public Object getItem(int position) {
			// Items are identified only by position; the data is read from curProducts in getView.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each cursor is expected to hold the product's row, so moving to the first row
			// selects it. Columns are read by index: 1 is the product id, 2 the name, 4 the image
			// URL, 6 the price and 7 the special price.
			final Cursor products = curProducts[position];
			CustomLogger.showLog("Banner", " banner fragment cursor is null : "+(products==null));
			products.moveToFirst();
			View view = convertView;
			CustomLogger.showLog("Banner ", "getView()");
			// Views are inflated once and then recycled with the Holder stored in the tag, which
			// saves repeating the findViewById lookups.
			if (view == null) {
				view = inflater.inflate(R.layout.crow_grid_product_single, parent, false);
				holder = new Holder();

				holder.tvProductName = (TextView) view.findViewById(R.id.tvProductName);
				holder.tvProductName.setTypeface(FontStyle.lightFont);

				holder.ivProduct = (ImageView) view.findViewById(R.id.ivProduct);

				holder.tvProductPrice = (TextView) view.findViewById(R.id.tvProductPrice);
				holder.tvProductPrice.setTypeface(FontStyle.lightFont);

				holder.tvProductSpecialPrice = (TextView) view.findViewById(R.id.tvProductSpecialPrice);
				holder.tvProductSpecialPrice.setTypeface(FontStyle.mediumFont);

				holder.tvProductid = (TextView) view.findViewById(R.id.tvProductId);

				holder.tvCurrencySymbol = (TextView) view.findViewById(R.id.tvCurrencySymbolProduct);
				holder.tvCurrencySymbol.setTypeface(FontStyle.lightFont);

				holder.tvCurrencySpecial = (TextView) view.findViewById(R.id.tvCurrencySymbolProduct2);
				holder.tvCurrencySpecial.setTypeface(FontStyle.mediumFont);
				holder.progressBar = (ProgressBar) view.findViewById(R.id.progressbr);

				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			// Turns each doubled single quote into one before the name is shown.
			String productname = products.getString(2).replace("''", "'").trim();
			holder.tvProductName.setText(productname);
			String symbol = Utils.getCurrency(context);
			// For "INR" the currency views keep whatever text they already have; every other code
			// is written into both of them.
			if (!(symbol.equalsIgnoreCase("INR"))) {
				holder.tvCurrencySymbol.setText(symbol);
				holder.tvCurrencySpecial.setText(symbol);
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The listener captures this cell's own cursor and moves to its first row
					// again before reading the id. The cursor may have been moved since, and
					// onDestroyView closes it.
					products.moveToFirst();
					Bundle b = new Bundle();
					b.putString("product_Id", products.getString(1));
					b.putInt("fragmentToLoad", 3000);
					Intent intent = new Intent(getActivity(), LoadActivity.class);
					intent.putExtra("bundle", b);
					((SlidingActivity) getActivity()).startNew(intent);
				}
			});

			String callForPriceFlag = products.getString(products.getColumnIndex("callflag"));
			Log.d("call", "callfor pricing : " + callForPriceFlag);
			// Hides the price only when the store preference is "true" and this product's callflag
			// is "1"; in that case a dash replaces the price.
			boolean callforPricing = preferenceHelper.getPreference("callforPricing").equals("true") ? true : false;

			if (callforPricing && callForPriceFlag.equals("1")) {
				holder.tvProductPrice.setText("-");
				// The strike-through flag is cleared as well as set in each branch, because a
				// recycled view may carry the flag left by a previous product.
				holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tvCurrencySymbol.setVisibility(View.GONE);
				holder.tvCurrencySpecial.setVisibility(View.GONE);
				holder.tvProductSpecialPrice.setVisibility(View.GONE);
			} else {
				holder.tvCurrencySpecial.setVisibility(View.VISIBLE);
				holder.tvCurrencySymbol.setVisibility(View.VISIBLE);
				holder.tvProductPrice.setVisibility(View.VISIBLE);
				holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);
				// A non-empty special price (column 7) strikes through the regular price and shows
				// the special beside it. An empty one shows only the plain price.
				if (products.getString(7).length() != 0) {
					holder.tvProductPrice.setText("" + products.getString(6));
					holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					holder.tvCurrencySpecial.setVisibility(View.VISIBLE);
					holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);

					holder.tvProductSpecialPrice.setText("" + products.getString(7));
				} else {
					holder.tvProductPrice.setText("" + products.getString(6));
					holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
					holder.tvCurrencySpecial.setVisibility(View.GONE);
					holder.tvProductSpecialPrice.setVisibility(View.GONE);
				}
			}
			String imageUri = products.getString(4);
			
			try {
			// The progress bar is hidden as soon as the load is requested, not when the image
			// arrives. An empty URL shows the placeholder drawable instead.
			if (!TextUtils.isEmpty(imageUri)) {

				StaticConstant.getInstance(context).load(imageUri).fit().centerInside().into(holder.ivProduct);
				holder.progressBar.setVisibility(View.INVISIBLE);

			} else {
				StaticConstant.getInstance(context).load(R.drawable.ic_placeholder).into(holder.ivProduct);
				holder.progressBar.setVisibility(View.INVISIBLE);
			}
			} catch (Exception e) {
				// If starting the load throws, the progress bar stays visible for this cell.
				holder.progressBar.setVisibility(View.VISIBLE);
			}
			holder.tvProductid.setText(products.getString(1));

			return view;
		}

	}

	public void onPageScrollStateChanged(int arg0) {

	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Stores the page the pager moved to, so the next slider tick works from that page.
	 */
	public void onPageSelected(int arg0) {

		currentPage = arg0;
	}

	/**
	 * Pager adapter that inflates one banner view per page from dataList and removes it again in
	 * destroyItem.
	 */
	private class PagerAdapterTopBanner extends PagerAdapter {

		private LayoutInflater inflater;
		private List<SectionDatum> dataList;

		public PagerAdapterTopBanner(LayoutInflater inflater, List<SectionDatum> imageList) {
			this.inflater = inflater;
			dataList = imageList;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so matching by identity is
			// enough.
			return view == ((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			Log.d("Alpha", "instantiate item called");
			View view = inflater.inflate(R.layout.crow_image_banner, container, false);

			final ImageView imageView = (ImageView) view.findViewById(R.id.ivCurrentImagePagerBanner);

			final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pbPager);

			SectionDatum datum = dataList.get(position);

			String imageUri = datum.getBannerUrl();
			CustomLogger.showLog("Banner", "URL : "+imageUri);
			// An empty banner URL leaves the progress bar spinning in place of an image.
			if (!TextUtils.isEmpty(imageUri)) {

				StaticConstant.getInstance(context).load(imageUri).into(imageView);
				progressBar.setVisibility(View.INVISIBLE);

			} else {
				progressBar.setVisibility(View.VISIBLE);
				
			}		

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					CustomLogger.showLog("banner","clicked");
					// Looks up the datum by the captured position, so the tap follows the banner
					// this page was built for.
					SectionDatum dataTo = dataList.get(position);
					linkTypeClickEvent(dataTo);
				}
			});
			((ViewPager) container).addView(view, 0);
			return view;
		}

	}
	
	private void openBrowser(String url) {
		UIApplication.gAnalytics.sendGenericEvent("banner", "click", "link-"+url);
		
		HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
		prodViewedAction.put("link", url);
		prodViewedAction.put("event", "click");

		// Uses the ACTION_VIEW string directly; when no app can handle the URI, the exception is
		// caught and the tap does nothing.
		Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
		try {
			startActivity(viewIntent);
		} catch (ActivityNotFoundException e) {
		}

	}

	/**
	 * Each check compares case-insensitively and is independent, so exactly one branch runs for a
	 * known link type and none for any other value.
	 */
	public void linkTypeClickEvent(final SectionDatum data) {
		final String linkType = data.getLinkType();
		final String linkedTo = data.getLinkedTo();
		
		if (linkType.equalsIgnoreCase("product")) {
			Bundle b = new Bundle();
			
			// Product links open only when the product is in the local database; otherwise the tap
			// is ignored.
			boolean flag = databaseHelper.isProductAvailable(linkedTo);
			if(flag){
				
			UIApplication.gAnalytics.sendGenericEvent("banner", "click", "product-"+ databaseHelper.getProductName(linkedTo));
			b.putString("product_Id", linkedTo);
			b.putInt("fragmentToLoad", 3000);
			Intent intent = new Intent(getActivity(), LoadActivity.class);
			intent.putExtra("bundle", b);
			((SlidingActivity) getActivity()).startNew(intent);
			}
			
		}
		if (linkType.equalsIgnoreCase("category")) {
			boolean flag = databaseHelper.isCategoryAvailable(linkedTo);
			
			if(flag){
				
			// The category count picks which screen opens. A count of 0 sends category_id; any
			// other count sends the id under "load". Both need linkedTo to parse as an int, for
			// example "12" giving 12.
			int count = databaseHelper.getCategoryCount(linkedTo);
			String categoryName = databaseHelper.getCategoryName(linkedTo);

			CustomLogger.showLog("Banner", " banner count: " + count+" category name "+categoryName);
			if (count == 0) {
				Bundle b = new Bundle();
				b.putInt("category_id", Integer.parseInt(linkedTo));
				b.putString("category", "category");
				b.putString("name", categoryName);
				UIApplication.gAnalytics.sendGenericEvent("banner", "click", "category-"+ categoryName);
				b.putInt("fragmentToLoad", 3001);
				Intent intent = new Intent(getActivity(), LoadActivity.class);
				intent.putExtra("bundle", b);
				((SlidingActivity) getActivity()).startNew(intent);

			} else {
				Bundle bun = new Bundle();
				bun.putInt("load", Integer.parseInt(linkedTo));
				bun.putString("name", categoryName);
				UIApplication.gAnalytics.sendGenericEvent("banner", "click", "category-"+ categoryName);

				bun.putInt("fragmentToLoad", 3002);
				Intent intent = new Intent(getActivity(), LoadActivity.class);
				intent.putExtra("bundle", bun);
				((SlidingActivity) getActivity()).startNew(intent);
			}
		}
		}
		if (linkType.equalsIgnoreCase("external")) {
			UIApplication.gAnalytics.sendGenericEvent("banner", "click", "link-"+linkedTo);
			// External links go straight to an ACTION_VIEW intent. If no app can handle the URI,
			// the tap opens nothing.
			Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(linkedTo));
			try {
				startActivity(viewIntent);
			} catch (ActivityNotFoundException e) {
			}
		}
		if (linkType.equalsIgnoreCase("static")) {

		}
	}

	/**
	 * Returns the full display width in pixels. It starts from DisplayMetrics.widthPixels and,
	 * when possible, replaces it with the raw or real width through reflection.
	 */
	public int getWindowWidthForImage() {

		WindowManager w = getActivity().getWindowManager();
		Display d = w.getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);

		int realWidth = metrics.widthPixels;

		// On API 14 to 16 the hidden getRawWidth is called through reflection; if that call fails,
		// widthPixels is kept.
		if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {

			try {
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				realWidth = (Integer) mGetRawW.invoke(d);
			} catch (Exception e) {

			}
		}

		// On API 17 and above getRealSize fills a Point with the full display size, including
		// areas such as the navigation bar.
		if (Build.VERSION.SDK_INT >= 17) {

			try {
				Point realSize = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
				realWidth = realSize.x;

			} catch (Exception e) {

			}

		}
		return realWidth;

	}

	

	public void startSlider() {
		 // Every start begins again at the first page.
		 currentPage = 0;
		// Created on the main thread in onStart, so posted runnables run on the main looper. The
		// Timer's own thread must not touch the pager.
		sliderhandler = new Handler();

		Update = new Runnable() {

			@Override
			public void run() {
				// Wraps around before moving: with 3 banners the pages go 0, 1, 2, and when
				// currentPage reaches 3 it is reset to 0.
				if (currentPage == pagerAdapter.getCount()) {
					currentPage = 0;
				}
				// Post-increment: the pager moves to the current value and the field then points
				// at the next page.
				pager.setCurrentItem(currentPage++, true);
			}
		};

		swipeTimer = new Timer();

		// The first slide change comes after 750 ms, then one every 3000 ms. Each call to
		// startSlider creates a new Timer, which onStop cancels.
		swipeTimer.schedule(new TimerTask() {

			@Override
			public void run() {

				// Only posts the runnable; the page change itself happens on the handler's thread.
				sliderhandler.post(Update);
			}
		}, DELAY_MS, PERIOD_MS);

	}

	public void getWindowSizeForImage() {

		WindowManager w = getActivity().getWindowManager();
		Display d = w.getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);

		int realWidth = metrics.widthPixels, realHeight = metrics.heightPixels;

		if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {

			try {
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				realWidth = (Integer) mGetRawW.invoke(d);
				realHeight = (Integer) mGetRawH.invoke(d);

			} catch (Exception e) {

			}
		}

		if (Build.VERSION.SDK_INT >= 17) {

			try {
				Point realSize = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
				realWidth = realSize.x;
				realHeight = realSize.y;

			} catch (Exception e) {

			}

		}

	}

	
	
	// Loads the middle banner image into ivSection2
	Target mtarget = new Target() {
		
		
		// Picasso target for the middle banner. It is kept in a field because Picasso holds only a
		// weak reference to a Target.
		@Override
		public void onPrepareLoad(Drawable arg0) {
			pbSection2.setVisibility(View.VISIBLE);
			ivSection2.setVisibility(View.VISIBLE);
			
		}
		
		@Override
		public void onBitmapLoaded(Bitmap loadedImage, Picasso.LoadedFrom arg1) {
			CustomLogger.showLog("Banner", "reaching here");
			pbSection2.setVisibility(View.GONE);
			ivSection2.setImageBitmap(loadedImage);	
			ivSection2.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onBitmapFailed(Drawable arg0) {
			
		}
	};	

}
