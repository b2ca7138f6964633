/*
 * Shows one level of a category tree as a list and lets the user drill down or back up through it.
 * The static helpers share static fields. loadList reads a category's children from the database
 * into list, builds the adapter and wires the row clicks. listCat holds the trail of opened
 * categories, with the one on screen at the top. Tapping a row either pushes that category and
 * reloads, or saves the trail as a preference string and hands off to LoadActivity.homeFragment.
 * The Up button pops one level through redirectOne, or at the first level restarts
 * SlidingActivity.
 */
package com.solberix.apptuse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.adapter.CategoryListViewAdapter;
import com.solberix.apptuse.clevertap.CTHelper;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.ga.GAnalytics;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.pojo.CatHolder;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class CategoryFragment extends Fragment{

	static final String CATEGORY_NAME_KEY = "name";

	static Context context;
	/**
	 * Trail of opened categories with the current one on top; static, so every instance shares it,
	 * and onCreateView clears it before rebuilding.
	 */
	static Stack<CatHolder> listCat = new Stack<CatHolder>();

	static DatabaseHelper databaseHelper;

	private static PreferenceHelper preferenceHelper;

	// declaring all view variables
	private static ListView lsCategory;

	private static TextView tvAppHeader;

	Bundle bundleCategory;

	
	static CategoryListViewAdapter listAdapter;
	
	/**
	 * Rows bound to the current adapter; the click handler indexes into it by position, so it is
	 * replaced together with listAdapter on every load.
	 */
	private static List<CatHolder> list = new ArrayList<CatHolder>();

	
	
	
	private Cursor cursorCategory;

	ActionBar actionBar;

	/**
	 * Stays "0" when no bundle arrives, so the first screen lists the children of category 0.
	 */
	String category_id = "0";
	String category_name = "";
	String category_level= "";

	private String appKeyGoogleAnalytics;
	private String appKeyFlurry = "";

	/**
	 * Rebuilds list from the subcategories of category_id. When the no_products_hidden preference
	 * is "1", it skips any whose product count is zero. A null or empty cursor leaves list null.
	 * The adapter is set through LoadActivity.runOnUiThread, so context must be a LoadActivity or
	 * the cast fails.
	 */
	private static void loadList(String category_id) {

		Cursor cursor = databaseHelper.getSubCategories(""+category_id);

		list = new ArrayList<CatHolder>();
		
		int count = cursor == null ? 0 : cursor.getCount();
		if ( count != 0 ) {
			if ( preferenceHelper.getPreference("no_products_hidden").equals("1") ) {

				for( int i = 0; i < cursor.getCount(); i++ ) {
					int productCount;
					cursor.moveToPosition(i);

					String catid = cursor.getString(cursor.getColumnIndex("category_id"));
					String catName = cursor.getString(cursor.getColumnIndex(CATEGORY_NAME_KEY));
					// One extra count query per row, made only in the hiding branch.
					productCount = databaseHelper.getProductCount(catid);
					if (productCount == 0) {
						continue;
					} else {
						list.add(new CatHolder(catName, catid));
					}

				}
			} else {

				for( int i = 0; i < cursor.getCount(); i++ ) {
					
					cursor.moveToPosition(i);

					String catid = cursor.getString(cursor.getColumnIndex("category_id"));
					String catName = cursor.getString(cursor.getColumnIndex(CATEGORY_NAME_KEY));
					list.add(new CatHolder(catName, catid));
				}
			}
		} else {
			list = null;
		}

		CustomLogger.showLog("Category", "setAdapterCategory() Cursor count :   "+ count);
		listAdapter = new CategoryListViewAdapter(context, list);

		((LoadActivity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				lsCategory.setAdapter(listAdapter);
			}
		});



		lsCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle b;
				String category_id;
				int count = 0;
				String categoryName;

				// Reads list at click time, so the position refers to the rows of the most recent
				// loadList.
				CatHolder cat = list.get(position);
				count = databaseHelper.getCategoryCount(cat.getCategoryId());

				CustomLogger.showLog("bundlelog", "onclick  in else part : heloo : " + count);


				// A zero count from getCategoryCount ends the drill-down: the numeric id, a
				// "category" marker and the name with &amp; unescaped go to the product screen.
				// Before that, the scroll index is reset and the trail is saved so onCreateView
				// can restore it on return.
				if (count == 0) {
						b = new Bundle();
						// parseInt throws if the stored id is not numeric.
						b.putInt("category_id", Integer.parseInt(cat.getCategoryId()));
						b.putString("category", "category");
						categoryName = cat.getCategoryname().replaceAll("&amp;", "&");
						b.putString(CATEGORY_NAME_KEY, categoryName);

						UIApplication.gAnalytics.sendGenericEvent("category", "click", "category" + "-" + categoryName);

						preferenceHelper.savePrefernce("scrollindex", "0");

						CustomLogger.showLog("Category", "category_id on sending data : " + cat.getCategoryId());

						setListPref();

						LoadActivity.homeFragment(b);
				} else {
						// Otherwise descend: push the opened category, show its children and put
						// its name in the header, so Up can later pop back to it.
						category_id = cat.getCategoryId();
						String categoryname = cat.getCategoryname();

						UIApplication.gAnalytics.sendGenericEvent("category", "click", "category" + "-" + categoryname);
						categoryname = categoryname.replaceAll("&amp;", "&");
						CatHolder openedCategory = new CatHolder(categoryname, category_id);
						listCat.push(openedCategory);

						loadList(category_id);

						setAppname(categoryname, category_id);


					}



			}
		});
	}

	/**
	 * Goes up one level. With a single entry, the trail is emptied and that same entry is
	 * reloaded. Otherwise the top is dropped and the new top is shown. Example: bottom-to-top
	 * trail A, B, C becomes A, B, and B's children are listed.
	 */
	public static void redirectOne() {
		final int depth = listCat.size();
		CatHolder entry = new CatHolder();
		if (depth == 1) {
			entry = listCat.pop();
		} else {
			listCat.pop();
			entry = listCat.peek();
		}
		final int size = listCat.size();
		String catid = entry.getCategoryId();
		String appname = entry.getCategoryname();
		CustomLogger.showLog("leo", "" + size + " :  redirect  : cat id :  " + catid + " name : " + appname);
		loadList(catid);
		setAppname(appname, catid);
	}

	/**
	 * Reports the screen view to both analytics helpers, then sets the header text; tvAppHeader
	 * must already have been found by setCustomActionBar.
	 */
	static void setAppname(String name, String id) {

		GAnalytics.trackScreen("Category Screen" + "-" + name);


		CTHelper.eventPageView("Category", id, name);

		// setting the category name in the header i.e, in the top bar.
		tvAppHeader.setText(name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferenceHelper = new PreferenceHelper(getActivity());
		// Keys are read here so onStart can open the Flurry session with them.
		appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
		appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
		// Needed for onOptionsItemSelected to receive the Up button.
		setHasOptionsMenu(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		LoadActivity.flagCat = true;
		// Analytics failures are caught and ignored, so they cannot stop the screen from starting.
		try {

			GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
			FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
			FlurryAgent.logEvent("Category Screen android");
		} catch (Exception e) {
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
		FlurryAgent.onEndSession(getActivity());

	}

	@Override
	public void onAttach(Activity activity) {
		LoadActivity.flagCat = true;

		// LoadActivity's bundle names the category to open: "load" holds its id and "name" its
		// title. Without a bundle, bundleCategory stays null and onCreateView shows the first
		// level.
		if (LoadActivity.getBundle() == null) {
			setCustomActionBar(0);
		} else {
			bundleCategory = LoadActivity.getBundle();
			category_id = "" + bundleCategory.getInt("load");
			category_name = bundleCategory.getString("name");
			CustomLogger.showLog("Category", "on attach : Category Id : " + category_id);
			setCustomActionBar(1);
		}
		super.onAttach(activity);
	}

	/**
	 * Installs the custom header layout, tints the back arrow and title with the configured top
	 * text colour, and paints the bar with topBg. A ch of 0 shows the generic category title; any
	 * other value shows category_name.
	 */
	public void setCustomActionBar(int ch) {

		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setCustomView(R.layout.crow_actionbar_subcategory);

		actionBar.setDisplayHomeAsUpEnabled(true);

		Drawable drawable = getActivity().getResources().getDrawable(
				R.drawable.abc_ic_ab_back_mtrl_am_alpha);


		// MULTIPLY blends the configured colour into the arrow icon's pixels.
		drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text),
				PorterDuff.Mode.MULTIPLY);

		actionBar.setHomeAsUpIndicator(drawable);

		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor(StaticConstant.ColorConfig.topBg)));

		View crowActionBar = actionBar.getCustomView();

		tvAppHeader = (TextView) crowActionBar.findViewById(R.id.tvAppName);

		/******** setting the color of the text/levels top header***********/
		tvAppHeader.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));
		tvAppHeader.setTypeface(FontStyle.lightFont);

		String categoryString = getString(R.string.category);
		if (ch == 0) {
			tvAppHeader.setText(categoryString);
		} else {
			tvAppHeader.setText(category_name);
		}



		crowActionBar.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));
		tvAppHeader.setVisibility(View.VISIBLE);
		actionBar.setCustomView(crowActionBar);
		actionBar.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View cat_view = inflater.inflate(R.layout.fragment_category, container, false);
		preferenceHelper = new PreferenceHelper(getActivity());
		databaseHelper = DatabaseHelper.getInstance(getActivity());

		context = getActivity();

		lsCategory = (ListView) cat_view.findViewById(R.id.lvCategory);
		lsCategory.setVisibility(View.VISIBLE);
		CustomLogger.showLog("Category", "Inside Category Page");

		// Cleared on every view creation so the restore below never stacks entries on top of an
		// old trail.
		listCat.removeAllElements();


		CustomLogger.showLog("Category", "Inside Category Page");

		LoadActivity.flagCat = true;
		if (bundleCategory == null) {
			setCustomActionBar(0);
			CustomLogger.showLog("Category", " bundle is null ");
			CustomLogger.showLog("Category", " root cursor with parent count 0 ");
		} else {

			// A saved, non-empty trail wins over the bundle, so coming back from a product screen
			// lands on the last opened category and not the one first passed in.
			if (preferenceHelper.containsPreference(StaticConstant.listcat)
					&& !preferenceHelper.getPreference(StaticConstant.listcat).equals("")) {
				getListpref();

				category_id = listCat.peek().getCategoryId();
				category_name = listCat.peek().getCategoryname();
			} else {
				category_id = String.valueOf(bundleCategory.getInt("load"));
				category_name = bundleCategory.getString("name");
				listCat.push(new CatHolder(category_name, category_id));
			}
			setCustomActionBar(1);
		}

		loadList(category_id);

		return cat_view;
	}

	/**
	 * Serialises listCat top first as "[id :#: name]" entries joined by " <#> ". Example: a
	 * bottom-to-top trail A(1), B(5) gives "[5 :#: B] <#> [1 :#: A]". The string is stored under
	 * StaticConstant.listcat.
	 */
	private static String setListPref() {
		int size = listCat.size();
		CatHolder cats;
		String str = "";
		for (int i = size - 1; i >= 0; i--) {

			cats = listCat.get(i);
			str += "[" + cats.getCategoryId() + " :#: " + cats.getCategoryname() + "]";

			if (i != 0) {
				str += " <#> ";
			}
		}

		CustomLogger.showLog("Alpha", "Category list : " + str);

		preferenceHelper.savePrefernce(StaticConstant.listcat, str);
		return str;
	}

	/**
	 * Parses the string from setListPref. It walks the pieces from last to first, so the bottom
	 * entry is pushed first and the original order comes back. It appends to listCat, so callers
	 * clear it beforehand.
	 */
	public static void getListpref() {
		String str = preferenceHelper.getPreference(StaticConstant.listcat);

		String exp = "<#>";
		String[] entries = str.split(exp);

		CustomLogger.showLog("categoryname", " length of astr : " + (entries.length - 1));

		for (int i = entries.length - 1; i >= 0; i--) {
			String entryText = entries[i].replace("[", "");
			entryText = entryText.replace("]", "");

			String[] parts = entryText.split(":#:");

			CustomLogger.showLog("categoryname", " id : " + parts[0].trim() + " \t  name : " + parts[1].trim());

			listCat.push(new CatHolder(parts[1], parts[0]));
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			// At depth 1, or with an empty trail, it leaves the category screens: it erases the
			// saved trail, restarts SlidingActivity and finishes this activity. Any other depth
			// pops one level.
			case android.R.id.home :{
				final int key = listCat.size();

				CustomLogger.showLog("leo", "" + key + " :  switch key ");

				switch (key) {

					case 0 :
					case 1 :
						final Intent intent = new Intent(getActivity(), SlidingActivity.class);
						// Uses -1 to mean absent, so the menu and tab extras are forwarded only
						// when the launching intent carried them.
						final int menu = getActivity().getIntent().getExtras().getInt("menu_active", -1);
						if (menu != -1) {
							intent.putExtra("menu_active", menu);
						}
						// pass the active tab on to the activity
						final int tabValue = getActivity().getIntent().getExtras().getInt("tab_active", -1);
						if (tabValue != -1) {
							intent.putExtra("tab_active", tabValue);
						}
						preferenceHelper.savePrefernce(StaticConstant.listcat, "");
						startActivity(intent);
						getActivity().finish();
						break;

					default :
						redirectOne();
						break;
				}
				break;
			}

		}
		// Reports every item as handled, not just home.
		return true;
	}
}
