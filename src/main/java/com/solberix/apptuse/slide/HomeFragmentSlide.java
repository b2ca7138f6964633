/*
 * Shows the store's products in a GridView and lets the user switch the layout, sort the list and
 * search it. Each of these starts a GetAllProductsLocalSlide task that fills the grid and the
 * no-products label. The display type and the sort choice are kept in preferences
 * (DisplayTypeValue, sortOptionValue), so every path reads them again before loading. Views,
 * context, preferences and the handler are static so that the static handler, menu and dialog
 * methods can reach the most recently created instance. onCreate must run first to create
 * preferenceHelper, and onCreateView then sets the context and the grid that the menu, pause and
 * handler code rely on.
 */
package com.solberix.apptuse.slide;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.backgroundtask.GetAllProductsLocalSlide;
import com.solberix.apptuse.clevertap.CTHelper;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.ga.GAnalytics;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.uihandler.UIHandler;

import java.util.Map;

public class HomeFragmentSlide extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {

	/**
	 * Set in onCreateView and used by the static methods to load drawables and build the sort
	 * dialog; it stays null until a view has been created.
	 */
	static Context context;
	static Activity activity;
	static SearchView srvSearchView;
	static TextView tvNoProducts, tvAppHeader;
	LinearLayout llsortButton, llViewtypeButton, llSearchButtonlayout;
	RelativeLayout rlUpperButtonInner;
	DatabaseHelper databaseHelper;
	static GridView gvProduct;
	ImageView ivtypeView;
	public MenuItem displaytypeItem;
	public MenuItem sortItem;
	GetAllProductsLocalSlide getAllProductsLocal;
	String appName;
	/**
	 * When null, callAdapter loads all products; when it holds category_id, callAdapter loads that
	 * category instead.
	 */
	static Bundle bundle;
	boolean flagDisplay;
	static PreferenceHelper preferenceHelper;
	private static Menu menu;
	private String appKeyFlurry = ""; 
	private String appKeyGoogleAnalytics = "";

	/**
	 * Labels for the sort dialog, filled in onCreateView. The position the user picks is what
	 * sortOptionValue stores, and 0 means the default order.
	 */
	static String sortOptions[] = null;
	View view;
	private Map<String, String> infoDetails;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		databaseHelper = DatabaseHelper.getInstance(getActivity());
		// Created here because onCreateView, the menu code and the static helpers all read
		// preferences through it and run after this.
		preferenceHelper = new PreferenceHelper(getActivity());
		appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
		setHasOptionsMenu(true);
		appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
	}

	@Override
	public void onStart() {
		super.onStart();
		CustomLogger.showLog("Application", "On Start of Home Page");
		// Analytics failures are caught and ignored so that a tracking error cannot stop the
		// screen from starting.
		try {
			GoogleAnalytics.getInstance(getActivity())
					.reportActivityStart(getActivity());
			GAnalytics.trackScreen("Home Screen");
			FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
			FlurryAgent.logEvent("Home Screen Android");
		} catch (Exception e) {

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(getActivity())
				.reportActivityStop(getActivity());
		FlurryAgent.onEndSession(getActivity());
		
		// Hides the soft keyboard left open by the search field, using the focused view's window
		// token; when no view has focus there is nothing to hide.
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		View focusedView = getActivity().getCurrentFocus();
		if (focusedView != null) {
			inputManager.hideSoftInputFromWindow(focusedView
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		CustomLogger.showLog("india",
				"setting done on close individual page");

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Shows the sort, display and search items, hides the banner search item, and titles the
		// bar with StoreTitleName.
		MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
		MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
		MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
		MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);
		itemBannerSearchMenu.setVisible(false);
		itemDisplayMenu.setVisible(true);
		itemSortMenu.setVisible(true);
		itemSearchMenu.setVisible(true);
		appName = preferenceHelper.getPreference("StoreTitleName");
		SlidingActivity.setTvAppName(appName);

		Drawable icon = context.getResources().getDrawable(R.drawable.ic_search_white_24dp);
		icon.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
		itemSearchMenu.setIcon(icon);

		// The display icon follows the current layout: 17 shows the picture view, 15 the grid and
		// 16 the list. Any other value keeps the menu's own icon. DisplayTypeValue must parse as
		// an integer, otherwise this throws.
		int value = Integer.parseInt(preferenceHelper
				.getPreference("DisplayTypeValue"));
		switch (value) {
		case 17:
			Drawable pictureIcon = context.getResources().getDrawable(
					R.drawable.ic_home_pictureview);
			pictureIcon.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
			itemDisplayMenu.setIcon(pictureIcon);
			break;

		case 15:
			Drawable gridIcon = context.getResources().getDrawable(
					R.drawable.ic_home_displaytype_grid);
			gridIcon.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
			itemDisplayMenu.setIcon(gridIcon);

			break;

		case 16:
			Drawable listIcon = context.getResources().getDrawable(
					R.drawable.ic_home_displaytype_list);
			listIcon.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
			itemDisplayMenu.setIcon(listIcon);
			break;

		default:
			break;
		}

		// Sends typing in the search box to onQueryTextChange below.
		srvSearchView = (SearchView) menu.findItem(R.id.SearchMenu)
				.getActionView();
		srvSearchView.setOnQueryTextListener(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the first visible row so onCreateView can scroll back to it after the grid is
		// recreated.
		int index = gvProduct.getFirstVisiblePosition();
		preferenceHelper.savePrefernce("scrollindex", ""+index);
		CustomLogger.showLog("house", "onpause index : "+index);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

		// Which preference key holds the app name depends on whether the build runs in demo mode.
		if (StaticConstant.isDemo) {
			appName = preferenceHelper
					.getPreference(StaticConstant.DemoHash.Appname);
		} else {
			appName = preferenceHelper
					.getPreference(StaticConstant.Hash.Appname);
		}

		CTHelper.eventPageView("Store Home");

		sortOptions = new String[] { context.getString(R.string.default_),
				context.getString(R.string.namea_z),
				context.getString(R.string.namez_a),
				context.getString(R.string.pricelow_h),
				context.getString(R.string.priceh_l) };

		// Gives the shared static handler the current context before any loading starts.
		handler.setapplictaionContext(context);

		view = inflater.inflate(R.layout.fragment_home, container, false);

		// On first launch the layout defaults to 15 (the two-column grid), so the parseInt calls
		// in setDisplayView and the menu always find a value.
		if (preferenceHelper
				.getName("DisplayTypeValue") == null) {
			preferenceHelper
					.saveName("DisplayTypeValue", "15");
		}

		rlUpperButtonInner = (RelativeLayout) view
				.findViewById(R.id.rlUpperButtonInner);
		gvProduct = (GridView) view.findViewById(R.id.gvProduct);
		tvNoProducts = (TextView) view.findViewById(R.id.tvNoProducts);
		tvNoProducts.setTypeface(FontStyle.thinFont);
		// The column count is set before callAdapter starts loading, so the grid is laid out in
		// the stored mode.
		setDisplayView();
		callAdapter();		
		// Restores the row saved by onPause; for example, a saved "12" scrolls the grid so that
		// item 12 is shown first.
		if (preferenceHelper.containsPreference("scrollindex")) {
			final int index = Integer.parseInt(preferenceHelper.getPreference("scrollindex"));
			CustomLogger.showLog("house", "oncreateview index : "+index);
			// the grid gets its adapter from the loading task, which resets the selection: restore after it
			gvProduct.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (gvProduct.getAdapter() == null) return;
					gvProduct.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					gvProduct.setSelection(index);
				}
			});
		}

		return view;
	}

	/**
	 * Maps the stored display type to a column layout: 15 gives two columns with a vertical
	 * spacing of 2, while 16 and 17 give one column with a spacing of 1. Any other value leaves
	 * the grid unchanged.
	 */
	public void setDisplayView() {

		int value = Integer.parseInt(preferenceHelper
				.getPreference("DisplayTypeValue"));
		switch (value) {
		case 17:
			gvProduct.setNumColumns(1);
			gvProduct.setVerticalSpacing(1);
			break;

		case 15:
			gvProduct.setNumColumns(2);
			gvProduct.setVerticalSpacing(2);
			break;

		case 16:
			gvProduct.setNumColumns(1);
			gvProduct.setVerticalSpacing(1);
			break;

		default:
			break;
		}

	}

	// handler

	static UIHandler handler = new UIHandler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 10 is posted after a layout switch: the grid is hidden and its views
			// invalidated, then callAdapter reloads the products so the rows are rebuilt for the
			// new column count. Every other code, including the 20 that callAdapter sends, falls
			// to the default and does nothing here.
			switch (msg.what) {

			case 10:
				gvProduct.setVisibility(View.GONE);
				gvProduct.invalidateViews();
				callAdapter();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Chooses the task arguments from bundle and the stored sort index. With no bundle, index 0
	 * runs with no arguments and any other index runs ("sort", index). A bundle with category_id
	 * runs ("category", id) or ("sortcategory", id, index). A bundle without category_id starts no
	 * task. Example: with no bundle and sortOptionValue "2", this runs execute("sort", "2").
	 */
	private static void callAdapter() {

		int sort_options = Integer.parseInt(preferenceHelper
				.getPreference("sortOptionValue"));
		CustomLogger.showLog("home", "inside callAdapter with options :"
				+ sort_options);
		if (bundle == null) {
			if (sort_options == 0) {
				CustomLogger.showLog("Alpha", "bundle is null : "
						+ (bundle == null));
				new GetAllProductsLocalSlide(
						activity, gvProduct, tvNoProducts).execute();

			} else {
				CustomLogger.showLog("Alpha", " sort options :" + sort_options);
				new GetAllProductsLocalSlide(
						activity, gvProduct, tvNoProducts)
						.execute("sort", String.valueOf(sort_options));

			}
		} else if (bundle.containsKey("category_id")) {
			if (sort_options == 0) {
				String productid = String.valueOf(bundle
						.getInt("category_id"));
				CustomLogger.showLog("Alpha", " category_id  : " + productid);
				new GetAllProductsLocalSlide(
						activity, gvProduct, tvNoProducts)
						.execute("category", productid);

			} else {
				String productid = String.valueOf(bundle
						.getInt("category_id"));
				CustomLogger.showLog("Alpha", " sort_options :" + sort_options);
				new GetAllProductsLocalSlide(
						activity, gvProduct, tvNoProducts)
						.execute("sortcategory", productid,
								String.valueOf(sort_options));

			}
		}
		// Posts code 20 to the handler after the branch above, whether or not a task was started.
		handler.sendEmptyMessage(20);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the attaching activity in the static field so callAdapter can pass it to the
		// loading tasks.
		HomeFragmentSlide.activity = activity;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only the home button gets extra work, which is hiding the keyboard. Every item, handled
		// or not, returns true and is reported as consumed.
		switch (item.getItemId()) {
		case android.R.id.home:
			InputMethodManager inputManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			View focusedView = getActivity().getCurrentFocus();
			if (focusedView != null) {
				inputManager.hideSoftInputFromWindow(focusedView
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {

		// Handles the sort and view-type buttons. The view-type branch cycles the layout from 15
		// to 17 to 16 and back to 15, sets the button image for the new mode, saves the mode and
		// posts message 10 to reload.
		switch (v.getId()) {

		case R.id.llsortButton:
			showAlertDialogSort();
			break;
		case R.id.llViewtypeButton:

			int value = Integer.parseInt(preferenceHelper
					.getPreference("DisplayTypeValue"));
			switch (value) {
			case 15:
				Drawable pictureIcon = context.getResources().getDrawable(
						R.drawable.ic_home_pictureview);
				pictureIcon.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
				ivtypeView.setBackground(pictureIcon);
				preferenceHelper.saveName("DisplayTypeValue",
						"17");
				gvProduct.setVisibility(View.GONE);
				gvProduct.invalidateViews();
				gvProduct.setNumColumns(1);
				gvProduct.setVerticalSpacing(2);
				handler.sendEmptyMessage(10);
				break;

			case 16:

				Drawable gridIcon = context.getResources().getDrawable(
						R.drawable.ic_home_displaytype_grid);
				gridIcon.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
				ivtypeView.setBackground(gridIcon);
				preferenceHelper.saveName("DisplayTypeValue",
						"15");
				gvProduct.setVisibility(View.GONE);
				gvProduct.invalidateViews();
				gvProduct.setNumColumns(2);
				gvProduct.setVerticalSpacing(2);
				handler.sendEmptyMessage(10);
				break;

			case 17:
				Drawable listIcon = context.getResources().getDrawable(
						R.drawable.ic_home_displaytype_list);
				listIcon.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
				ivtypeView.setBackground(listIcon);
				preferenceHelper.saveName("DisplayTypeValue",
						"16");
				gvProduct.setVisibility(View.GONE);
				gvProduct.invalidateViews();
				gvProduct.setNumColumns(1);
				gvProduct.setVerticalSpacing(1);
				handler.sendEmptyMessage(10);
				break;

			default:
				break;
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Runs the same cycle as the view-type button but updates the given menu item's icon instead.
	 * For example, a stored 15 saves "17", switches the grid to one column, shows the picture-view
	 * icon and posts 10 so the handler reloads the products.
	 */
	public static void displaytypeMenu(MenuItem item) {
		int value = Integer.parseInt(preferenceHelper
				.getPreference("DisplayTypeValue"));
		switch (value) {
		case 15:
			Drawable pictureIcon = context.getResources().getDrawable(
					R.drawable.ic_home_pictureview);
			pictureIcon.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
			item.setIcon(pictureIcon);
			preferenceHelper.saveName("DisplayTypeValue", "17");
			gvProduct.setVisibility(View.GONE);
			gvProduct.invalidateViews();
			gvProduct.setNumColumns(1);
			gvProduct.setVerticalSpacing(2);
			handler.sendEmptyMessage(10);
			break;

		case 16:

			Drawable gridIcon = context.getResources().getDrawable(
					R.drawable.ic_home_displaytype_grid);
			gridIcon.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
			item.setIcon(gridIcon);
			preferenceHelper.saveName("DisplayTypeValue", "15");
			gvProduct.setVisibility(View.GONE);
			gvProduct.invalidateViews();
			gvProduct.setNumColumns(2);
			gvProduct.setVerticalSpacing(2);
			handler.sendEmptyMessage(10);
			break;

		case 17:
			Drawable listIcon = context.getResources().getDrawable(
					R.drawable.ic_home_displaytype_list);
			listIcon.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
			item.setIcon(listIcon);
			preferenceHelper.saveName("DisplayTypeValue", "16");
			gvProduct.setVisibility(View.GONE);
			gvProduct.invalidateViews();
			gvProduct.setNumColumns(1);
			gvProduct.setVerticalSpacing(1);
			handler.sendEmptyMessage(10);
			break;

		default:
			break;
		}
	}

	/**
	 * Opens a single-choice dialog with the stored sort index preselected. Picking an entry saves
	 * its position, reloads through callAdapter and closes the dialog. Example: choosing the
	 * fourth label saves "3" and, with no bundle, runs execute("sort", "3").
	 */
	public static void showAlertDialogSort() {

		int value = Integer.parseInt(preferenceHelper
				.getPreference("sortOptionValue"));
		new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle)
				.setTitle(R.string.sort)
				.setSingleChoiceItems(sortOptions, value,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								preferenceHelper.saveName(
										"sortOptionValue", ""+which);
								callAdapter();
								dialog.dismiss();
							}

						}).setCancelable(true).show();
	}

	/**
	 * Reloads on every keystroke. Empty text brings back the full list, sorted when the index is
	 * not 0. Other text runs "search" with the text, or "sortsearch" with the text and the index.
	 * This path does not check the category bundle. Returning true marks the change as handled.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		String newTypedValue = newText;
		int sort_options = Integer.parseInt(preferenceHelper
				.getPreference("sortOptionValue"));

		if (newTypedValue.length() == 0) {
			CustomLogger.showLog("home", "inside callAdapter with options :"
					+ sort_options);
			if (sort_options == 0) {
				CustomLogger.showLog("Alpha", "bundle is null : "
						+ (bundle == null));
				new GetAllProductsLocalSlide(
						getActivity(), gvProduct, tvNoProducts).execute();

			} else {
				CustomLogger.showLog("Alpha", " sort options :" + sort_options);
				new GetAllProductsLocalSlide(
						getActivity(), gvProduct, tvNoProducts)
						.execute("sort", String.valueOf(sort_options));

			}
		} else {
			CustomLogger.showLog("home", "inside callAdapter with options :"
					+ sort_options);
			if (sort_options == 0) {
				CustomLogger.showLog("Alpha", "searchbundle is null : "
						+ (bundle == null));
				new GetAllProductsLocalSlide(
						getActivity(), gvProduct, tvNoProducts)
						.execute("search", newTypedValue);

			} else {
				CustomLogger.showLog("Alpha", "sortsearch sort options :"
						+ sort_options);
				new GetAllProductsLocalSlide(
						getActivity(), gvProduct, tvNoProducts)
						.execute("sortsearch", newTypedValue,
								String.valueOf(sort_options));

			}
		}
		return true;
	}

	/**
	 * Does nothing extra on submit, because results already come from onQueryTextChange; returning
	 * false lets the SearchView apply its default handling.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		CustomLogger.showLog("Search", " This is the text abourt asjhdals"
				+ query);
		return false;
	}
}
