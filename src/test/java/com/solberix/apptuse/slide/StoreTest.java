/*
 * Exercises the store entry (drawer index 0) of SlidingActivity and the drill-down in
 * LoadActivity, plus the DatabaseHelper queries behind them. setUp stores the shop and its
 * products through the app's own tasks, then makes AsyncTasks run inline so the grids' data comes
 * in on the next idle. open builds the activity on entry 0 with whatever tab_active the test adds,
 * and next checks the LoadActivity intent the app started against pairs of bundle keys and
 * expected values. Several tests edit the stored listkey entries before opening, to switch the
 * home layout or empty a section.
 */
package com.solberix.apptuse.slide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.backgroundtask.GetAllProducts;
import com.solberix.apptuse.backgroundtask.SplashShopMetaTask;
import com.solberix.apptuse.customcomponents.CirclePageIndicator;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Appcontent;
import com.solberix.apptuse.jsonclass.Category;
import com.solberix.apptuse.jsonclass.SectionDatum;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.stubserver.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store of the sample shop as SlidingActivity opens it: tabs, banner home, list home, categories and the category
 * drill-down in LoadActivity, plus the database rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private Context context;
    private String base;
    /**
     * The activity from the latest open call; next reads the intents it started.
     */
    private SlidingActivity activity;
    /**
     * Kept so a test can pause and stop the activity it opened.
     */
    private ActivityController<SlidingActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Unlike ShopPages.start, keeps the setup inline so products can be added after the shop
        // is stored.
        base = StubServers.start();
        context = RuntimeEnvironment.getApplication();
        StaticConstant.isDemo = false;
        StaticConstant.isDemoActive = false;
        StaticConstant.appId = "1001";
        ShopPages.resetDatabases();
        Handler handler = new Handler(Looper.getMainLooper());
        // Both tasks are awaited with get(), so the shop and its products are stored before any
        // test body runs.
        new SplashShopMetaTask(context, handler).execute().get();
        new GetAllProducts(context, handler).execute().get();
        // the grids' loading tasks run at once; their results arrive on the next idle
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private SlidingActivity open(Intent intent) {
        // menu_active is always set to 0 here, whatever the caller passed, so every open shows the
        // store; callers choose only the tab.
        controller = Robolectric.buildActivity(SlidingActivity.class, intent.putExtra("menu_active", 0)).setup();
        activity = controller.get();
        // Idling lets the inline loading tasks hand their results to the grids.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * keyValues alternates key and expected value; values are compared as String.valueOf, so the
     * int 3000 matches "3000".
     */
    private Bundle next(String... keyValues) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("bundle");
        // An odd number of arguments fails at keyValues[i + 1] on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            assertEquals(keyValues[i + 1], String.valueOf(bundle.get(keyValues[i])));
        }
        return bundle;
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        // Builds each row with a null convertView, so every row is made fresh from the adapter's
        // current data.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvProductName)).getText().toString());
        }
        return names;
    }

    private static TextView tabText(int tab, int id) {
        // Reads a view inside the tab indicator at the given index of the shared static tab host.
        return (TextView) TabsFragment.mTabHost.getTabWidget().getChildAt(tab).findViewById(id);
    }

    @Test
    public void tabsOpenTheAskedTabWithTheCartBadgeAndTheLoginPage() {
        // One cart row makes the cart tab's badge read 1.
        DatabaseHelper.getInstance(context).addToCart(context, "101", "1011", 20.0);
        // tab_active 4 opens the fifth tab, the login page.
        open(new Intent().putExtra("tab_active", 4));

        TabWidget tabs = TabsFragment.mTabHost.getTabWidget();
        assertEquals(5, tabs.getTabCount());
        assertEquals(4, TabsFragment.mTabHost.getCurrentTab());
        assertEquals("1", tabText(3, R.id.tabtxtCount).getText().toString());
        assertEquals(View.VISIBLE, tabText(3, R.id.tabtxtCount).getVisibility());
        // The selected tab's label uses the first color and an unselected one the second.
        assertEquals(Color.parseColor("#1E88E5"), tabText(4, R.id.tabtxt).getCurrentTextColor());
        assertEquals(Color.parseColor("#757575"), tabText(0, R.id.tabtxt).getCurrentTextColor());

        View login = TabsFragment.fragmentManager.findFragmentById(R.id.realtabcontentfrag).getView();
        // The login tab loads the shop's login_url in its WebView.
        assertEquals(base + "/app/store/login", shadowOf((WebView) login.findViewById(R.id.webLogin)).getLastLoadedUrl());

        // a shop without a login page: the tab says so
        new PreferenceHelper(context).savePrefernce("login_url", "");
        // Moving to another tab and back rebuilds the login page, so it reads the login_url that
        // is now empty.
        TabsFragment.mTabHost.setCurrentTab(1);
        TabsFragment.mTabHost.setCurrentTab(4);
        login = TabsFragment.fragmentManager.findFragmentById(R.id.realtabcontentfrag).getView();
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvNoLogin).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.webLogin).getVisibility());
    }

    @Test
    public void bannerHomeShowsTheSectionsAndFollowsEachLinkType() {
        open(new Intent());
        BannerFragmentSlide home = (BannerFragmentSlide) TabsFragment.fragmentManager.findFragmentById(R.id.realtabcontentfrag);
        View view = home.getView();

        ViewPager pager = (ViewPager) view.findViewById(R.id.pagerHomePageBanner);
        // The top banner has two pages; setting the indicator's item moves the pager with it.
        assertEquals(2, pager.getAdapter().getCount());
        ((CirclePageIndicator) view.findViewById(R.id.indicatorHomePageTop)).setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        // instantiateItem builds page 1's view so its image can be tapped; it opens product 102.
        View page = (View) pager.getAdapter().instantiateItem(pager, 1);
        page.findViewById(R.id.ivCurrentImagePagerBanner).performClick();
        next("fragmentToLoad", "3000", "product_Id", "102");

        // the middle banner links to Mugs, a category without subcategories
        view.findViewById(R.id.ivSection2).performClick();
        // Mugs has no subcategories, so its banner asks for 3001 with its category id.
        next("fragmentToLoad", "3001", "category_id", "21", "name", "Mugs");

        GridView strip = (GridView) view.findViewById(R.id.gvBannerProduct);
        assertEquals("Best sellers", ((TextView) view.findViewById(R.id.tvBannerTitle)).getText().toString());
        assertEquals(Arrays.asList("Classic T-Shirt", "Coffee Mug", "Rain Jacket"), names(strip));
        // The strip row at index 1 opens product 103.
        strip.getAdapter().getView(1, null, strip).performClick();
        next("fragmentToLoad", "3000", "product_Id", "103");

        ListView links = (ListView) view.findViewById(R.id.lvSection4);
        // Row 0 of the links section is an external link, opened as a URL.
        links.performItemClick(null, 0, 0);
        assertEquals(base + "/app/pages/shipping", shadowOf(activity).getNextStartedActivity().getDataString());

        // the top banner's first link is a category with subcategories; static banners open nothing
        home.linkTypeClickEvent(new SectionDatum("", "category", "10"));
        next("fragmentToLoad", "3002", "load", "10", "name", "Clothing");
        // A static link starts nothing; if it did, the next read would return that intent instead
        // of the external one and fail.
        home.linkTypeClickEvent(new SectionDatum("", "static", ""));
        home.linkTypeClickEvent(new SectionDatum("", "external", base + "/app/pages/sizes"));
        assertEquals(base + "/app/pages/sizes", shadowOf(activity).getNextStartedActivity().getDataString());
        // Pausing and stopping the banner home must run without error.
        controller.pause().stop();
    }

    @Test
    public void aMiddleBannerWithoutRowsLeavesTheHomeUpAndItsTapDoesNothing() {
        PreferenceHelper prefs = new PreferenceHelper(context);
        ArrayList<Appcontent> entries = prefs.getPreferenceList("listkey");
        // Empties the rows of the middle section before the home is built.
        entries.get(0).getData().getHomeLayout().getSection2().setSectionData(new ArrayList<>());
        prefs.savePreferenceList("listkey", entries);
        open(new Intent());
        View view = TabsFragment.fragmentManager.findFragmentById(R.id.realtabcontentfrag).getView();
        // The tap has no row to follow: nothing is started and the home stays up with its strip
        // title.
        view.findViewById(R.id.ivSection2).performClick();
        assertEquals("Best sellers", ((TextView) view.findViewById(R.id.tvBannerTitle)).getText().toString());
    }

    @Test
    public void listHomeSearchesSortsAndSwitchesTheDisplayType() {
        PreferenceHelper prefs = new PreferenceHelper(context);
        ArrayList<Appcontent> entries = prefs.getPreferenceList("listkey");
        // Status 0 switches the store home from the banner layout to the list home.
        entries.get(0).getData().getHomeLayout().setStatus(0);
        prefs.savePreferenceList("listkey", entries);
        open(new Intent());
        // gvProduct is static; in the default display the grid shows all 5 products in two
        // columns.
        GridView grid = HomeFragmentSlide.gvProduct;
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(2, grid.getNumColumns());

        // a plain search: the gift card is call-for-price, so its price is hidden
        HomeFragmentSlide.srvSearchView.setQuery("gift", false);
        idle();
        assertEquals(Collections.singletonList("Gift Card"), names(grid));
        // The gift card is call-for-price, so its price cell shows "-".
        assertEquals("-", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvProductPrice)).getText().toString());
        HomeFragmentSlide.srvSearchView.setQuery("mug", false);
        idle();
        assertEquals(Arrays.asList("Coffee Mug", "Tea Mug"), names(grid));

        // The sort menu opens a list dialog; choosing item 4 saves "4" and reorders the whole
        // grid.
        activity.onOptionsItemSelected(SlidingActivity.getItemSortMenu());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        idle();
        assertEquals("4", prefs.getPreference("sortOptionValue"));
        assertEquals(Arrays.asList("Rain Jacket", "Gift Card", "Classic T-Shirt", "Coffee Mug", "Tea Mug"), names(grid));
        // Clearing the query and searching again gives the same two mugs, in the same order as
        // before the sort.
        HomeFragmentSlide.srvSearchView.setQuery("", false);
        HomeFragmentSlide.srvSearchView.setQuery("mug", false);
        idle();
        assertEquals(Arrays.asList("Coffee Mug", "Tea Mug"), names(grid));

        // 15 (grid) -> 17 (picture) -> 16 (list) -> 15
        activity.onOptionsItemSelected(SlidingActivity.getItemDisplayMenu());
        idle();
        assertEquals("17", prefs.getPreference("DisplayTypeValue"));
        assertEquals(1, grid.getNumColumns());
        // In the picture display each row shows its inner layout.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.customrelativelayoutiner).getVisibility());
        activity.onOptionsItemSelected(SlidingActivity.getItemDisplayMenu());
        activity.onOptionsItemSelected(SlidingActivity.getItemDisplayMenu());
        idle();
        assertEquals("15", prefs.getPreference("DisplayTypeValue"));
        assertEquals(2, grid.getNumColumns());
        // an adapter given its cursor after it is made draws the rows the same way
        ProductGridAdapterSlide later = new ProductGridAdapterSlide(context, activity);
        later.setCursorData(DatabaseHelper.getInstance(context).getAllHomeData("0"));
        assertEquals("Classic T-Shirt", ((TextView) later.getView(0, null, grid).findViewById(R.id.tvProductName)).getText().toString());

        // In the grid display the first row opens product 102.
        grid.getAdapter().getView(0, null, grid).performClick();
        next("fragmentToLoad", "3000", "product_Id", "102");

        // the scroll position saved on pause comes back when the list home is opened again
        prefs.savePrefernce("scrollindex", "4");
        open(new Intent());
        assertEquals(4, HomeFragmentSlide.gvProduct.getSelectedItemPosition());
    }

    @Test
    public void categoriesListTheShownRootsAndOpenLeavesOrSubcategories() {
        // Adds a root category, Outlet, that holds no products.
        Category empty = new Category();
        empty.setCategoryId("1");
        empty.setParentId("0");
        empty.setName("Outlet");
        DatabaseHelper.getInstance(context).addCategory(Collections.singletonList(empty));
        open(new Intent().putExtra("tab_active", 1));

        // Archive is hidden by the shop, Outlet has no products (ids 10 and 11 contain its id); sorted by name
        ListView list = (ListView) TabsFragment.fragmentManager.findFragmentById(R.id.realtabcontentfrag).getView()
                .findViewById(R.id.lvCategory);
        // Three roots are listed: Archive is hidden by the shop and Outlet has no products, and
        // the rest are sorted by name.
        assertEquals(3, list.getAdapter().getCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvCategoryName)).getText().toString());
        }
        assertEquals(Arrays.asList("Clothing", "Gift cards", "Home & Kitchen"), shown);

        // Gift cards (row 1) has no subcategories: the intent keeps tab_active 1 and asks for 3001
        // with category 30.
        list.performItemClick(null, 1, 1);
        Intent leaf = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, leaf.getIntExtra("tab_active", -1));
        assertEquals("30", String.valueOf(leaf.getBundleExtra("bundle").getInt("category_id")));
        assertEquals(3001, leaf.getBundleExtra("bundle").getInt("fragmentToLoad"));
        // Clothing (row 0) has subcategories, so it opens the category screen with 3002.
        list.performItemClick(null, 0, 0);
        next("fragmentToLoad", "3002", "load", "10", "name", "Clothing");
    }

    @Test
    public void categoryDrillDownOpensTheProductListAndRestoresTheTrailOnReturn() {
        // the store's tabs and home, always opened before, leave the default sort and display type
        new PreferenceHelper(context).saveName("sortOptionValue", "0");
        new PreferenceHelper(context).saveName("DisplayTypeValue", "15");
        Bundle parent = new Bundle();
        parent.putInt("fragmentToLoad", 3002);
        parent.putInt("load", 20);
        parent.putString("name", "Home & Kitchen");
        // Starts LoadActivity directly on the Home & Kitchen category screen (3002, load 20).
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class, new Intent().putExtra("bundle", parent)
                .putExtra("menu_active", 0).putExtra("tab_active", 1)).setup().get();
        idle();
        ((ListView) load.findViewById(R.id.lvCategory)).performItemClick(null, 0, 0);
        idle();

        // The custom action bar carries the title and the sort, search and view-type controls.
        View bar = LoadActivity.actionbar.getCustomView();
        assertEquals("Mugs", ((TextView) bar.findViewById(R.id.tvAppName)).getText().toString());
        GridView grid = (GridView) load.findViewById(R.id.gvProduct);
        assertEquals(Arrays.asList("Coffee Mug", "Tea Mug"), names(grid));
        bar.findViewById(R.id.llsortButton).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        idle();
        assertEquals(Arrays.asList("Tea Mug", "Coffee Mug"), names(grid));
        android.widget.SearchView search = (android.widget.SearchView) bar.findViewById(R.id.srvSearchView);
        search.setQuery("coffee", false);
        idle();
        assertEquals(Collections.singletonList("Coffee Mug"), names(grid));
        // The view-type button saves 17 and switches the grid to one column.
        bar.findViewById(R.id.llViewtypeButton).performClick();
        idle();
        assertEquals("17", new PreferenceHelper(context).getPreference("DisplayTypeValue"));
        assertEquals(1, grid.getNumColumns());

        // back from the product list: the category screen comes back on the saved trail
        search.setQuery("", false);
        // Back rebuilds the category screen from the saved trail: Home & Kitchen with its single
        // subcategory Mugs.
        load.onBackPressed();
        idle();
        ListView list = (ListView) load.findViewById(R.id.lvCategory);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Mugs", list.getAdapter().getItem(0));
        assertEquals("Home & Kitchen", ((TextView) LoadActivity.actionbar.getCustomView().findViewById(R.id.tvAppName)).getText().toString());
    }

    @Test
    public void searchAndCountRulesOfTheProductQueries() {
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        // Counts: category 1 (Outlet in the test above) has none, category 10 has two products and
        // category 21 has two.
        assertEquals(0, db.getProductCount("1"));
        assertEquals(2, db.getProductCount("10"));
        assertEquals(2, db.getProductCount("21"));
        // each word matches name or description; the flag of a call-for-price product stays in column 16
        android.database.Cursor found = db.getAllDataSearch("gift  coffee");
        assertEquals(2, found.getCount());
        found.moveToFirst();
        List<String> flags = new ArrayList<>();
        do {
            // Column 1 holds the product id and column 16 the call-for-price flag.
            flags.add(found.getString(1) + "=" + found.getString(16));
        } while (found.moveToNext());
        assertEquals(Arrays.asList("103=0", "105=1"), flags);
        // With sort option 3 the home data starts with product 104.
        android.database.Cursor low = db.getAllHomeData("3");
        low.moveToFirst();
        assertEquals("104", low.getString(1));
        // Sort 2 within category 10 puts Rain Jacket first; column 2 holds the name.
        android.database.Cursor byName = db.getAllCategoryDataSort("10", "2");
        byName.moveToFirst();
        assertEquals("Rain Jacket", byName.getString(2));
        // a blank search inside a category keeps the whole category
        assertEquals(2, db.getAllCategoryDataSearch("21", " ").getCount());
        assertEquals(2, db.getAllCategoryDataSortSearch("21", " ", "1").getCount());
    }
}
