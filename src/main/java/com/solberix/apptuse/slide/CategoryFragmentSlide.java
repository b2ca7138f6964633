/*
 * Lists the subcategories of one category from the local database and, on a tap, opens either the
 * next category level or the product list through LoadActivity. onCreateView runs the query, can
 * leave out categories without products, fills the static list and sets the adapter. The click
 * listener then reads that same list and asks the database whether the tapped category has
 * children. Analytics sessions follow onStart and onStop, and the menu callback hides the search,
 * sort and display items and sets the title.
 */
package com.solberix.apptuse.slide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.adapter.CategoryListViewAdapter;
import com.solberix.apptuse.clevertap.CTHelper;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.ga.GAnalytics;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.pojo.CatHolder;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragmentSlide extends Fragment implements View.OnClickListener {


    Context context;
    DatabaseHelper databaseHelper;
    Bundle bundleCategory;
    PreferenceHelper preferenceHelper;
    private Cursor cursorCategory;
    /**
     * Static, so all instances share it; onCreateView rebuilds it, and the click handler reads
     * whatever the latest build left.
     */
    private static List<CatHolder> list = new ArrayList<CatHolder>();
    /**
     * Bundle key for the category name, used both when reading bundleCategory and when passing the
     * name on.
     */
    final String CATEGORY_NAME_KEY = "name";
    private ListView lsCategory;
    CategoryListViewAdapter listAdapter;
    /**
     * Stays 0 when there is no bundle, so the query then asks for the subcategories of id "0".
     */
    int category_id = 0;
    String category_name = "", category_level = "";
    private String appKeyGoogleAnalytics;
    private String appKeyFlurry = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = new PreferenceHelper(getActivity());
        appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics errors are swallowed so the screen still opens.
        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
            GAnalytics.trackScreen("Categories Screen");
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("Category Screen");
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
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_category,
                container, false);

        preferenceHelper = new PreferenceHelper(getActivity());
        databaseHelper = DatabaseHelper.getInstance(getActivity());
        context = getActivity();
        CTHelper.eventPageView("Category");
        lsCategory = (ListView) view.findViewById(R.id.lvCategory);

        lsCategory.setVisibility(View.VISIBLE);

        CustomLogger.showLog(
                "Category", "Inside Category Page");

        // Without a bundle the defaults stay: id 0 and an empty name.
        if (bundleCategory == null) {
            CustomLogger.showLog("Category", "bundle is null ");
            CustomLogger.showLog("Category",
                    " root cursor with parent count 0 ");
        } else {
            category_id = bundleCategory.getInt("category_id");
            category_name = bundleCategory.getString(CATEGORY_NAME_KEY);
        }


        list = new ArrayList<CatHolder>();

        // The id is passed as text; for example, 0 becomes "0".
        cursorCategory = databaseHelper.getSubCategories(category_id + "");

        CustomLogger.showLog("Category",
                " dmsjnhfrl,bwhdkfjhnbasjudnhfkljiuands; Catergory count : "
                        + cursorCategory.getCount());
        int count = 0;
        if (cursorCategory != null) {
            count = cursorCategory.getCount();
        }
        // With no rows, list becomes null and the adapter is built with null.
        if (count != 0) {

            // Optionally skip categories that have no products
            if (preferenceHelper.getPreference("no_products_hidden")
                    .equals("1")) {
                for (int i = 0; i < cursorCategory.getCount(); i++) {
                    // Rows are read by column name, so the column order from getSubCategories does
                    // not matter.
                    cursorCategory.moveToPosition(i);
                    String catid = cursorCategory.getString(cursorCategory
                            .getColumnIndex("category_id"));
                    String catName = cursorCategory.getString(cursorCategory
                            .getColumnIndex("name"));

                    int productCount = databaseHelper.getProductCount(catid);
                    if (!(productCount == 0)) {
                        list.add(new CatHolder(catName, catid));
                    }

                }
            } else {
                for (int i = 0; i < cursorCategory.getCount(); i++) {
                    cursorCategory.moveToPosition(i);
                    String catid = cursorCategory.getString(cursorCategory
                            .getColumnIndex("category_id"));
                    String catName = cursorCategory.getString(cursorCategory
                            .getColumnIndex("name"));

                    list.add(new CatHolder(catName, catid));

                }
            }

        } else {
            list = null;
        }


        CustomLogger.showLog("Category",
                "setAdapterCategory() Cursor count :   " +
                        "" + cursorCategory.getCount());
        listAdapter = new CategoryListViewAdapter(getActivity(), list);

        // onCreateView already runs on the UI thread, so runOnUiThread sets the adapter
        // immediately.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lsCategory.setAdapter(listAdapter);
            }
        });
        lsCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions match list because the adapter is built from the same list; the tapped
                // category's child count then picks the target screen.
                CatHolder cat = list.get(position);
                int count = databaseHelper.getCategoryCount(cat.getCategoryId());

                CustomLogger.showLog("bundlelog",
                        "onclick  in else part : heloo : " + count);
                if (count == 0) {
                    // Leaf category: open its product list
                    preferenceHelper.savePrefernce("scrollindex", "0");
                    Bundle b = new Bundle();
                    // Integer.parseInt throws NumberFormatException if the stored id is not
                    // numeric.
                    b.putInt("category_id", Integer.parseInt(cat.getCategoryId()));
                    b.putString("category", "category");
                    // Only the &amp; entity is decoded before the name is used as a title and in
                    // analytics.
                    String categoryName = cat.getCategoryname().replaceAll("&amp;", "&");
                    b.putString(CATEGORY_NAME_KEY, categoryName);
                    UIApplication.gAnalytics.sendGenericEvent("category", "click", "category-" + categoryName);
                    // LoadActivity gets 3001 with the id under category_id for a leaf, or 3002
                    // with the id under load for a parent, both inside the "bundle" extra; the
                    // host must be a SlidingActivity for the cast below.
                    b.putInt("fragmentToLoad", 3001);
                    Intent intent = new Intent(getActivity(), LoadActivity.class);
                    intent.putExtra("bundle", b);
                    ((SlidingActivity) getActivity()).startNew(intent);

                } else {
                    // Category with subcategories: open the next level
                    Bundle bunhome = new Bundle();
                    bunhome.putInt("load", Integer.parseInt(cat.getCategoryId()));
                    String categoryName = cat.getCategoryname().replaceAll("&amp;", "&");
                    bunhome.putString(CATEGORY_NAME_KEY, categoryName);
                    UIApplication.gAnalytics.sendGenericEvent("category", "click", "category-" + categoryName);
                    bunhome.putInt("fragmentToLoad", 3002);
                    Intent intent = new Intent(getActivity(), LoadActivity.class);
                    intent.putExtra("bundle", bunhome);
                    ((SlidingActivity) getActivity()).startNew(intent);

                }
            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // No cases, so clicks routed here do nothing.
        switch (id) {
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);
        itemBannerSearchMenu.setVisible(false);
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);
        // Sets the activity title to the category string each time the menu is created.
        String categoryString = getString(R.string.category);
        SlidingActivity.setTvAppName(categoryString);
    }


}
