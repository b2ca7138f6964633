/*
 * Hosts one fragment container and swaps screens inside it, keeping a stack of argument bundles in
 * step with the fragment back stack. Each load pushes a bundle and adds a back-stack entry, and
 * navigating up pops both, so getBundle returns the bundle of the screen now shown. The manager,
 * action bar, bundle stack and flags are static so other classes can trigger loads without a
 * reference, which means onCreate must run before any static loader. flagCat and flagWeb, set for
 * each screen, decide how back and up behave. The start screen comes from an int code inside the
 * intent's "bundle" extra.
 */
package com.solberix.apptuse;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;

import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.AppSettings;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.infographics.IAnalyticsMain;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.BundleStack;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

import org.apache.http.impl.client.DefaultHttpClient;

public class LoadActivity extends ActionBarActivity implements FragmentManager.OnBackStackChangedListener {

    /**
     * Set in onCreate; the static loaders and the Up-arrow logic use it directly.
     */
    public static ActionBar actionbar;
    private static DatabaseHelper databaseHelper;
    private static Bundle bundle;
    private static PreferenceHelper preferenceHelper;
    /**
     * flagCat is true only for the category screen and flagWeb only for the web screen; back, up
     * and getBack branch on them.
     */
    public static boolean flagCat, flagWeb;
    /**
     * fragmentName receives the start code read from the intent bundle in onCreate.
     */
    private static int frameLayoutContainerId = R.id.fl_load_container, fragmentName;
    private Context context;
    /**
     * Gets one push per loadFragment call and one pop per Up navigation; being static, it outlives
     * a recreated activity.
     */
    public static BundleStack bundleStack;
    public static FragmentManager fragmentManager;
    /**
     * Only read here: when true, back closes the home search instead of navigating.
     */
    public static boolean flagToSearchClose = false;

    public static Bundle getBundle() {
        return bundle;
    }

    public static void setBundle(Bundle bundle) {
        LoadActivity.bundle = bundle;
    }

    /**
     * Hides the Up arrow after the load, so this screen shows none even though the back stack now
     * has entries.
     */
    public static void viewProductImageFragment(Fragment fragment, Bundle bundle) {
        flagCat = false;
        flagWeb = false;
        loadFragment(fragment, bundle);
        actionbar.setDefaultDisplayHomeAsUpEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(false);

    }

    static void homeFragment() {
        flagCat = false;
        flagWeb = false;
        loadFragment(new HomeFragment());

    }

    static void homeFragment(Bundle bundle) {
        flagCat = false;
        flagWeb = false;
        loadFragment(new HomeFragment(), bundle);

    }

    public static void individualFragment(Bundle bundle) {
        flagCat = false;
        flagWeb = false;
        loadFragment(new IndividualProductFragment(), bundle);

    }

    /**
     * Re-pushes the current bundle, so the stack still gets one entry per back-stack entry; the
     * new fragment gets no arguments.
     */
    private static void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = getBundle();
        bundleStack.bundlePush(bundle);
        CustomLogger.showLog("bundle stack", "bundle Stack count : " + bundleStack.getCount());
        setBundle(bundle);
        // Page counting is skipped in demo mode.
        if (!StaticConstant.isDemo) {
            UIApplication.analytics.setPageCount();
        }
        transaction.replace(frameLayoutContainerId, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        // Runs the replace at once, so the fragment and the back-stack count are current when the
        // caller continues.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Pushes the given bundle, makes it current and hands it to the fragment as its arguments.
     */
    private static void loadFragment(Fragment fragment, Bundle bundle) {

        if (!StaticConstant.isDemo) {
            UIApplication.analytics.setPageCount();
        }

        bundleStack.bundlePush(bundle);
        setBundle(bundle);
        CustomLogger.showLog("bundle stack", "bundle Stack count : " + bundleStack.getCount());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragment.setArguments(bundle);
        transaction.replace(frameLayoutContainerId, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Drops the top bundle and makes the one below current; for example [A, B] becomes [A] with A
     * current. At least one bundle must remain, because the peeked bundle is read directly.
     */
    public static void setbundlepop() {
        bundleStack.bundlePop();
        Bundle bundle = bundleStack.bundlePeek();
        String productId = bundle.getString("product_Id");
        String variantId = bundle.getString("variantId");
        CustomLogger.showLog("bundle stack", "product id : " + productId + "variant ID : " + variantId + bundle + " jkaldsajfla \n Count : " + bundleStack.getCount());
        setBundle(bundle);
    }

    @Override
    protected void onPause() {
        if (!StaticConstant.isDemo) {
            UIApplication.analytics.Pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // Blanks the stored category list string on destroy, as getBack does.
        if (preferenceHelper.containsPreference(StaticConstant.listcat)) {
            preferenceHelper.savePrefernce(StaticConstant.listcat, "");
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (!StaticConstant.isDemo) {
            UIApplication.analytics.Resume();
        }
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 103 is the request code used by the storage permission request in onCreate.
        switch (requestCode) {
            case 103:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are restored only while the bundles of their back stack are still held.
        if (bundleStack == null) {
            // Dropping the saved state makes super.onCreate skip fragment restoration, and the
            // fresh-start branch below then builds a new stack and loads the start screen.
            savedInstanceState = null;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);

        // A new stack on each fresh create. A recreated activity keeps the stack that matches
        // the back stack the fragment manager restored.
        if (savedInstanceState == null) {
            bundleStack = new BundleStack();
        }
        context = this;
        preferenceHelper = new PreferenceHelper(context);
        new FontStyle(this);
        // Checks only the write permission but requests read and write together, unless the system
        // says a rationale for read should be shown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {


            } else {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        103);
            }
        }
        // Both the manager and the action bar must be assigned before shouldDisplayHomeUp, which
        // reads them.
        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(this);
        actionbar = getSupportActionBar();
        shouldDisplayHomeUp();
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayShowTitleEnabled(false);
        // The intent must carry a "bundle" extra with an int "fragmentToLoad". For example, bundle
        // B with 3001 leads to homeFragment, which pushes B, leaving one bundle and one back-stack
        // entry.
        bundle = getIntent().getExtras().getBundle("bundle");
        fragmentName = bundle.getInt("fragmentToLoad");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Colored status bar

            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Passes topBg and 0.45 to Utils.darkColor and parses the returned colour string for
            // the status bar.
            window.setStatusBarColor(Color.parseColor(Utils.darkColor(StaticConstant.ColorConfig.topBg, 0.45f)));

        }
        // A recreated activity shows its restored fragments, the top one with the top bundle.
        if (savedInstanceState != null) {
            bundle = bundleStack.bundlePeek();
            return;
        }
        // Codes 3004 and 3005 only reset the flags and load nothing here.
        switch (fragmentName) {

            case 3000:
                flagCat = false;
                flagWeb = false;
                individualFragment();

                break;
            case 3001:
                flagCat = false;
                flagWeb = false;
                homeFragment();
                break;
            case 3002:
                flagCat = true;
                flagWeb = false;
                catFragment();

                break;
            case 3004:
                flagCat = false;
                flagWeb = false;
                break;
            case 3005:
                flagCat = false;
                flagWeb = false;
                break;
            case 3006:
                flagCat = false;
                flagWeb = false;
                prodDetails();
                break;
            case 3007:
                flagWeb = true;
                flagCat = false;
                webCheckout();

                break;

        }
    }

    /**
     * The four instance loaders called from the start switch set the flags and load without
     * arguments, so the current bundle is re-pushed for the new screen.
     */
    void prodDetails() {
        flagCat = false;
        flagWeb = false;
        loadFragment(new ProductDetailsFragment());
    }

    void webCheckout() {
        flagCat = false;
        flagWeb = true;
        loadFragment(new WebviewFragment());
    }

    void catFragment() {
        flagCat = true;
        flagWeb = false;
        loadFragment(new CategoryFragment());
    }

    void individualFragment() {
        flagCat = false;
        flagWeb = false;
        loadFragment(new IndividualProductFragment());
    }

    @Override
    public void onBackStackChanged() {
        shouldDisplayHomeUp();
    }

    private void shouldDisplayHomeUp() {
        // Enable Up button only  if there are entries in the back stack
        CustomLogger.showLog("leo", "Count of fragment : " + fragmentManager.getBackStackEntryCount());
        // After the first load the count is already 1, so the start screen also shows Up.
        boolean canBack = fragmentManager.getBackStackEntryCount() >= 1;
        actionbar.setDisplayHomeAsUpEnabled(canBack);
    }

    @Override
    public boolean onSupportNavigateUp() {
        CustomLogger.showLog("bundle stack", "bundle cat : " + flagCat);
        // On the category screen Up does nothing, yet returns true, so the event still counts as
        // handled.
        if (!flagCat) {
            // Leaving the web screen clears both WebView cookies and the shared HTTP client's
            // cookie store.
            if (flagWeb) {
                DefaultHttpClient httpclient = AppSettings.getClient();
                CookieManager manager = CookieManager.getInstance();
                manager.removeAllCookie();
                httpclient.getCookieStore().clear();
            }
            // The bundle pops first; popBackStack only queues the pop, so the screen shown next
            // finds its bundle already current.
            setbundlepop();
            fragmentManager.popBackStack();
            CustomLogger.showLog("bundle stack", "bundle Stack count : " + bundleStack.getCount());
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // True with at most one entry, that is, on the start screen. There back leaves the
        // activity, except on the category screen with more than one list level: count 1, flagCat
        // true, size 3 calls redirectOne, while size 1 calls getBack.
        boolean canBack = fragmentManager.getBackStackEntryCount() <= 1;
        int size = CategoryFragment.listCat.size();
        CustomLogger.showLog("button", flagCat + " <--- flag .... size --> " + size);
        if (canBack) {

            if (flagCat) {
                if (size == 1) {
                    getBack();
                } else {
                    CategoryFragment.redirectOne();
                }
            } else {
                getBack();
            }
        } else {
            // Deeper in the stack, an open home search is closed first; otherwise back behaves
            // like Up.
            if (flagToSearchClose) {
                HomeFragment.closeSearch();
            }
            else {
                onSupportNavigateUp();
            }
        }

    }

    /**
     * Returns to SlidingActivity, forwarding the menu and tab extras, clears the stored category
     * list and finishes this activity.
     */
    public void getBack() {
        if (flagWeb) {
            DefaultHttpClient httpclient = AppSettings.getClient();
            CookieManager manager = CookieManager.getInstance();
            manager.removeAllCookie();
            httpclient.getCookieStore().clear();
        }

        Intent intent = new Intent(this, SlidingActivity.class);
        // -1 marks an absent extra, so only real values are forwarded.
        int menu = getIntent().getExtras().getInt("menu_active", -1);
        if (menu != -1) {
            intent.putExtra("menu_active", menu);
        }

        int tab = getIntent().getExtras().getInt("tab_active", -1);
        if (tab != -1) {
            intent.putExtra("tab_active", tab);
        }
        preferenceHelper.savePrefernce(StaticConstant.listcat, "");
        startActivity(intent);
        finish();
    }
}
