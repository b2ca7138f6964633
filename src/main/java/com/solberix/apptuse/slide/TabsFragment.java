/*
 * Shows a bottom bar of five tabs and swaps the content area between child fragments as the user
 * switches tabs. onCreateView runs init(), which copies the tab colours from preferences into
 * StaticConstant.ColorConfig and builds the fragment list in tab order. It then runs
 * initialiseTabHost(), which adds the five indicator views, registers this class as the listener
 * and picks the starting tab. Each tab change restyles the previous and current indicators, stores
 * the new position in static fields, and replaces the container content through updateTab. The
 * static setTabView, also run from onResume, refreshes the cart badge from the database count.
 */
package com.solberix.apptuse.slide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.pojo.TabInfo;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Acts as its own TabHost listener, so all tab switching, styling and fragment replacement goes
 * through onTabChanged.
 */
public class TabsFragment extends Fragment implements TabHost.OnTabChangeListener {
	private static final String TAG = "FragmentTabs";
	/**
	 * Static so setTabView can reach the host without an instance; it holds the host from the most
	 * recent onCreateView.
	 */
	public static TabHost mTabHost;
	private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();
	private PreferenceHelper preferenceHelper;
	private Context context;
	private int mCurrentTab;
	/**
	 * Cart item count read from the database; the indicator builders use it only for position 3,
	 * the cart tab.
	 */
	private static int cartCount;
	/**
	 * These fields are static, so the previous tab position and tag, and the first-call flag, are
	 * shared by every instance of this fragment.
	 */
	private static int PREV_TAB_POS = 0;
	private static int flagFirst = 0;
	private static String PREV_TAB_TAG = null;
	public static final String TAB_NUMBERS = "numbers";
	public static final String TAB_WORDS = "words";
	private View view;
	public static FragmentManager fragmentManager;
	/**
	 * Indexed by tab position: updateTab shows fragments.get(pos), so the order filled in init()
	 * must match the order of tabs added in initialiseTabHost.
	 */
	private static List<Fragment> fragments;
	private static DatabaseHelper databaseHelper;
	private static int frameLayoutContainerId = R.id.realtabcontentfrag;

	/**
	 * Method to refresh the cart tab view
	 * 
	 * @return the cart tab view
	 */

	public static View setTabView() {
		// Requires mTabHost and databaseHelper to be set by onCreateView first. Child 3 is the
		// cart indicator because tabs are added in positions 0 to 4.
		TabWidget mTabWidget = mTabHost.getTabWidget();
		int pos = mTabHost.getCurrentTab();
		View v = mTabWidget.getChildAt(3);

		ImageView iv = (ImageView) v.findViewById(R.id.tabimg);
		TextView txt = (TextView) v.findViewById(R.id.tabtxt);
		TextView count = (TextView) v.findViewById(R.id.tabtxtCount);
		// Re-reads the count so the badge matches the database, not the value cached when the view
		// was built.
		cartCount = databaseHelper.getCartCount();

		// The cart icon gets the selected tint only while the cart is the current tab; otherwise
		// it gets the deselected tint.
		if (pos == 3) {
			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.tabSelect),
					PorterDuff.Mode.MULTIPLY);
		} else {
			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.deSelectedTabColor),
					PorterDuff.Mode.MULTIPLY);
		}

		// For example, a count of 0 hides the badge, and a count of 2 shows "2".
		if ((cartCount) == 0) {
			count.setVisibility(View.GONE);
		} else {
			count.setText("" + cartCount);
			count.setVisibility(View.VISIBLE);
		}

		return v;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without this call the framework would not call onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_tabs, null);
		mTabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		context = getActivity();

		// init() must run first: initialiseTabHost reads preferenceHelper, and the indicator
		// builders parse the colour strings that init() stores.
		init();
		initialiseTabHost(view, savedInstanceState);

		new PreferenceHelper(context).getPreferenceString("login_url");

		CustomLogger.showLog("tango", "bundle is  : "
				+ (savedInstanceState == null));
		// A saved "tab" tag overrides the starting tab chosen in initialiseTabHost.
		if (savedInstanceState != null) {
			// set the tab as per the saved state
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
		MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
		MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
		MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);

		// Integer.parseInt throws NumberFormatException if the stored value is not numeric. Value
		// 0 shows sort, display and search and hides banner search; 1 does the reverse; any other
		// value leaves the items as inflated.
		int themeSelected = Integer.parseInt(preferenceHelper
				.getPreference("customs_type"));
		switch (themeSelected) {
		case 0:

			itemSortMenu.setVisible(true);
			itemDisplayMenu.setVisible(true);
			itemSearchMenu.setVisible(true);
			itemBannerSearchMenu.setVisible(false);
			break;
		case 1:

			itemSortMenu.setVisible(false);
			itemDisplayMenu.setVisible(false);
			itemSearchMenu.setVisible(false);
			itemBannerSearchMenu.setVisible(true);
			break;

		}

	}

	/**
	 * Initialise Fragments and attributes
	 */
	private void init() {
		// Kept in a static field so the static setTabView can query the cart count.
		databaseHelper = DatabaseHelper.getInstance(context);
		preferenceHelper = new PreferenceHelper(context);
		FontStyle fontStyle = new FontStyle(context);

		// Colours are stored as strings in static config and parsed at each use; Color.parseColor
		// throws IllegalArgumentException if a stored value is not a valid colour string.
		StaticConstant.ColorConfig.deSelectedTabColor = preferenceHelper
				.getPreference(StaticConstant.ColorConfig.DeSelectedTabColor);
		CustomLogger.showLog("color", "deselected Tab color : "
				+ StaticConstant.ColorConfig.deSelectedTabColor);

		StaticConstant.ColorConfig.tabBg = preferenceHelper
				.getPreference(StaticConstant.ColorConfig.TabBg);
		CustomLogger.showLog("color", "tabBg Tab color : "
				+ StaticConstant.ColorConfig.tabBg);

		StaticConstant.ColorConfig.tabSelect = preferenceHelper
				.getPreference(StaticConstant.ColorConfig.TabSelect);
		CustomLogger.showLog("color", "tabSelect Tab color : "
				+ StaticConstant.ColorConfig.tabSelect);

		cartCount = databaseHelper.getCartCount();
		// Positions: 0 home or banner (by theme), 1 category, 2 favourite, 3 checkout, 4 login.
		// Each call builds fresh fragment instances.
		fragments = new Vector<Fragment>();

		// instantiate fragment manager
		fragmentManager = getChildFragmentManager();

		// Stores a default sort option of "0" when none is saved yet.
		if (preferenceHelper.getName("sortOptionValue") == null)
			preferenceHelper.saveName("sortOptionValue", "0");

		int themeSelected = Integer.parseInt(preferenceHelper
				.getPreference("customs_type"));
		// Only the first fragment depends on the theme value; the remaining four are the same for
		// both themes.
		switch (themeSelected) {
		case 0:
			fragments.add(Fragment.instantiate(context,
					HomeFragmentSlide.class.getName()));
			break;
		case 1:
			fragments.add(Fragment.instantiate(context,
					BannerFragmentSlide.class.getName()));
			break;

		}

		fragments.add(Fragment.instantiate(context,
				CategoryFragmentSlide.class.getName()));
		fragments.add(Fragment.instantiate(context,
				FavouriteFragmentSlide.class.getName()));
		fragments.add(Fragment.instantiate(context,
				CheckoutFragmentSlide.class.getName()));
		fragments.add(Fragment.instantiate(context,
				LoginFragmentSlide.class.getName()));

	}

	/**
	 * Initialise the Tab Host
	 */
	private void initialiseTabHost(View v, Bundle args) {

		mTabHost = (TabHost) v.findViewById(android.R.id.tabhost);

		// setup() is needed before addTab when the TabHost is found by id rather than hosted by a
		// TabActivity.
		mTabHost.setup();

		// setShowDividers exists only from API level 11, hence the version guard.
		if (Build.VERSION.SDK_INT >= 11)
			mTabHost.getTabWidget()
					.setShowDividers(8);

		// Tags are one-based ("Tab1" to "Tab5"), while the second argument of newTab is the
		// zero-based position that picks the icon and label.
		TabInfo tabInfo = null;
		int themeSelected = Integer.parseInt(preferenceHelper
				.getPreference("customs_type"));
		switch (themeSelected) {
		// first tab depends on the home page type
		case 0: {

			tabInfo = new TabInfo("Tab1", HomeFragmentSlide.class, args);
			mTabHost.addTab(newTab("Tab1", 0));
		}
			break;
		case 1:
			tabInfo = new TabInfo("Tab1", BannerFragmentSlide.class, args);
			mTabHost.addTab(newTab("Tab1", 0));
			break;

		}

		mapTabInfo.put(tabInfo.tag, tabInfo);

		tabInfo = new TabInfo("Tab2", CategoryFragmentSlide.class, args);
		mapTabInfo.put(tabInfo.tag, tabInfo);
		mTabHost.addTab(newTab("Tab2", 1));

		tabInfo = new TabInfo("Tab3", FavouriteFragmentSlide.class, args);
		mapTabInfo.put(tabInfo.tag, tabInfo);
		mTabHost.addTab(newTab("Tab3", 2));

		tabInfo = new TabInfo("Tab4", CheckoutFragmentSlide.class, args);
		mapTabInfo.put(tabInfo.tag, tabInfo);
		mTabHost.addTab(newTab("Tab4", 3));

		mapTabInfo.put(tabInfo.tag, tabInfo);
		mTabHost.addTab(newTab("Tab5", 4));

		// The listener is set after the tabs are added, so the automatic selection of the first
		// added tab does not reach onTabChanged before the host is complete.
		mTabHost.setOnTabChangedListener(this);

		// The fragment's arguments (a deep link) or else the launching intent may ask for a tab
		// through "tab_active", a zero-based index. Tag names are one-based, so 2 gives "Tab3".
		int key = -1;
		try {
			// If both the arguments and the intent extras are null, the call throws
			// NullPointerException, and the catch block falls back to the first tab.
			key = (getArguments() != null ? getArguments() : getActivity().getIntent().getExtras()).getInt("tab_active", -1);

			if (key != -1) {
				
				CustomLogger.showLog("leo", key+" inside tabs "); 
				// setCurrentTab notifies the listener only when the index changes, so onTabChanged
				// is also called directly to make sure styling and content are applied. For
				// example, key 3 selects the cart tab with tag "Tab4".
				mTabHost.setCurrentTab(key);
				String tabs = "Tab" + (key + 1);
				CustomLogger.showLog("leo", tabs+" inside tabs set"); 
				onTabChanged(tabs);

			} else {

				// The host is already at index 0 after the first addTab, so this call alone would
				// not notify the listener; the direct call below shows the first tab.
				mTabHost.setCurrentTab(0);
				onTabChanged("Tab" + 1);
			}
			
		} catch (Exception e) {
			
			// Any failure while reading the requested tab or switching to it ends here, and the
			// code shows the first tab instead.
			CustomLogger.showLog("tango", "error");

			mTabHost.setCurrentTab(0);
			onTabChanged("Tab" + 1);

		}

	}

	/**
	 * Method to get the associated Tab
	 * 
	 * @param tabId
	 * @param labelId
	 * @return
	 */

	private TabHost.TabSpec newTab(String tabId, int labelId) {

		// The indicator is the custom view from getTabview. The TabSpec content is an empty
		// placeholder, because the real content goes into the fragment container.
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabId);
		tabSpec.setIndicator(getTabview(labelId));
		tabSpec.setContent(new TabFactory(context));

		return tabSpec;
	}

	@Override
	public void onTabChanged(String tabId) {

		Log.d(TAG, "onTabChanged(): tabId=" + tabId);
		// Position and tag are read from the host, not from tabId, so styling and updateTab follow
		// the host's actual current tab.
		int pos = mTabHost.getCurrentTab();
		String currentTab = mTabHost.getCurrentTabTag();

		// Restyle the previous tab as deselected (skipped on the very first call)
		// and the current tab as selected.
		if ((PREV_TAB_POS == 0) && (PREV_TAB_TAG == null) && (flagFirst == 0)) {

			// The first call after the static fields start at 0/null/0 only marks the current tab.
			// For example, opening on tab 0 selects 0; a later switch to tab 2 deselects 0 and
			// selects 2.
			flagFirst = 1;
		} else {
			highlightTab(PREV_TAB_TAG, PREV_TAB_POS);
		}
		highlightTabSelected(currentTab, pos);

		// Saved for the next call, which will restyle this tab as deselected.
		PREV_TAB_POS = pos;
		PREV_TAB_TAG = currentTab;

		//Infographics code
        if(!StaticConstant.isDemo){
    		// Counts one page view per tab change, except in demo mode.
    		UIApplication.analytics.setPageCount();
        }

		// Now update the tab
		updateTab(currentTab, frameLayoutContainerId, pos);

	}

	/**
	 * Restyles the indicator at pos with the deselected tint and font; the tag argument plays no
	 * part in the styling.
	 */
	private void highlightTab(String currentTag, int pos) {

		TabWidget mTabWidget = mTabHost.getTabWidget();
		// get the current tab
		View currentTab = mTabWidget.getChildAt(pos);
		// get tab view
		getTabViewDeselected(currentTab, pos);

	}

	/**
	 * Restyles the indicator at pos with the selected tint, regular font and selected text colour.
	 */
	private void highlightTabSelected(String currentTag, int pos) {

		TabWidget mTabWidget = mTabHost.getTabWidget();
		// get the current tab
		View currentTab = mTabWidget.getChildAt(pos);
		getTabViewSelected(currentTab, pos);

	}

	private void updateTab(String currentTag, int placeholder, int pos) {

		// Replaces the container content with the fragment at the tab position.
		FragmentTransaction ft = fragmentManager.beginTransaction();

		// The tag is attached only the first time, so later lookups by that tag find the fragment.
		if (fragmentManager.findFragmentByTag(currentTag) == null) {
			// if the fragment is not found, add it with its tag
			ft.replace(placeholder, fragments.get(pos), currentTag);

		} else {
			// if the fragment exists, replace without a tag
			ft.replace(placeholder, fragments.get(pos));

		}
		ft.commit();

		// commit() is asynchronous; this runs the transaction right away, so the new fragment is
		// attached before onTabChanged returns.
		fragmentManager.executePendingTransactions();

	}

	/**
	 * TabHost needs a content view for each tab; this one returns an empty zero-size view, because
	 * the visible content is managed by updateTab.
	 */
	private class TabFactory implements TabHost.TabContentFactory {

		private final Context mContext;

		public TabFactory(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}

	}

	/**
	 * Method to get the Tab view
	 * 
	 * @return view
	 */
	private View getTabview(int ch) {

		// Builds one indicator view. It uses the tabBg background and deselected colours for every
		// position, and shows the badge only for the cart position 3.
		View v = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		v.setBackgroundColor(Color
				.parseColor(StaticConstant.ColorConfig.tabBg));

		ImageView iv = (ImageView) v.findViewById(R.id.tabimg);
		TextView txt = (TextView) v.findViewById(R.id.tabtxt);
		TextView count = (TextView) v.findViewById(R.id.tabtxtCount);

		txt.setTextColor(Color
				.parseColor(StaticConstant.ColorConfig.deSelectedTabColor));

		// The value of ch is the zero-based tab position; it selects the icon and label, and each
		// icon gets a MULTIPLY colour filter in the deselected colour.
		switch (ch) {
		case 0:
			iv.setBackgroundResource(R.drawable.ic_home2x);
			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.deSelectedTabColor),
					PorterDuff.Mode.MULTIPLY);

			iv.invalidate();
			String home = getString(R.string.home);
			txt.setText(home);

			count.setVisibility(View.GONE);
			break;
		case 1:
			iv.setBackgroundResource(R.drawable.ic_category2x);
			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.deSelectedTabColor),
					PorterDuff.Mode.MULTIPLY);

			iv.invalidate();
			String category = getString(R.string.category);
			txt.setText(category);

			count.setVisibility(View.GONE);
			break;
		case 2:
			iv.setBackgroundResource(R.drawable.ic_fav_tab);
			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.deSelectedTabColor),
					PorterDuff.Mode.MULTIPLY);

			iv.invalidate();
			String favourite = getString(R.string.favourite);
			txt.setText(favourite);

			count.setVisibility(View.GONE);
			break;
		case 3:
			iv.setBackgroundResource(R.drawable.ic_cart2x);
			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.deSelectedTabColor),
					PorterDuff.Mode.MULTIPLY);
			iv.invalidate();
			String cart = getString(R.string.cart);
			txt.setText(cart);

			// A zero count hides the badge; otherwise the number is shown, for example 5 gives
			// "5".
			if ((cartCount) == 0) {
				count.setVisibility(View.GONE);
			} else {
				count.setText(String.valueOf(cartCount));
				count.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			iv.setBackgroundResource(R.drawable.ic_login_app);

			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.deSelectedTabColor),
					PorterDuff.Mode.MULTIPLY);
			iv.invalidate();
			String login = getString(R.string.login);
			txt.setText(login);
			count.setVisibility(View.GONE);
			break;
		case 5:
			iv.setBackgroundResource(R.drawable.ic_more);
			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.deSelectedTabColor),
					PorterDuff.Mode.MULTIPLY);
			iv.invalidate();
			String more = getString(R.string.more);
			txt.setText(more);
			count.setVisibility(View.GONE);
			break;

		}

		// Light font marks an unselected tab; getTabViewSelected switches it to the regular font.
		txt.setTypeface(FontStyle.lightFont);
		return v;
	}

	/**
	 * Method to get the selected Tab
	 * 
	 * @param v
	 * @param ch
	 */

	@SuppressLint("NewApi")
	private void getTabViewSelected(View v, int ch) {
		// Restyles an existing indicator as selected: it uses the same icon and label per position
		// as getTabview, but tints with tabSelect.
		ImageView iv = (ImageView) v.findViewById(R.id.tabimg);
		TextView txt = (TextView) v.findViewById(R.id.tabtxt);
		TextView count = (TextView) v.findViewById(R.id.tabtxtCount);

		switch (ch) {
		case 0:
			String home = getString(R.string.home);
			iv.setBackgroundResource(R.drawable.ic_home2x);
			CustomLogger.showLog("Beta", "color :"+StaticConstant.ColorConfig.tabSelect);
			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.tabSelect),
					PorterDuff.Mode.MULTIPLY);

			iv.invalidate();
			txt.setText(home);
			count.setVisibility(View.GONE);
			break;
		case 1:
			iv.setBackgroundResource(R.drawable.ic_category2x);
			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.tabSelect),
					PorterDuff.Mode.MULTIPLY);

			iv.invalidate();
			String category = getString(R.string.category);
			txt.setText(category);

			count.setVisibility(View.GONE);
			break;
		case 2:
			iv.setBackgroundResource(R.drawable.ic_fav_tab);
			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.tabSelect),
					PorterDuff.Mode.MULTIPLY);

			iv.invalidate();
			String favourite = getString(R.string.favourite);
			txt.setText(favourite);

			count.setVisibility(View.GONE);
			break;
		case 3:
			iv.setBackgroundResource(R.drawable.ic_cart2x);
			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.tabSelect),
					PorterDuff.Mode.MULTIPLY);
			iv.invalidate();
			String cart = getString(R.string.cart);
			txt.setText(cart);

			// The badge is refreshed from cartCount here as well, so the cart tab still shows its
			// count when it becomes selected.
			if ((cartCount) == 0) {
				count.setVisibility(View.GONE);
			} else {
				count.setText("" + cartCount);
				count.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			iv.setBackgroundResource(R.drawable.ic_login_app);
			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.tabSelect),
					PorterDuff.Mode.MULTIPLY);
			iv.invalidate();
			String login = getString(R.string.login);
			txt.setText(login);
			count.setVisibility(View.GONE);
			break;
		case 5:
			iv.setBackgroundResource(R.drawable.ic_more2x);
			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.tabSelect),
					PorterDuff.Mode.MULTIPLY);
			iv.invalidate();
			String more = getString(R.string.more);
			txt.setText(more);

			count.setVisibility(View.GONE);
			break;
		}

		// Regular font and the tabSelect text colour set the selected label apart from the light
		// deselected style.
		txt.setTypeface(FontStyle.regularFont);
		txt.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tabSelect));
	}

	/**
	 * MEthod to get the deselected tab
	 * 
	 * @param v
	 * @param ch
	 */
	private void getTabViewDeselected(View v, int ch) {
		// Restores an indicator to the deselected look: deselected tint, light font and deselected
		// text colour, with the cart badge shown when the count is non-zero.
		ImageView iv = (ImageView) v.findViewById(R.id.tabimg);
		TextView txt = (TextView) v.findViewById(R.id.tabtxt);
		TextView count = (TextView) v.findViewById(R.id.tabtxtCount);

		switch (ch) {
		case 0:
			iv.setBackgroundResource(R.drawable.ic_home2x);
			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.deSelectedTabColor),
					PorterDuff.Mode.MULTIPLY);

			iv.invalidate();
			String home = getString(R.string.home);
			txt.setText(home);

			count.setVisibility(View.GONE);
			break;
		case 1:
			iv.setBackgroundResource(R.drawable.ic_category2x);
			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.deSelectedTabColor),
					PorterDuff.Mode.MULTIPLY);

			iv.invalidate();
			String category = getString(R.string.category);
			txt.setText(category);

			count.setVisibility(View.GONE);
			break;
		case 2:
			iv.setBackgroundResource(R.drawable.ic_fav_tab);
			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.deSelectedTabColor),
					PorterDuff.Mode.MULTIPLY);

			iv.invalidate();
			String favourite = getString(R.string.favourite);
			txt.setText(favourite);

			count.setVisibility(View.GONE);
			break;
		case 3:
			iv.setBackgroundResource(R.drawable.ic_cart2x);
			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.deSelectedTabColor),
					PorterDuff.Mode.MULTIPLY);

			String cart = getString(R.string.cart);
			txt.setText(cart);

			// Uses the cached cartCount, which init() and setTabView update.
			if ((cartCount) == 0) {
				count.setVisibility(View.GONE);
			} else {
				count.setText("" + cartCount);
				count.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			iv.setBackgroundResource(R.drawable.ic_login_app);
			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.deSelectedTabColor),
					PorterDuff.Mode.MULTIPLY);

			iv.invalidate();
			String login = getString(R.string.login);
			txt.setText(login);
			count.setVisibility(View.GONE);
			break;
		case 5:
			iv.setBackgroundResource(R.drawable.ic_more2x);
			iv.getBackground().setColorFilter(
					Color.parseColor(StaticConstant.ColorConfig.deSelectedTabColor),
					PorterDuff.Mode.MULTIPLY);

			iv.invalidate();
			String more = getString(R.string.more);
			txt.setText(more);

			count.setVisibility(View.GONE);
			break;

		}

		txt.setTypeface(FontStyle.lightFont);
		txt.setTextColor(Color
				.parseColor(StaticConstant.ColorConfig.deSelectedTabColor));
	}

	@Override
	public void onResume() {

		super.onResume();
		// Refreshes the cart badge and tint each time the fragment resumes, so they reflect the
		// current database count.
		setTabView();

	}

}
