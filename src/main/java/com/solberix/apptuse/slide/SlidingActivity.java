/*
 * Hosts the app's side-drawer shell. It loads the menu entries saved in preferences into
 * StaticConstant.lsNav, builds the drawer list with an optional logo header and a watermark
 * footer, and swaps the fragment in the content frame to match the entry at Itemcounter. Startup
 * runs onCreate, then init and setToolBar, and setToolBar runs setHeader, setList and loadMenu in
 * that order. onPostCreate then passes the launch intent to onNewIntent, so deep links and
 * notification extras can open a store tab, a sidebar entry, a product or a category. Most state
 * is static so other classes can call loadMenu, setFragment and the intent helpers without an
 * instance, and those calls assume onCreate has already filled that state.
 */
package com.solberix.apptuse.slide;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solberix.apptuse.DemoControllerActivity;
import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.adapter.NavListViewAdapter;
import com.solberix.apptuse.blog.BlogWebFragment;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.handler.CateHandler;
import com.solberix.apptuse.handler.ContactHandler;
import com.solberix.apptuse.handler.HomeLayoutHandler;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Appcontent;
import com.solberix.apptuse.jsonclass.DataContent;
import com.solberix.apptuse.jsonclass.HomeLayout;
import com.solberix.apptuse.rate.AppRater;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.twitter.TwitterFragmentSlide;
import com.solberix.apptuse.utils.Utils;
import com.rallelio.sdk.Button;
import com.rallelio.sdk.ButtonContext;
import com.rallelio.sdk.models.AppAction;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.solberix.apptuse.staticconstant.StaticConstant.ColorConfig;
import static com.solberix.apptuse.staticconstant.StaticConstant.DemoHash;
import static com.solberix.apptuse.staticconstant.StaticConstant.Hash;
import static com.solberix.apptuse.staticconstant.StaticConstant.appId;
import static com.solberix.apptuse.staticconstant.StaticConstant.isDemo;
import static com.solberix.apptuse.staticconstant.StaticConstant.isDemoActive;

/**
 * The support toolbar serves as the action bar. Each onCreate overwrites the static context,
 * activity and view fields, so the static helpers below always act on the most recently created
 * instance.
 */
public class SlidingActivity extends ActionBarActivity {

    /**
     * Package-visible drawer layout. It is always opened and closed against rldrawerContainer, the
     * drawer's content view, rather than by gravity.
     */
    static DrawerLayout mDrawerLayout;
    /**
     * Set to this activity in onCreate. Every static helper below (dialogs, intents, loadMenu,
     * setFooter) works through this field, so those helpers can only run after onCreate.
     */
    private static Context context;
    private static Activity activity;
    /**
     * Rebuilt on every setAdapterList call so that it receives the current Itemcounter along with
     * the current lsNav.
     */
    private static NavListViewAdapter navAdapter;
    private static Menu menu;
    /**
     * Created in setToolBar only when setHeader and setList both succeed. onPostCreate and
     * onConfigurationChanged call methods on it afterwards.
     */
    private static ActionBarDrawerToggle mDrawerToggle;
    private static ListView lsNavDrawer;
    private static RelativeLayout rlapplogo;
    private static DatabaseHelper databaseHelper;
    private static TextView tvAppName;
    private static RelativeLayout rldrawerContainer;
    private static ImageView ivInfoSplashPoweredBy;
    private static ImageView ivInfoSplashPoweredByOut;
    /**
     * Created in onCreate before any other step reads preferences. It serves both plain string
     * preferences and the stored menu list.
     */
    private static PreferenceHelper preferenceHelper;
    private static List<Fragment> fragments;
    private static LinearLayout lltabbaroutside;
    /**
     * Captured in onCreateOptionsMenu and null until that runs. The sort and display items are
     * hidden while the search view is expanded and shown again when it closes.
     */
    private static MenuItem itemSortMenu;
    private static MenuItem itemDisplayMenu;
    private static MenuItem itemSearchMenu;
    private static MenuItem itemCloseMenu;
    private static MenuItem itemBannerSearchMenu;
    /**
     * The toolbar search view. onBackPressed collapses it through setIconified when flagSearch is
     * set.
     */
    private static SearchView srvSearchView;
    /**
     * True while the toolbar search view is expanded. onBackPressed reads it so that, in demo
     * builds, back collapses the search instead of leaving the store.
     */
    private static boolean flagSearch;
    /**
     * The support fragment manager captured in onCreate. setFragment routes every content swap
     * through it.
     */
    public static FragmentManager fragmentManager;
    /**
     * Index of the active entry in StaticConstant.lsNav, meaning the filtered list built by
     * setList, not the raw stored list. onCreate restores it from the menu_active extra or the
     * itemCounter preference, and deep links change it. loadMenu, startNew and onBackPressed all
     * index lsNav with it, so it must stay within the list's bounds.
     */
    public static int Itemcounter;
    /**
     * The content frame that every setFragment call replaces into.
     */
    private static int frameLayoutContainerId = R.id.frameContainer;
    public static Map<String, String> urlMap = new HashMap<String, String>();
    private static int cartCount;
    /**
     * Request code shared by requestPermission and onRequestPermissionsResult, so the result
     * switch recognises this request.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    String[] mDrawerListItems = null;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private ImageView ivbarlogo;
    private RelativeLayout rlUpperButtonInner;
    /**
     * Filled from notification extras in onNewIntent and read by showAlertDialog. The title
     * defaults to the app name once onCreate has run.
     */
    private String messageToAlert;
    private String titleToAlert = "Vendor";

    /**
     * Static accessors for the display-type menu item. The value is null until onCreateOptionsMenu
     * has run.
     */
    public static MenuItem getItemDisplayMenu() {
        return itemDisplayMenu;
    }

    public static void setItemDisplayMenu(MenuItem itemDisplayMenu) {
        SlidingActivity.itemDisplayMenu = itemDisplayMenu;
    }

    public static MenuItem getItemSortMenu() {
        return itemSortMenu;
    }

    public static void setItemSortMenu(MenuItem itemSortMenu) {
        SlidingActivity.itemSortMenu = itemSortMenu;
    }

    /**
     * Builds a fresh adapter over lsNav for the current Itemcounter, then posts setAdapter and the
     * height adjustment to the UI thread. It returns 1 after those steps, or 0 if a step threw;
     * loadMenu goes no further on 0.
     */
    private static int setAdapterList() {
        boolean flag = false;
        try {
            CustomLogger.showLog("mike", "itemcounter  : " + Itemcounter);
            navAdapter = new NavListViewAdapter(context, StaticConstant.lsNav, Itemcounter);
          ((SlidingActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lsNavDrawer.setAdapter(navAdapter);
                    // Sizing the list to its rows gives it a concrete height. checkFooter later
                    // measures that height to decide where the watermark goes.
                    Utils.setListViewHeightBasedOnChildrenList(lsNavDrawer);
                }
            });
            flag = true;
        } catch (Exception ex) {
            CustomLogger.showLog("setAdapterList", ex.getMessage());
            flag = false;

        }
        return flag ? 1 : 0;
    }

    /**
     * Places the watermark. It is hidden when the whitelabel preference is "1"; otherwise it goes
     * in the list footer or in the strip outside the list, depending on how much of the screen the
     * list covers. It returns 1 unless a step threw.
     */
    private static int checkFooter() {

        boolean flag = false;
        try {
            String iswhitelabel;
            // The Diswhitelabel key is read only when both isDemo and isDemoActive are set; every
            // other combination reads iswhitelabel.
            if (StaticConstant.isDemo) {
                if (StaticConstant.isDemoActive) {
                    iswhitelabel = preferenceHelper.getPreference("Diswhitelabel");
                } else {
                    iswhitelabel = preferenceHelper.getPreference("iswhitelabel");
                }
            } else {
                iswhitelabel = preferenceHelper.getPreference("iswhitelabel");
            }
            if (iswhitelabel.equals("1") == false) {
                // When the menu fills most of the screen, the watermark moves into the list footer
                int top = Utils.heightDevice(context);
                float bottom = Utils.getListViewHeight(lsNavDrawer);
                CustomLogger.showLog("slide", "top=" + top + " top=" + bottom);
                // Example: with a device height of 1920 and a list height of 1600, (1600/1920)*100
                // gives 83, which meets the 80 threshold, so the footer path runs. A list height
                // of 1200 gives 62, so the outer strip shows instead.
                int percent = (int) ((bottom / top) * 100);
                CustomLogger.showLog("slide", "percentage : " + percent);
                if (percent >= 80) {
                    lltabbaroutside.setVisibility(View.INVISIBLE);
                    setFooter(context);
                    // The list is switched to MATCH_PARENT here, replacing the fixed height it got
                    // from the adapter step, so it fills the drawer once the footer is attached.
                    ViewGroup.LayoutParams params = lsNavDrawer.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    lsNavDrawer.setLayoutParams(params);
                } else {
                    lltabbaroutside.setVisibility(View.VISIBLE);
                    // A SbWatermark value of exactly "dark" picks the dark image; any other value,
                    // including empty, picks the light one.
                    if (preferenceHelper.getPreference(StaticConstant.ColorConfig.SbWatermark).equals("dark")) {
                        ivInfoSplashPoweredByOut.setImageDrawable(context.getResources().getDrawable(R.drawable.dark_watermark));
                    } else {
                        ivInfoSplashPoweredByOut.setImageDrawable(context.getResources().getDrawable(R.drawable.light_watermark));
                    }
                }
            } else {
                lltabbaroutside.setVisibility(View.INVISIBLE);
            }
            flag = true;
        } catch (Exception e) {
            flag = false;
        }
        return flag ? 1 : 0;
    }

    /**
     * Replaces whatever occupies the content frame with the given fragment under Tag, attaching
     * bun as its arguments when bun is not null. Page counting skips TabsFragment and demo builds.
     * The transaction uses commit(), and the support library throws IllegalStateException if that
     * runs after the activity has saved its state.
     */
    public static void setFragment(String Tag, Fragment fragments, Bundle bun) {

        if (!(fragments instanceof TabsFragment)) {
            if (!isDemo) {
                UIApplication.analytics.setPageCount();
            }
        }
        CustomLogger.showLog("Alpha", "here");
        FragmentManager fragmentManager = SlidingActivity.fragmentManager;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        CustomLogger.showLog("tango", "fragment check : " + fragmentManager.findFragmentByTag(Tag) + " : " + (bun == null));
        // setArguments is only allowed before the fragment is added, so it has to come before
        // replace and commit.
        if (bun != null)
            fragments.setArguments(bun);
        ft.replace(frameLayoutContainerId, fragments, Tag);
        ft.commit();
    }

    /**
     * Static so that callers without an activity instance can close the drawer. It needs init to
     * have bound both the drawer layout and the container.
     */
    public static void CloseDrawer() {

        mDrawerLayout.closeDrawer(rldrawerContainer);
    }

    /**
     * The central navigation step. It refreshes the drawer list and the watermark, then opens the
     * screen for lsNav[Itemcounter] according to its module type. Most branches report a page
     * view, pack that entry's data into a Bundle and call setFragment with the fragment for that
     * type. Nothing opens when setAdapterList or checkFooter returns 0, and unknown module types
     * reach the default branch and change nothing.
     */
    public static void loadMenu() {
        if (setAdapterList() == 1) {

            CustomLogger.showLog("modevalue", "value inside if setAdapterList");
            if (checkFooter() == 1) {
                String modevalue = StaticConstant.lsNav.get(Itemcounter).getModuleType();
                String MenuName = StaticConstant.lsNav.get(Itemcounter).getPage_title();
                CustomLogger.showLog("modevalue", "value : " + modevalue + " ashydaksj : " + MenuName + "asdbgjasmhdkajhs : " + StaticConstant.lsNav.get(Itemcounter).getTabTitle());
                // Screen tracking uses the page title, falling back to the tab title when the page
                // title is null or empty. The content branches below apply the same fallback to
                // their page-view events.
                if (!isDemo) {
                    if (StaticConstant.lsNav.get(Itemcounter).getPage_title() != null && StaticConstant.lsNav.get(Itemcounter).getPage_title().length() != 0) {
                        UIApplication.gAnalytics.sendGenericEvent("sidebar", "click", StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        UIApplication.gAnalytics.trackScreen(StaticConstant.lsNav.get(Itemcounter).getPage_title());
                    } else {
                        UIApplication.gAnalytics.sendGenericEvent("sidebar", "click", StaticConstant.lsNav.get(Itemcounter).getTabTitle());
                        UIApplication.gAnalytics.trackScreen(StaticConstant.lsNav.get(Itemcounter).getTabTitle());
                    }
                }

                switch (modevalue) {
                    case "blog":
                        DataContent datablog = StaticConstant.lsNav.get(Itemcounter).getData();
                        if (StaticConstant.lsNav.get(Itemcounter).getPage_title() != null && StaticConstant.lsNav.get(Itemcounter).getPage_title().length() != 0) {
                            UIApplication.ctHelper.eventPageView(StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        } else {
                            UIApplication.ctHelper.eventPageView(StaticConstant.lsNav.get(Itemcounter).getTabTitle());
                        }
                        // The blog fragment receives the entry's url and its page title. The title
                        // may be null, and it is passed through unchanged.
                        Bundle bunblog = new Bundle();
                        bunblog.putString("url", datablog.getUrl());
                        bunblog.putString("title", StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        SlidingActivity.setFragment("blog", new BlogFragmentSlide(), bunblog);
                        break;
                    case "map":
                        // Latitude and longitude are passed on as the strings stored in the entry;
                        // nothing here parses them.
                        Bundle bunmap = new Bundle();
                        if (StaticConstant.lsNav.get(Itemcounter).getPage_title() != null && StaticConstant.lsNav.get(Itemcounter).getPage_title().length() != 0) {
                            UIApplication.ctHelper.eventPageView(StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        } else {
                            UIApplication.ctHelper.eventPageView(StaticConstant.lsNav.get(Itemcounter).getTabTitle());
                        }
                        bunmap.putString("name", StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        bunmap.putString("lat", StaticConstant.lsNav.get(Itemcounter).getData().getLatitude());
                        bunmap.putString("long", StaticConstant.lsNav.get(Itemcounter).getData().getLongitude());
                        bunmap.putString("markerTitle", StaticConstant.lsNav.get(Itemcounter).getData().getMarkerTitle());
                        SlidingActivity.setFragment("map", new MapviewFragmentSlide(), bunmap);
                        break;
                    case "html":
                        // HTML and markdown entries both pass the entry's about text as dataText.
                        // Only the fragment class differs between the two.
                        Bundle bundhtml = new Bundle();
                        bundhtml.putString("dataText", StaticConstant.lsNav.get(Itemcounter).getData().getAbout());
                        bundhtml.putString("name", StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        if (StaticConstant.lsNav.get(Itemcounter).getPage_title() != null && StaticConstant.lsNav.get(Itemcounter).getPage_title().length() != 0) {
                            UIApplication.ctHelper.eventPageView(StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        } else {
                            UIApplication.ctHelper.eventPageView(StaticConstant.lsNav.get(Itemcounter).getTabTitle());
                        }
                        SlidingActivity.setFragment("html", new HTMLFragmentSlide(), bundhtml);
                        break;
                    case "markdown":
                        if (StaticConstant.lsNav.get(Itemcounter).getPage_title() != null && StaticConstant.lsNav.get(Itemcounter).getPage_title().length() != 0) {
                            UIApplication.ctHelper.eventPageView(StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        } else {
                            UIApplication.ctHelper.eventPageView(StaticConstant.lsNav.get(Itemcounter).getTabTitle());
                        }
                        Bundle bund = new Bundle();
                        bund.putString("dataText", StaticConstant.lsNav.get(Itemcounter).getData().getAbout());
                        bund.putString("name", StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        SlidingActivity.setFragment("markdown", new ATFragmentSlide(), bund);
                        break;
                    case "contact":
                        // The contact title is saved to preferences instead of being passed as an
                        // argument, which is why InfoFragmentSlide opens with no Bundle.
                        // ContactHandler.init has to return 1 first; otherwise the content frame
                        // keeps its previous fragment.
                        DataContent contact = StaticConstant.lsNav.get(Itemcounter).getData();
                        if (StaticConstant.lsNav.get(Itemcounter).getPage_title() != null) {
                            preferenceHelper.savePrefernce("contactTitleName", "" + StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        } else {
                            preferenceHelper.savePrefernce("contactTitleName", "");
                        }
                        if (StaticConstant.lsNav.get(Itemcounter).getPage_title() != null && StaticConstant.lsNav.get(Itemcounter).getPage_title().length() != 0) {
                            UIApplication.ctHelper.eventPageView(StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        } else {
                            UIApplication.ctHelper.eventPageView(StaticConstant.lsNav.get(Itemcounter).getTabTitle());
                        }
                        ContactHandler handler = new ContactHandler(context, contact);
                        int sID = handler.init();
                        if (sID == 1) {
                            SlidingActivity.setFragment("contact", new InfoFragmentSlide(), null);
                        }
                        break;
                    case "twitter":
                        DataContent twitter = StaticConstant.lsNav.get(Itemcounter).getData();
                        if (StaticConstant.lsNav.get(Itemcounter).getPage_title() != null && StaticConstant.lsNav.get(Itemcounter).getPage_title().length() != 0) {
                            UIApplication.ctHelper.eventPageView(StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        } else {
                            UIApplication.ctHelper.eventPageView(StaticConstant.lsNav.get(Itemcounter).getTabTitle());
                        }
                        // The twitter fragment receives the entry's consumer and screen-name
                        // fields under the short keys csk, css and csn.
                        Bundle buntwit = new Bundle();
                        buntwit.putString("csk", twitter.getConsumerKey());
                        buntwit.putString("css", twitter.getConsumerSecret());
                        buntwit.putString("csn", twitter.getScreen_name());
                        buntwit.putString("name", StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        SlidingActivity.setFragment("twitter", new TwitterFragmentSlide(), buntwit);
                        break;
                    case "demo":
                        // The demo entry exists only when a demo preview is active (see setList).
                        // Selecting it resets the demo preferences and leaves for the demo
                        // controller.
                        logout(activity);
                        break;
                    case "store":
                        // Store setup goes into preferences: login_url, StoreTitleName and the
                        // call-for-pricing pair. callforPricing becomes "true" only for the value
                        // "1", and phoneforPricing is set alongside it. When the flag is null,
                        // both pricing preferences keep their previous values.
                        DataContent data = StaticConstant.lsNav.get(Itemcounter).getData();
                        CustomLogger.showLog("login ", "login url : " + data.getLogin_url());
                        if (data.getLogin_url() != null) {
                            preferenceHelper.savePrefernce("login_url", data.getLogin_url());
                        } else {
                            preferenceHelper.savePrefernce("login_url", "");
                        }

                        if (StaticConstant.lsNav.get(Itemcounter).getPage_title() != null) {
                            preferenceHelper.savePrefernce("StoreTitleName", "" + StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        } else {
                            preferenceHelper.savePrefernce("StoreTitleName", "");
                        }
                        if (data.getEnableCallForPricing() != null) {
                            if (data.getEnableCallForPricing().equals("1")) {
                                preferenceHelper.savePrefernce("callforPricing", "true");
                                preferenceHelper.savePrefernce("phoneforPricing", data.getContactForPricing());
                            } else {
                                preferenceHelper.savePrefernce("callforPricing", "false");
                                preferenceHelper.savePrefernce("phoneforPricing", "");
                            }
                        }


                        HomeLayout HL = data.getHomeLayout();
                        HomeLayoutHandler homeLayoutHandler = new HomeLayoutHandler(HL, context);
                        // CateHandler.init runs before HomeLayoutHandler.init, and TabsFragment
                        // opens only when the latter returns 1. loadDeepLinkTab repeats this same
                        // sequence.
                        CateHandler cat = new CateHandler(context, data.getHiddenCategories(), data.getSortCatAlpha());
                        cat.init();
                        int iP = homeLayoutHandler.init();
                        if (iP == 1) {
                            SlidingActivity.setFragment("store", new TabsFragment(), null);
                        }
                        break;

                    case "webview":

                        // Webview page views also carry the target url as a second argument.
                        if (StaticConstant.lsNav.get(Itemcounter).getPage_title() != null && StaticConstant.lsNav.get(Itemcounter).getPage_title().length() != 0) {
                            UIApplication.ctHelper.eventPageView(StaticConstant.lsNav.get(Itemcounter).getPage_title(), StaticConstant.lsNav.get(Itemcounter).getData().getUrl());
                        } else {
                            UIApplication.ctHelper.eventPageView(StaticConstant.lsNav.get(Itemcounter).getTabTitle(), StaticConstant.lsNav.get(Itemcounter).getData().getUrl());
                        }
                        Bundle bun = new Bundle();
                        bun.putString("webname", StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        bun.putString("url", StaticConstant.lsNav.get(Itemcounter).getData().getUrl());
                        // web_bar defaults to "0" when the entry has none. The tag is the tab
                        // title rather than a fixed string, so each webview entry gets its own
                        // tag.
                        if (StaticConstant.lsNav.get(Itemcounter).getData().getWeb_bar() != null) {
                            bun.putString("web_bar", StaticConstant.lsNav.get(Itemcounter).getData().getWeb_bar());
                        } else {
                            bun.putString("web_bar", "0");
                        }
                        SlidingActivity.setFragment(StaticConstant.lsNav.get(Itemcounter).getTabTitle(), new WebviewFragmentSlide(), bun);
                        break;
                    case "store_web":
                        Bundle bunweb = new Bundle();
                        bunweb.putString("webname", StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        // Store-web entries take their url from the platform data's shop url
                        // instead of the entry's own url, and they add the tab name to the Bundle.
                        bunweb.putString("url", StaticConstant.lsNav.get(Itemcounter).getData().getPlatformData().getShopUrl());
                        bunweb.putString("tabname", StaticConstant.lsNav.get(Itemcounter).getTabTitle());

                        if (StaticConstant.lsNav.get(Itemcounter).getPage_title() != null && StaticConstant.lsNav.get(Itemcounter).getPage_title().length() != 0) {
                            UIApplication.ctHelper.eventPageView(StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        } else {
                            UIApplication.ctHelper.eventPageView(StaticConstant.lsNav.get(Itemcounter).getTabTitle());
                        }
                        if (StaticConstant.lsNav.get(Itemcounter).getData().getWeb_bar() != null) {
                            bunweb.putString("web_bar", StaticConstant.lsNav.get(Itemcounter).getData().getWeb_bar());
                        } else {
                            bunweb.putString("web_bar", "0");
                        }
                        SlidingActivity.setFragment(StaticConstant.lsNav.get(Itemcounter).getTabTitle(), new WebviewFragmentSlide(), bunweb);
                        break;
                    case "zopim":
                        Bundle bunz = new Bundle();
                        bunz.putString("webname", StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        // The zopim and hotline entries open only when the entry has data;
                        // otherwise the branch breaks and the current fragment stays.
                        if (StaticConstant.lsNav.get(Itemcounter).getData() != null) {
                            bunz.putString("acc_key", StaticConstant.lsNav.get(Itemcounter).getData().getAccount_key());
                            SlidingActivity.setFragment(StaticConstant.lsNav.get(Itemcounter).getTabTitle(), new ZopimFragmentSlide(), bunz);
                        }
                        break;
                    case "hotline":
                        Bundle bunh = new Bundle();
                        bunh.putString("webname", StaticConstant.lsNav.get(Itemcounter).getPage_title());

                        if (StaticConstant.lsNav.get(Itemcounter).getData() != null) {
                            bunh.putString("app_id", StaticConstant.lsNav.get(Itemcounter).getData().getHotlineApplicationID());
                            bunh.putString("app_key", StaticConstant.lsNav.get(Itemcounter).getData().getHotlineApplicationKey());
                            SlidingActivity.setFragment(StaticConstant.lsNav.get(Itemcounter).getTabTitle(), new HotlineFragmentSlide(), bunh);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Asks for confirmation before opening the dialer with the number prefilled. ACTION_DIAL does
     * not place the call itself. The dialog is not cancelable, so only its yes and no buttons
     * close it.
     */
    public static void dialCall(final String phoneNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setMessage("Call " + phoneNo + " ?")
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setCancelable(false)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public static void openBrowser(String uri) {

        // Hands the uri to whichever app handles VIEW for it; the scheme in the string decides
        // which app that is, and a uri no app handles opens nothing.
        Intent viewIntent =
                new Intent("android.intent.action.VIEW",
                        Uri.parse(uri));
        try {
            context.startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void sendSMS(String phoneNo) {

        // Uri.fromParts treats the number as the scheme-specific part and encodes it, so
        // characters such as '+' or spaces are kept rather than parsed as uri syntax.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNo, null));
        context.startActivity(smsIntent);
    }

    /**
     * The argument is the recipient address: for an address X the uri becomes mailto:X.
     * ACTION_SENDTO with a mailto uri limits the chooser to apps that handle mailto.
     */
    public static void sendEmail(String Msg) {

        String uriText = "mailto:" + Msg;
        Uri uri = Uri.parse(uriText);
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(uri);
        context.startActivity(Intent.createChooser(emailIntent, "Email"));
    }

    /**
     * Shares a plain-text store-page link built from this app's package name, with a subject that
     * includes the app name from resources.
     */
    public static void share() {
        String shareStringCustom = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareStringCustom);
        String subject = "Check out " + context.getString(R.string.app_name) + " App !";
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(Intent.createChooser(shareIntent, "Choose an Email client :"));
    }

    /**
     * Opens the store listing through the market: scheme. When no installed app handles that
     * scheme, the ActivityNotFoundException is caught and nothing is shown.
     */
    public static void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Shows a loading toast, then asks the Button SDK for an action matching btnKey in btnctx. A
     * returned action opens its preview. When there is no action, the dialog text depends on
     * connectivity: the switch-on-internet message when offline, otherwise the unavailable-service
     * message.
     */
    public static void launchButtonApp(String btnKey, ButtonContext btnctx) {

        Toast.makeText(context, context.getString(R.string.loadingmsg), Toast.LENGTH_SHORT).show();
        Button.getButton(context).getAction(btnKey, btnctx, new Button.ActionListener() {
            @Override
            public void onAction(AppAction appAction) {
                appAction.invokePreview(context);
            }

            @Override
            public void onNoAction() {
                if (!Utils.isNetworkAvailable(context))
                    showAlertDialogButton(context.getString(R.string.switchonInternet));
                else {
                    showAlertDialogButton(context.getString(R.string.unavaible_service));
                }

            }
        });
    }

    /**
     * Adds the watermark footer only once. The footer-count check keeps repeated checkFooter calls
     * from stacking footers.
     */
    private static void setFooter(Context context) {
        if (lsNavDrawer.getFooterViewsCount() == 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.activity_slide_footer, lsNavDrawer, false);
            ivInfoSplashPoweredBy = (ImageView) footer.findViewById(R.id.ivInfoSplashPoweredBy);
            // Same rule as the outer strip: the value "dark" selects the dark image, and anything
            // else selects the light one.
            if (preferenceHelper.getPreference(StaticConstant.ColorConfig.SbWatermark).equals("dark")) {
                ivInfoSplashPoweredBy.setImageDrawable(context.getResources().getDrawable(R.drawable.dark_watermark));
            } else {
                ivInfoSplashPoweredBy.setImageDrawable(context.getResources().getDrawable(R.drawable.light_watermark));
            }
            // Outside demo builds the tap is logged as a sidebar click before the website opens in
            // a browser.
            ivInfoSplashPoweredBy.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (!isDemo) {
                        UIApplication.gAnalytics.sendGenericEvent("sidebar", "click", "Website-http://www.vendor.example?ref=appsplash");
                    }
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse("http://www.vendor.example?ref=appsplash"));
                    context.startActivity(viewIntent);

                }
            });
            // Passing false for isSelectable keeps the footer out of the list's item clicks, so
            // only the image's own listener reacts to taps.
            lsNavDrawer.addFooterView(footer, null, false);

        }
    }

    /**
     * Clears the stored demo app key and resets the demo appearance and content preferences. It
     * then starts DemoControllerActivity and finishes this activity, so back does not return to
     * the old demo.
     */
    private static void logout(Activity activity) {
        preferenceHelper.saveName("appidKey", "");
        preferenceHelper.savePrefernce("imageUrlDemoURLICON", "");
        preferenceHelper.savePrefernce("Dbgcolor", "");
        preferenceHelper.savePrefernce("Dsplashtype", "0");
        preferenceHelper.savePrefernce("Dwatermark", "dark");
        preferenceHelper.savePrefernce("Diswhitelabel", "1");
        preferenceHelper.savePrefernce("Dappcontentkey", "");

        Intent intent = new Intent(activity, DemoControllerActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The list height only becomes known after layout, so footer placement is rechecked on every
     * window focus change as well as on resume.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        checkFooter();
    }

    /**
     * Order matters. context, activity and preferenceHelper are set before anything uses them,
     * colors are copied into ColorConfig before setToolBar paints with them, and Itemcounter is
     * resolved before setToolBar calls loadMenu. When init returns 0, neither Itemcounter nor the
     * toolbar and menu are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding);
        // Demo mode comes from a string resource that is compared case-insensitively with "true",
        // so "TRUE" also counts.
        if (getString(R.string.isdemo).equalsIgnoreCase("true")) {
            isDemo = true;
        } else {
            isDemo = false;
        }


        context = this;
        activity = this;

        databaseHelper = DatabaseHelper.getInstance(this);
        preferenceHelper = new PreferenceHelper(this);
        requestPermission(this);
        new FontStyle(this);
        titleToAlert = getString(R.string.app_name);

        // Only non-demo builds take appId from resources; in demo builds this method leaves appId
        // unchanged.
        if (!isDemo) {
            appId = getResources().getString(R.string.app_id);
        }
        UIApplication.gAnalytics.startAnalytics();
        if (!isDemo) {
            UIApplication.analytics.startLaunchCount();
        }
        fragmentManager = getSupportFragmentManager();

        String val = preferenceHelper.getPreference("tintColor");
        CustomLogger.showLog("india", "Color : " + val);
        // Color values are trimmed because Color.parseColor throws IllegalArgumentException on
        // surrounding whitespace, and these strings are parsed later in setToolBar and the menu
        // code.
        ColorConfig.tintedColor = val.trim();


        String topBarVal = preferenceHelper.getPreference(ColorConfig.TopBg);
        topBarVal = topBarVal.trim();
        ColorConfig.topBg = topBarVal;
        CustomLogger.showLog("india", "Color topbg : " + ColorConfig.topBg);
        String sideBarVal = preferenceHelper.getPreference(ColorConfig.SbBg);
        CustomLogger.showLog("india", "Color sidebarbanner : " + topBarVal);
        ColorConfig.sbBg = sideBarVal.trim();

        if (init() == 1) {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();

            try {

                // Only an intent that names the entry opens it; other extras (a push) keep the
                // saved home. The tab value is only logged here.
                if (bundle != null && bundle.containsKey("menu_active")) {

                    String menu = String.valueOf(bundle.getInt("menu_active"));
                    String tab = String.valueOf(bundle.getInt("tab_active"));
                    CustomLogger.showLog("leo", tab + " inside slide " + menu);
                    Itemcounter = Integer.parseInt(menu);

                } else {
                    CustomLogger.showLog("leo", " inside else itemcounter is 0 ");
                    // Otherwise the saved itemCounter preference is parsed. An empty value
                    // makes parseInt throw, and the catch below turns that case into 0.
                    Itemcounter = Integer.parseInt(preferenceHelper.getPreference("itemCounter"));

                }
            } catch (Exception ex) {
                CustomLogger.showLog("leo", " inside exception itemcounter is 0 :  " + ex.getMessage());
                if (preferenceHelper.getPreference("itemCounter").isEmpty())
                    Itemcounter = 0;
                else {
                    Itemcounter = Integer.parseInt(preferenceHelper.getPreference("itemCounter"));
                }
            }

            setToolBar();

        }
        // Called on every onCreate, whether or not init succeeded.
        AppRater.showRateDialog(this);

    }

    /**
     * Adds the sidebar logo as a list header only when sblogostatus is "1". It returns 1 when the
     * logo is off as well, and 0 only if a step threw, which stops setToolBar before the menu
     * loads.
     */
    private int setHeader(Context context) {

        boolean status = false;
        try {


            if (preferenceHelper.getPreference("sblogostatus").equals("1")) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The header must exist before loadMenu sets the adapter, because older Android
                // versions throw when addHeaderView follows setAdapter.
                View header = inflater.inflate(R.layout.activity_drawer_header, lsNavDrawer, false);
                LinearLayout rlapplogo1 = (LinearLayout) header.findViewById(R.id.rlapplogo1);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlapplogo1.getLayoutParams();
                ImageView imageview = (ImageView) header.findViewById(R.id.ivbarlogo2);
                imageview.setDrawingCacheEnabled(true);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, a decode fills only outWidth and outHeight and
                // allocates no pixels. Those two values are read right after SetMetricsImages to
                // learn the stored image's size.
                options.inJustDecodeBounds = true;
                Utils.SetMetricsImages(context, "sideimage", options);
                float w = options.outWidth;
                float h = options.outHeight;
                int px = Utils.dpToPx(220, context.getResources());


                float widthL = px;


                CustomLogger.showLog("alpha", "height :  " + h);
                CustomLogger.showLog("alpha", "width :  " + w);
                CustomLogger.showLog("alpha", "widthL :  " + widthL);

                // Scales the image to a 220dp width while keeping its aspect ratio. A 600x300
                // image has a ratio of 2, so if dpToPx returns 440 the view becomes 440 by 220
                // pixels.
                float ratio = w / h;

                w = widthL;

                h = widthL / ratio;

                CustomLogger.showLog("alpha", "after height :  " + h);
                CustomLogger.showLog("alpha", "after width :  " + w);
                CustomLogger.showLog("alpha", " after widthL :  " + widthL);


                imageview.setImageBitmap(Utils.loadImageFromStorage(context, "sideimage"));
                // CENTER_CROP with the computed size fills the header width; because the view
                // keeps the image's ratio, little or nothing is cropped.
                imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageview.setLayoutParams(new LinearLayout.LayoutParams((int) w, (int) h));
                lsNavDrawer.addHeaderView(header);
            }
            status = true;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            status = false;

        }
        return status ? 1 : 0;
    }

    /**
     * Shows the title and message captured by onNewIntent. On OK it follows the link in data with
     * the same substring routing that view intents use. The value "empty_link" means the
     * notification carried no link, so OK only closes the dialog.
     */
    private void showAlertDialog(final String data) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(titleToAlert)
                .setMessage(messageToAlert)
                .setPositiveButton(R.string.okString,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                if (!data.contains("empty_link")) {

                                    // The checks are independent, not else-if, so a link
                                    // containing several of these words runs every matching loader
                                    // in this order.
                                    if (data.contains("tab")) {
                                        loadDeepLinkTab(data);
                                    }
                                    if (data.contains("sidebar")) {
                                        loadSidebar(data);
                                    }
                                    if (data.contains("product")) {
                                        loadproduct(data);
                                    }
                                    if (data.contains("categories")) {
                                        loadCategory(data);
                                    }
                                }
                            }
                        });
        builder.show();
    }

    /**
     * A single-button message dialog used by launchButtonApp. It is static because it runs from
     * the SDK callbacks through the static context.
     */
    private static void showAlertDialogButton(String data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setMessage(data)
                .setPositiveButton(R.string.okString,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();

                            }
                        });
        builder.show();
    }

    @Override
    protected void onResume() {
        // Rechecks watermark placement on return to the screen. Outside demo builds it also
        // resumes the analytics session before the superclass call.
        checkFooter();
        if (!isDemo) {
            UIApplication.analytics.Resume();
        }
        super.onResume();


    }

    /**
     * Inflates the toolbar menu, stores its items in the static fields, tints every icon with
     * ColorConfig.top_text and styles the search view. The banner-search and close items start
     * hidden. The listeners keep the action bar in step with the search view: opening the search
     * hides sort, display and the title and switches to a light background, and closing restores
     * them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        actionBar = getSupportActionBar();
        getMenuInflater().inflate(R.menu.menu_slide, menu);
        // The Menu is kept in a static field, so it refers to the menu of the latest activity that
        // created one.
        this.menu = menu;
        itemSortMenu = menu.findItem(R.id.sortMenu);
        itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        itemSearchMenu = menu.findItem(R.id.SearchMenu);
        itemCloseMenu = menu.findItem(R.id.CloseMenu);
        itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);
        Drawable bannerSearchDrawable = context.getResources().getDrawable(R.drawable.ic_search_white_24dp);
        // MULTIPLY tinting on a white icon yields the tint color itself: each white channel (255)
        // scaled by the top_text channel gives the top_text value.
        bannerSearchDrawable.setColorFilter(Color.parseColor(ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
        itemBannerSearchMenu.setIcon(bannerSearchDrawable);
        itemBannerSearchMenu.setVisible(false);
        Drawable closeDrawable = context.getResources().getDrawable(R.drawable.ic_info_close);
        closeDrawable.setColorFilter(Color.parseColor(ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
        itemCloseMenu.setIcon(closeDrawable);
        itemCloseMenu.setVisible(false);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_sort);
        drawable.setColorFilter(Color.parseColor(ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
        itemSortMenu.setIcon(drawable);
        Drawable searchDrawable = context.getResources().getDrawable(R.drawable.ic_search_white_24dp);
        searchDrawable.setColorFilter(Color.parseColor(ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
        itemSearchMenu.setIcon(searchDrawable);
        srvSearchView = (SearchView) itemSearchMenu.getActionView();
        srvSearchView.setQueryHint(getResources().getString(R.string.search));
        srvSearchView.setIconifiedByDefault(true);
        flagSearch = false;
        final EditText editext = (EditText) srvSearchView.findViewById(R.id.search_src_text);
        // The query text is forced to black and the hint to grey, because the search plate behind
        // them is painted light rather than in the toolbar color.
        editext.setTextColor(getResources().getColor(R.color.black));
        TextView tv = (TextView) srvSearchView.findViewById(R.id.search_src_text);
        tv.setHintTextColor(Color.parseColor("#FF929292"));
        ImageView searchButton = (ImageView) srvSearchView.findViewById(R.id.search_button);
        searchDrawable.setColorFilter(Color.parseColor(ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
        searchButton.setImageDrawable(searchDrawable);
        ImageView im = (ImageView) srvSearchView.findViewById(R.id.search_close_btn);
        im.setImageResource(R.drawable.ic_close_grey600_24dp);
        View searchPlate = srvSearchView.findViewById(R.id.search_plate);
        if (searchPlate != null)
            searchPlate.setBackgroundColor(Color.parseColor("#FFF8F8F8"));
        View v = srvSearchView.findViewById(R.id.search_src_text);

        String stringSearch = getString(R.string.search);
        try {
            // Builds an icon-plus-text hint through reflection. Any failure here is printed, and
            // the hint already set by setQueryHint stays.
            Class<?> clazz = Class.forName("android.widget.SearchView$SearchAutoComplete");
            // The hint starts with three spaces. The span over index 1 to 2 replaces the middle
            // space with the icon, leaving one space before and one after it.
            SpannableStringBuilder stopHint = new SpannableStringBuilder("   ");
            stopHint.append(stringSearch);
            // Add the icon as an spannable
            Drawable searchIcon = getResources().getDrawable(R.drawable.ic_search_grey600_24dp);
            Method textSize = clazz.getMethod("getTextSize");
            // The icon is sized to 1.25 times the text size: a 32px text size gives a 40px square
            // icon.
            int size = (int) (((Float) textSize.invoke(v)).floatValue() * 1.25);
            searchIcon.setBounds(0, 0, size, size);
            stopHint.setSpan(new ImageSpan(searchIcon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Set the new hint text
            Method setHint = clazz.getMethod("setHint", CharSequence.class);
            setHint.invoke(v, stopHint);
        } catch (Exception n) {
            n.printStackTrace();
        }
        try {
            // Looks up the cursor view by a framework identifier. If no view matches, the
            // resulting exception is caught and logged, and the default cursor stays.
            final int getcursorId = getResources().getIdentifier("android:id/mCursorDrawableRes", null, null);
            View cu = srvSearchView.findViewById(getcursorId);
            cu.setBackgroundResource(R.drawable.cursor);
        } catch (Exception w) {
            CustomLogger.showLog("india", "error occured in cursor data");

        }

        srvSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The query is reported only when the field loses focus, so each search is sent
                // once with its final text rather than on every keystroke.
                if (hasFocus == false) {
                    CustomLogger.showLog("search", "focus changed " + editext.getText());
                    UIApplication.ctHelper.eventAppSearch(editext.getText().toString());
                }
            }
        });

        // Returning false lets the SearchView perform its own collapse after the toolbar is
        // restored here. The menu icon is retinted because the search-click listener disabled the
        // home indicator.
        srvSearchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                itemSortMenu.setVisible(true);
                itemDisplayMenu.setVisible(true);
                tvAppName.setVisibility(View.VISIBLE);
                flagSearch = false;
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDefaultDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                tvAppName.setVisibility(View.VISIBLE);
                Drawable d = context.getResources().getDrawable(R.drawable.ic_menu_white_24dp);
                d.setColorFilter(Color.parseColor(ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
                actionBar.setHomeAsUpIndicator(d);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(ColorConfig.topBg)));
                return false;
            }
        });

        srvSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemSortMenu.setVisible(false);
                itemDisplayMenu.setVisible(false);
                // flagSearch is set here and cleared only in onClose, so onBackPressed sees the
                // search as open until the view actually closes.
                flagSearch = true;
                tvAppName.setVisibility(View.GONE);
                v.requestFocus();
                actionBar.setDisplayShowCustomEnabled(false);

                tvAppName.setVisibility(View.GONE);
                actionBar.setDefaultDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFF8F8F8")));

                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFF8F8F8")));

            }

        });

        return true;
    }

    /**
     * Repeats onCreate's color loading from preferences into ColorConfig. Anything painted
     * afterwards uses the new values, while views already painted keep their old colors.
     */
    public void setTintedColor() {

        String val = preferenceHelper.getPreference("tintColor");
        CustomLogger.showLog("india", "Color : " + val);
        ColorConfig.tintedColor = val.trim();

        String topBarVal = preferenceHelper.getPreference(ColorConfig.TopBg);
        CustomLogger.showLog("india", "Color topbg : " + topBarVal);
        topBarVal = topBarVal.trim();
        ColorConfig.topBg = topBarVal;
        String sideBarVal = preferenceHelper.getPreference(ColorConfig.SbBg);
        CustomLogger.showLog("india", "Color sidebarbanner : " + topBarVal);
        ColorConfig.sbBg = sideBarVal.trim();

    }

    /**
     * Binds the views used by the static helpers and sets defaults. It returns 0 if any lookup or
     * preference read threw, and onCreate then skips both Itemcounter resolution and setToolBar.
     */
    private int init() {
        boolean flag = false;
        try {
            toolbar = (Toolbar) findViewById(R.id.tbApp);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.dlsApp);
            tvAppName = (TextView) findViewById(R.id.tvAppName);
            lsNavDrawer = (ListView) findViewById(R.id.lsMenu);
            rldrawerContainer = (RelativeLayout) findViewById(R.id.rldrawerContainer);
            ivInfoSplashPoweredByOut = (ImageView) findViewById(R.id.ivInfoSplashPoweredByOut);
            lltabbaroutside = (LinearLayout) findViewById(R.id.rloutpower);
            // The outer watermark strip opens the same website as the footer image, but this tap
            // is not logged.
            lltabbaroutside.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.vendor.example?ref=appsplash"));
                    startActivity(viewIntent);
                }
            });

            // The default is saved only when no DisplayTypeValue exists, so a value the user
            // already chose is never overwritten.
            if (preferenceHelper.getName("DisplayTypeValue") == null) {
                preferenceHelper.saveName("DisplayTypeValue", "15");
            }
            // top_text is loaded here, before setToolBar and onCreateOptionsMenu pass it to
            // Color.parseColor.
            ColorConfig.top_text = preferenceHelper.getPreference(ColorConfig.Top_text);
            flag = true;

        } catch (Exception e) {
            CustomLogger.showLog("Error", e.getMessage());
            flag = false;
        }
        return flag ? 1 : 0;
    }

    void setToolBar() {

        // The divider is a 0.02 darker shade of the sidebar background.
        lsNavDrawer.setDivider(new ColorDrawable(Color.parseColor(Utils.darkColor(preferenceHelper.getPreference(ColorConfig.SbBg), 0.02f))));
        // setHeader runs before setList and loadMenu: the header has to exist before loadMenu sets
        // the adapter, and lsNav has to be rebuilt before loadMenu indexes it. If either step
        // returns 0, none of the title, color or drawer setup below runs.
        if (setHeader(this) == 1 && setList() == 1) {
            loadMenu();
            String appName;
            // The app name key follows the same demo rule as the whitelabel preference: DemoHash
            // applies only when both isDemo and isDemoActive are set.
            if (isDemo) {
                if (isDemoActive) {
                    appName = preferenceHelper.getPreference(DemoHash.Appname);
                } else {
                    appName = preferenceHelper.getPreference(Hash.Appname);
                }
            } else {
                appName = preferenceHelper.getPreference(Hash.Appname);

            }
            tvAppName.setText(appName);
            tvAppName.setTypeface(FontStyle.lightFont);
            CustomLogger.showLog("color", "top_text : " + ColorConfig.top_text);
            tvAppName.setTextColor(Color.parseColor(ColorConfig.top_text));
            toolbar.setBackgroundColor(Color.parseColor(ColorConfig.topBg));
            CustomLogger.showLog("color", "inside sidebar banner : " + ColorConfig.sbBg);
            rldrawerContainer.setBackgroundColor(Color.parseColor(ColorConfig.sbBg));
            // Calling syncState on each open and close keeps the toggle's indicator consistent
            // with the drawer state.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                    R.string.drawer_open, R.string.drawer_close) {

                public void onDrawerClosed(View v) {
                    super.onDrawerClosed(v);
                    syncState();
                }

                public void onDrawerOpened(View v) {
                    super.onDrawerOpened(v);
                    syncState();
                }
            };
            Drawable menuDrawable = getResources().getDrawable(R.drawable.ic_menu_white_24dp);
            menuDrawable.setColorFilter(Color.parseColor(ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
            // The default drawer indicator is turned off so that the tinted menu icon appears as
            // the home-as-up indicator in its place.
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            mDrawerToggle.setHomeAsUpIndicator(menuDrawable);
            mDrawerLayout.setDrawerListener(mDrawerToggle);

            setSupportActionBar(toolbar);
            // The title is disabled because tvAppName shows the app name inside the toolbar.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(ColorConfig.topBg)));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(menuDrawable);
            mDrawerToggle.syncState();
        }
    }

    @Override
    protected void onPause() {
        if (!isDemo) {
            UIApplication.analytics.Pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Outside demo builds, destruction stops and reports the analytics session and resets the
        // saved scroll index to "0", so the next launch starts at the top.
        if (!isDemo) {
            UIApplication.analytics.Stop();
            UIApplication.analytics.display();
            preferenceHelper.savePrefernce("scrollindex", "0");

        }
        super.onDestroy();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle is synced after state restoration, once the drawer's open or closed state is
        // known.
        mDrawerToggle.syncState();


        // The system does not call onNewIntent for the intent that created the activity, so it is
        // called here to handle launch deep links and notification extras like later intents.
        onNewIntent(getIntent());

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so items this switch does not handle are still reported as
        // consumed.
        switch (item.getItemId()) {
            // The home button toggles the drawer by its current state rather than always opening
            // it.
            case android.R.id.home:
                if (mDrawerLayout.isDrawerOpen(rldrawerContainer)) {
                    mDrawerLayout.closeDrawer(rldrawerContainer);
                } else {
                    openDrawer();
                }
                break;
            case R.id.sortMenu:
                UIApplication.gAnalytics.sendGenericEvent("Home Screen", "click", "sort");
                // Sort and display-type taps are passed to static methods of HomeFragmentSlide,
                // and the close item to InfoFragmentSlide.
                HomeFragmentSlide.showAlertDialogSort();
                break;
            case R.id.displaytypeMenu:
                UIApplication.gAnalytics.sendGenericEvent("Home Screen", "click", "displaytype");
                HomeFragmentSlide.displaytypeMenu(item);
                break;
            case R.id.CloseMenu:

                InfoFragmentSlide.closeMap(item);
                break;
            case R.id.BannerSearchMenu:
                // Banner search opens LoadActivity with fragment code 3001 and the SearchBanner
                // flag. It goes through startNew so the current menu position travels along.
                Intent intent = new Intent(this, LoadActivity.class);
                Bundle b = new Bundle();
                b.putInt("fragmentToLoad", 3001);
                b.putInt("SearchBanner", 1);
                intent.putExtra("bundle", b);
                startNew(intent);

                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Adds the active menu position to the outgoing intent, plus the current tab index when the
     * active entry is a store. These are the menu_active and tab_active keys that onCreate reads.
     * For a store entry, TabsFragment.mTabHost must already exist.
     */
    public void startNew(Intent intent) {

        CustomLogger.showLog("delta", "reached into the startACTIVITY");
        intent.putExtra("menu_active", Itemcounter);
        if (StaticConstant.lsNav.get(Itemcounter).getModuleType().equalsIgnoreCase("store")) {
            int tabvalue = TabsFragment.mTabHost.getCurrentTab();
            intent.putExtra("tab_active", tabvalue);
            CustomLogger.showLog("leo", tabvalue + "inside start");
        }
        startActivity(intent);

    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(rldrawerContainer);
    }

    /**
     * Rebuilds lsNav from the stored list, using Dlistkey only when a demo preview is active.
     * Entries without data are dropped: stored entries A (with data), B (null) and C (with data)
     * become A and C, so index 1 means C. The rate, share and demo entries are appended after
     * filtering, so they stay despite having null data. It returns 0 if a step threw.
     */
    private int setList() {
        boolean flagList = false;
        try {
            if (isDemo) {
                if (isDemoActive) {
                    StaticConstant.lsNav = preferenceHelper.getPreferenceList("Dlistkey");
                } else {
                    StaticConstant.lsNav = preferenceHelper.getPreferenceList("listkey");
                }
            } else {
                StaticConstant.lsNav = preferenceHelper.getPreferenceList("listkey");

            }

            int list_count = StaticConstant.lsNav.size();
            ArrayList<Appcontent> temp = new ArrayList<Appcontent>();
            CustomLogger.showLog("List", "list length : " + list_count);
            for (int i = 0; i < list_count; i++) {
                CustomLogger.showLog("List", i + " : " + StaticConstant.lsNav.get(i).getTabTitle());
                if (StaticConstant.lsNav.get(i).getData() != null) {
                    CustomLogger.showLog("List", StaticConstant.lsNav.get(i).getTabTitle() + "is not null");
                    temp.add(StaticConstant.lsNav.get(i));
                }
            }
            StaticConstant.lsNav = temp;


            // Rate and share entries are added only when no demo preview is active and their
            // preferences are exactly "1".
            if (!isDemoActive) {
                if (preferenceHelper.getPreference("apprating").equals("1")) {
                    Appcontent rate = new Appcontent();
                    rate.setTabTitle(getString(R.string.rates));
                    rate.setTabIcon("fa_star");
                    rate.setTabIconUnicode("f005");
                    rate.setIsHome("0");
                    rate.setStatus("1");
                    rate.setContentType("rate");
                    rate.setModuleType("rate");
                    rate.setData(null);
                    StaticConstant.lsNav.add(rate);
                }

                if (preferenceHelper.getPreference("appsharing").equals("1")) {
                    Appcontent share = new Appcontent();
                    share.setTabTitle(getString(R.string.share));
                    share.setTabIcon("fa_share");
                    share.setTabIconUnicode("f064");
                    share.setIsHome("0");
                    share.setStatus("1");
                    share.setContentType("share");
                    share.setModuleType("share");
                    share.setData(null);
                    StaticConstant.lsNav.add(share);
                }
            }


            // Added last, so the demo exit entry always sits at the end of the drawer. Its module
            // type "demo" makes loadMenu call logout.
            if (isDemo && isDemoActive) {
                String demoTitle = getResources().getString(R.string.btn_demoapp);
                Appcontent demo = new Appcontent();
                demo.setTabTitle(demoTitle);
                demo.setTabIcon("fa-logout");
                demo.setTabIconUnicode("f08b");
                demo.setIsHome("0");
                demo.setStatus("1");
                demo.setContentType("demo");
                demo.setModuleType("demo");
                demo.setData(null);
                StaticConstant.lsNav.add(demo);
            }


            CustomLogger.showLog("alpha", "lsNav count : " + StaticConstant.lsNav.size());
            flagList = true;


        } catch (Exception e) {
            CustomLogger.showLog("List", "asdasda :" + e.getMessage() + " dssdfsf " + e.getCause());
            flagList = false;
        }
        return flagList ? 1 : 0;
    }

    /**
     * Back depends on the active entry's module type. In demo builds a store entry collapses an
     * open search or otherwise returns to DemoControllerActivity, while outside demo builds it
     * kills the whole process. Content modules pass back to their fragment's static backpressed
     * handler. The superclass is never called, so other module types ignore back.
     */
    @Override
    public void onBackPressed() {

        Appcontent smenu = StaticConstant.lsNav.get(Itemcounter);
        switch (smenu.getModuleType()) {
            case "store":
                if (isDemo) {
                    if (flagSearch) {
                        srvSearchView.setIconified(true);
                        if (srvSearchView.isActivated() == true) {
                            srvSearchView.setIconified(true);
                        }
                    } else {
                        Intent intent = new Intent(this, DemoControllerActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
            case "markdown":
                ATFragmentSlide.backpressed();
                break;
            case "html":
                HTMLFragmentSlide.backpressed();
                break;
            case "webview":
                WebviewFragmentSlide.backpressed();
                break;
            case "store_web":
                WebviewFragmentSlide.backpressed();
                break;
            case "blog":
                BlogWebFragment.backpressed();
                break;
            case "demo":
                Intent intent = new Intent(this, DemoControllerActivity.class);
                this.startActivity(intent);
                finish();
                break;
            default:
                break;

        }
    }

    public String getTvAppName() {
        // The cast assumes the title view holds a String, which holds for text set through setText
        // with a String as in setToolBar.
        return (String) tvAppName.getText();
    }

    /**
     * Static so that fragments can retitle the toolbar. It needs init to have bound tvAppName.
     */
    public static void setTvAppName(String text) {
        tvAppName.setText(text);
    }

    /**
     * Handles deep links from view intents and notification extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        String deepLinkData;
        CustomLogger.showLog("notification", "onNewIntent");
        // A view intent (with or without extras) is a deep link: the part of its data after "://"
        // is routed by substring, so "tab/cart" reaches loadDeepLinkTab and "sidebar/Contact"
        // reaches loadSidebar. Other intents with extras are notifications. Their message and title
        // keys fill the alert fields, and the wzrk_dl extra, when present, supplies the link
        // followed from the dialog.
        if (intent.getExtras() == null || Intent.ACTION_VIEW.equals(intent.getAction())) {

            String action = intent.getAction();
            String data = intent.getDataString();
            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                String[] dataString = data.split("://");
                if (dataString[1].contains("tab")) {
                    loadDeepLinkTab(dataString[1]);
                }
                if (dataString[1].contains("sidebar")) {
                    loadSidebar(dataString[1]);
                }if (dataString[1].contains("product")) {
                    loadproduct(dataString[1]);
                }if (dataString[1].contains("categories")) {
                    loadCategory(dataString[1]);
                }


            }

        } else {
            preferenceHelper.savePrefernceBoolean("flagToDisplay",true);
            deepLinkData = "empty_link";
            Bundle extras = intent.getExtras();
            // Keys are compared case-insensitively, and each alert field is written only when its
            // key is present. All other keys are only logged.
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (key.equalsIgnoreCase("nm")) {
                    CustomLogger.showLog("notification ", "message = " + value.toString());

                    messageToAlert = value.toString();

                }
                if (key.equalsIgnoreCase("nt")) {
                    titleToAlert = value.toString();
                    CustomLogger.showLog("notification ", "title = " + value.toString());

                }
                CustomLogger.showLog("notification ", "hgjkbh  : " + String.format(" %s %s ", key, value.toString()));
            }
            if (extras.containsKey("wzrk_dl")) {

                // Keeps only the part after "://" so the dialog's routing sees the same form as a
                // view-intent link.
                deepLinkData = extras.getString("wzrk_dl").split("://")[1];
            }
            // The dialog, and any navigation through it, appears only when a message is available.
            if (!TextUtils.isEmpty(messageToAlert)) {
                showAlertDialog(deepLinkData);
            }
        }

    }

    /**
     * Acts only when lsNav contains a store entry. The path is split on '/', and the second
     * segment must be all digits: "categories/12" gives linkedTo "12". For a category found in the
     * local database, a count of 0 opens LoadActivity with code 3001 and category_id; any other
     * count uses code 3002 with load set to the id.
     */
    private void loadCategory(String dataString) {
        boolean flagItem = false;
        if (dataString != null && !dataString.isEmpty()) {
            for (int i = 0; i < StaticConstant.lsNav.size(); i++) {
                // flagItem ends false as soon as any store entry is found, and true only when the
                // loop passed entries without finding one.
                if (StaticConstant.lsNav.get(i).getModuleType().contains("store")) {
                    flagItem = false;
                    break;
                } else {
                    flagItem = true;
                }
            }
            if (flagItem) return;
            String[] data = dataString.split("/");
            if (data[1].matches("^[0-9]*$") && data[1] != null) {
                String linkedTo = data[1];
                boolean flag = databaseHelper.isCategoryAvailable(linkedTo);
                if (flag) {
                    int count = databaseHelper.getCategoryCount(linkedTo);
                    String categoryName = databaseHelper.getCategoryName(linkedTo);
                    CustomLogger.showLog("Banner", " banner count: " + count + " category name " + categoryName);
                    if (count == 0) {
                        Bundle b = new Bundle();
                        b.putInt("category_id", Integer.parseInt(linkedTo));
                        b.putString("category", "category");
                        b.putString("name", categoryName);
                        b.putInt("fragmentToLoad", 3001);
                        Intent intent = new Intent(this, LoadActivity.class);
                        intent.putExtra("bundle", b);
                        startNew(intent);
                    } else {
                        Bundle bun = new Bundle();
                        bun.putInt("load", Integer.parseInt(linkedTo));
                        bun.putString("name", categoryName);
                        bun.putInt("fragmentToLoad", 3002);
                        Intent intent = new Intent(this, LoadActivity.class);
                        intent.putExtra("bundle", bun);

                        startNew(intent);
                    }

                }
            }
        }
    }

    //load product
    private void loadproduct(String dataString) {
        boolean flagItem = false;
        // Same store check as loadCategory. "product/42" gives the id "42", and the product screen
        // (code 3000) opens only when the local database returns at least one row for it.
        if (dataString != null && !dataString.isEmpty()) {
            for (int i = 0; i < StaticConstant.lsNav.size(); i++) {
                if (StaticConstant.lsNav.get(i).getModuleType().contains("store")) {
                    flagItem = false;
                    break;
                } else {
                    flagItem = true;
                }
            }
            if (flagItem) return;
            String[] data = dataString.split("/");
            if (data[1].matches("^[0-9]*$") && data[1] != null) {
                Cursor c = databaseHelper.getProductData(data[1]);
                if (c != null && c.getCount() != 0) {
                    Bundle b = new Bundle();
                    b.putString("product_Id", data[1]);
                    b.putInt("fragmentToLoad", 3000);
                    Intent intent = new Intent(activity, LoadActivity.class);
                    intent.putExtra("bundle", b);
                    startNew(intent);
                }
                if (c != null) c.close();
            }
        }
    }

    /**
     * Matches the second path segment against tab titles with contains, so "sidebar/Cont" matches
     * a "Contact" entry, and the first match wins. Nothing happens when no title matches or the
     * match is already the active entry. Otherwise an action entry starts its intent and a page
     * entry becomes the active one, as a tap on its drawer row does.
     */
    private void loadSidebar(String dataString) {
        boolean flagItem = false;
        if (dataString != null && !dataString.isEmpty()) {
            String tabName = dataString.split("/")[1];
            int i;
            for (i = 0; i < StaticConstant.lsNav.size(); i++) {
                if (StaticConstant.lsNav.get(i).getTabTitle().contains(tabName)) {
                    flagItem = false;
                    break;
                } else {
                    flagItem = true;
                }
            }
            if (flagItem) return;
            else {
                if (Itemcounter != i) {

                    int position = i;
                    String modevalue = StaticConstant.lsNav.get(position).getModuleType();
                    // Email, message, call and externallink entries act through intents instead of
                    // fragments and report their own analytics event with the target.
                    switch (modevalue) {
                        case "email":
                            if ((!isDemo)) {
                                UIApplication.gAnalytics.sendGenericEvent("sidebar", "click", "email" + "-" + StaticConstant.lsNav.get(position).getData().getEmail());
                            }
                            UIApplication.ctHelper.eventPageView(StaticConstant.lsNav.get(position).getPage_title(), StaticConstant.lsNav.get(position).getData().getEmail());
                            DataContent dataemail = StaticConstant.lsNav.get(position).getData();
                            sendEmail(dataemail.getEmail());
                            break;
                        case "message":
                            if (!isDemo) {
                                UIApplication.gAnalytics.sendGenericEvent("sidebar", "click", "message" + "-" + StaticConstant.lsNav.get(position).getData().getPhone_number());
                            }
                            DataContent datasms = StaticConstant.lsNav.get(position).getData();
                            sendSMS(datasms.getPhone_number());
                            break;
                        case "call":
                            if (!isDemo) {
                                UIApplication.gAnalytics.sendGenericEvent("sidebar", "click", "call" + "-" + StaticConstant.lsNav.get(position).getData().getPhone_number());
                            }
                            DataContent dataCall = StaticConstant.lsNav.get(position).getData();
                            dialCall(dataCall.getPhone_number());
                            break;
                        case "externallink":
                            if (!isDemo) {
                                UIApplication.gAnalytics.sendGenericEvent("sidebar", "click", "externallink" + "-" + StaticConstant.lsNav.get(position).getData().getUrl());
                            }
                            UIApplication.ctHelper.eventPageView(StaticConstant.lsNav.get(position).getPage_title(), StaticConstant.lsNav.get(position).getData().getUrl());
                            DataContent datalink = StaticConstant.lsNav.get(position).getData();
                            openBrowser(datalink.getUrl());
                            break;
                        default:
                            Itemcounter = position;
                            SlidingActivity.loadMenu();
                            break;
                    }
                }
            }

        } else {
            return;
        }
    }

    /**
     * The loop leaves i at the first store entry. When the store is not the active entry, this
     * repeats loadMenu's store setup and opens TabsFragment with menu_active and tab_active
     * arguments; when it already is, the live tab host switches tabs directly. Tab indexes are
     * home 0, category 1, favorite 2 and cart 3, so "tab/cart" gives 3.
     */
    private void loadDeepLinkTab(String dataString) {
        boolean flagItem = false;
        if (dataString != null && !dataString.isEmpty()) {
            int i;
            for (i = 0; i < StaticConstant.lsNav.size(); i++) {
                if (StaticConstant.lsNav.get(i).getModuleType().contains("store")) {
                    flagItem = false;
                    break;
                } else {
                    flagItem = true;
                }
            }
            if (flagItem) return;
            else {

                CustomLogger.showLog("notification", "data flagItem is false  < val i : " + i + " > ");
                if (Itemcounter != i) {
                    CustomLogger.showLog("notification", "ItemCounter != i < val i : " + i + " > < val ItemC : " + Itemcounter + " >");
                    Itemcounter = i;
                    DataContent data = StaticConstant.lsNav.get(Itemcounter).getData();
                    if (StaticConstant.lsNav.get(Itemcounter).getPage_title() != null) {
                        preferenceHelper.savePrefernce("StoreTitleName", "" + StaticConstant.lsNav.get(Itemcounter).getPage_title());
                    } else {
                        preferenceHelper.savePrefernce("StoreTitleName", "");
                    }
                    if (data.getEnableCallForPricing() != null) {
                        if (data.getEnableCallForPricing().equals("1")) {
                            preferenceHelper.savePrefernce("callforPricing", "true");
                            preferenceHelper.savePrefernce("phoneforPricing", data.getContactForPricing());
                        } else {
                            preferenceHelper.savePrefernce("callforPricing", "false");
                            preferenceHelper.savePrefernce("phoneforPricing", "");
                        }
                    }

                    HomeLayout HL = data.getHomeLayout();
                    HomeLayoutHandler homeLayoutHandler = new HomeLayoutHandler(HL, context);
                    CateHandler cat = new CateHandler(context, data.getHiddenCategories(), data.getSortCatAlpha());
                    cat.init();
                    int iP = homeLayoutHandler.init();
                    if (iP == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("menu_active", Itemcounter);
                        // Each later match overwrites tab_active, so the last matching word wins.
                        // When no word matches, tab_active is left out of the Bundle.
                        if (dataString.contains("home")) {
                            bundle.putInt("tab_active", 0);
                        }
                        if (dataString.contains("category")) {
                            bundle.putInt("tab_active", 1);
                        }
                        if (dataString.contains("favorite")) {
                            bundle.putInt("tab_active", 2);
                        }
                        if (dataString.contains("cart")) {
                            bundle.putInt("tab_active", 3);
                        }
                        SlidingActivity.setFragment("store", new TabsFragment(), bundle);

                    }
                } else {
                    // The store is already showing in this branch, so TabsFragment's static tab
                    // host exists and can be switched without a new fragment.
                    if (dataString.contains("home")) {
                        TabsFragment.mTabHost.setCurrentTab(0);
                    }
                    if (dataString.contains("category")) {
                        TabsFragment.mTabHost.setCurrentTab(1);
                    }
                    if (dataString.contains("favorite")) {
                        TabsFragment.mTabHost.setCurrentTab(2);
                    }
                    if (dataString.contains("cart")) {
                        TabsFragment.mTabHost.setCurrentTab(3);
                    }
                }
            }

        } else {
            return;
        }
    }

    //Check for permissions

    private void requestPermission(Context context) {
        // Requests fine location and external-storage read together, asking only for those not yet
        // granted. Nothing is requested when both are already held, and the answer arrives in
        // onRequestPermissionsResult under REQUEST_ID_MULTIPLE_PERMISSIONS.
        int storagePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // Prefilling both permissions as granted means a permission left out of this
                // request, because it was already held, still counts as granted in the check
                // below.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initialize the map with both permissions
                perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // An empty grantResults array, as when the request is interrupted, skips all
                    // handling. Otherwise each returned result overwrites its prefilled entry.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for both permissions
                    if (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // process the normal flow
                    } else {
                        // When the system would still show a rationale, the dialog's OK asks
                        // again. Otherwise the user chose not to be asked again, and only a toast
                        // pointing to settings is shown.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            showDialogOK("External storage and Location Services Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    requestPermission(context);
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    break;
                                            }
                                        }
                                    });
                        }
                        //permission is denied (and never ask again is  checked)
                        //shouldShowRequestPermissionRationale will return false
                        else {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
            }
        }

    }

    /**
     * The same listener serves both buttons and tells them apart by the which argument, as the
     * permission callback does with BUTTON_POSITIVE and BUTTON_NEGATIVE.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new android.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }
}
