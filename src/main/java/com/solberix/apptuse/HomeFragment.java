/*
 * Shows a store's products for the whole catalogue, one category or a search, and lets the user
 * switch the layout, the sort order and the search text. onCreate reads preferences; onCreateView
 * builds the custom action bar and search box, restores the stored display type and scroll
 * position, then loads products. Every load picks a command array for GetAllProductsLocal from
 * three inputs: the LoadActivity bundle (null, with category_id, or neither), the stored
 * sortOptionValue and any query. The display type (15, 16 or 17) and the sort index live in
 * PreferenceHelper, so they outlast this fragment. The search view and header are static, so
 * closeSearch can reach them without an instance. onStart and onStop open and close the analytics
 * sessions as a pair.
 */
package com.solberix.apptuse;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.backgroundtask.GetAllProductsLocal;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.ga.GAnalytics;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.uihandler.UIHandler;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * The Class HomeFragment is used to manage the fragment of our home.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,SearchView.OnQueryTextListener {

    /** The preference helper is used handle application preference. */
    PreferenceHelper preferenceHelper;

    /** The Context of the class. */
    Context context;


    /**
     * Menu items that no code in this class assigns or reads; it reaches the action bar only
     * through the custom view set up in setCustomActionBar.
     */
    public MenuItem sortItem;
    public MenuItem displaytypeItem;
    /** The activity. */
    Activity activity;

    /** The Textview which is used show name of account/category. */
    static TextView tvAppHeader;

    /** Custom action bar. */
    private static ActionBar actionBar;

    private Menu menu;

    /**
     * Labels for the sort dialog, filled from string resources in onCreateView. An entry's index
     * is the number saved as sortOptionValue and passed to GetAllProductsLocal, so 0 is the
     * default (unsorted) order and 1 to 4 select a sort.
     */
    String[] sortOptions = null;

    /** The Layout used to switch the display type of the products. */
    LinearLayout llViewtypeButton;

    /** The Layout used to sort list of products. */
    LinearLayout llsortButton;

    /** The Imageview of Global Layout used toh show type of view in the page. */
    ImageView ivtypeView;

    /** The Relative layout which consist of action bar buttons. */
    RelativeLayout rlUpperButtonInner;

    /** Application name . */
    String appName;

    /** The Bundle used top parse data. */
    Bundle bundle;

    /** The grid view used to show the products. */
    GridView gvProduct;

    /** The main view of the page. */
    View view;

    /** The TextView which produces a message when no products found. */
    TextView tvNoProducts;
    /**
     * Shared database instance, taken in onCreate before any view exists.
     */
    DatabaseHelper databaseHelper;

    GetAllProductsLocal getAllProductsLocal;

    /** The custom search view . */
    static SearchView srvSearchView;
    /**
     * Declared but never assigned in this class.
     */
    private Map<String,String> infoDetails;
    /** The variable which identify the state of the homefragment. */
    boolean flagDisplay;

    /**
     * Closes the search view and resets the search close flag.
     */
    public static void closeSearch() {
        // The call is made twice because a SearchView that still holds query text only clears the
        // text on the first setIconified(true); the second call then collapses it. The method
        // needs setCustomActionBar to have run first, because only that assigns srvSearchView.
        srvSearchView.setIconified(true);
        srvSearchView.setIconified(true);

        // The flag is reset only when the view is no longer activated, so LoadActivity still sees
        // an open search if collapsing did not take effect.
        if (!srvSearchView.isActivated()) {
            LoadActivity.flagToSearchClose = false;
        }

    }

    /**
     * Defers a product reload to a later message so that the column and visibility changes made in
     * onClick take effect first; the application context is given to it in onCreateView.
     */
    UIHandler handler = new UIHandler() {

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {

                // Message 10 is sent after each display-type switch. It hides and invalidates the
                // grid so no cells drawn in the old layout stay visible, then reloads through
                // callAdapter, which builds fresh cells for the new column count.
                case 10: {
                    gvProduct.setVisibility(View.GONE);
                    gvProduct.invalidateViews();
                    callAdapter();

                    break;
                }


                default:
                    break;
            }
        }
    };

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Everything here needs only the activity, not the view, so it runs before onCreateView,
        // which relies on preferenceHelper being set.
        databaseHelper = DatabaseHelper.getInstance(getActivity());
        preferenceHelper = new PreferenceHelper(getActivity());
        // The analytics keys are read once here and used in onStart. If a preference is absent,
        // the key holds whatever getPreference returns for it.
        appKeyGoogleAnalytics=preferenceHelper.getPreference("android_ga_code");
        setHasOptionsMenu(true);
        appKeyFlurry=preferenceHelper.getPreference("android_flurry_code");

    }

    private String appKeyFlurry="";
    private String appKeyGoogleAnalytics="";

    @Override
    public void onStart() {
        super.onStart();
        CustomLogger.showLog("Application", "On Start of Home Page");
        // Any exception from the analytics calls is logged and swallowed, so a missing tracker or
        // key never stops the screen from starting.
        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
            GAnalytics gAnalytics = UIApplication.gAnalytics;
            gAnalytics.trackScreen("Home Screen");
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("Home Screen Android");
        }catch (Exception e){CustomLogger.showLog("GAcode",e.getMessage());}




    }
    @Override
    public void onStop() {
        super.onStop();
        // Ends the sessions opened in onStart. The search-open flag is cleared because a search
        // box left open is not restored when the screen comes back.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        FlurryAgent.onEndSession(getActivity());
        LoadActivity.flagToSearchClose = false;
        CustomLogger.showLog("india", "setting done on close individual page");
    }
    @Override
    public void onPause(){
        super.onPause();
        // Stores the first visible grid position as a string under scrollindex; onCreateView
        // parses it back and scrolls there. For example, leaving with row 12 at the top reopens
        // the grid at item 12.
        int index = gvProduct.getFirstVisiblePosition();
        preferenceHelper.savePrefernce("scrollindex", "" + index);
    }
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context must be set before setCustomActionBar, which uses it to load and tint
        // drawables.
        context = getActivity().getApplicationContext();
        appName = preferenceHelper.getPreference("StoreTitleName");



        // The order of these labels fixes the meaning of each sort index: 0 default, 1 name A–Z, 2
        // name Z–A, 3 price low–high, 4 price high–low. The dialog's selected index is saved
        // directly, so reordering the labels changes which sort is requested.
        sortOptions = new String[]{ context.getString(R.string.default_),
                context.getString(R.string.namea_z),
                context.getString(R.string.namez_a),
                context.getString(R.string.pricelow_h),
                context.getString(R.string.priceh_l) };



        // Must run before the lookups below, because llViewtypeButton, llsortButton,
        // ivSorttypeView and ivtypeView all come from the custom view that this call installs on
        // the action bar.
        setCustomActionBar();
        handler.setapplictaionContext(context);
        view = inflater.inflate(R.layout.fragment_home, container, false);

        preferenceHelper.getName("DisplayTypeValue");

        llViewtypeButton = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.llViewtypeButton);

        llsortButton = (LinearLayout) actionBar.getCustomView().findViewById(
                R.id.llsortButton);

        ImageView ivSorttypeView = (ImageView) actionBar.getCustomView()
                .findViewById(R.id.ivSorttypeView);

        // The sort icon is tinted with the configured top-bar text colour using MULTIPLY, which
        // keeps the icon's shape and scales its colour channels.
        Drawable drawablesort = context.getResources().getDrawable(
                R.drawable.ic_sort);
        drawablesort.setColorFilter(
                Color.parseColor(StaticConstant.ColorConfig.top_text),
                PorterDuff.Mode.MULTIPLY);
        ivSorttypeView.setBackground(drawablesort);

        ivtypeView = (ImageView) actionBar.getCustomView().findViewById(
                R.id.ivtypeView);

        rlUpperButtonInner = (RelativeLayout) view
                .findViewById(R.id.rlUpperButtonInner);

        llViewtypeButton.setOnClickListener(this);

        llsortButton.setOnClickListener(this);

        gvProduct = (GridView) view.findViewById(R.id.gvProduct);

        tvNoProducts = (TextView) view.findViewById(R.id.tvNoProducts);
        tvNoProducts.setTypeface(FontStyle.thinFont);

        // Parses the stored sort option; a missing or non-numeric value throws
        // NumberFormatException here, before any products are loaded.
        Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));
        // Applies the stored layout before callAdapter, so the first batch of products is laid out
        // with the right column count.
        setDisplayView();

        callAdapter();

        // The scroll position is restored only if onPause has saved one. The setSelection call is
        // made right after the load task starts, so it targets a position in the data still being
        // fetched.
        if (preferenceHelper.containsPreference("scrollindex")) {
            int index = Integer.parseInt(preferenceHelper
                    .getPreference("scrollindex"));
            gvProduct.setSelection(index);
        }

        // A screen opened without a bundle reads as one without a search banner.
        Bundle loadBundle = LoadActivity.getBundle() == null ? Bundle.EMPTY : LoadActivity.getBundle();
        CustomLogger.showLog("Search",
                "key : " + loadBundle.containsKey("SearchBanner")
                        + "   value : "
                        + (loadBundle.getInt("SearchBanner")));
        // When the screen was opened for a search banner (value 1), the search box starts expanded
        // and the up arrow is hidden, so the user types at once.
        if (loadBundle.containsKey("SearchBanner")) {

            if (loadBundle.getInt("SearchBanner") == 1) {
                srvSearchView.setIconified(false);
                actionBar.setDefaultDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }


        return view;

    }


    /**
     * Loads the products for the current bundle and sort option.
     */
    private void callAdapter() {

        // Builds the command array for GetAllProductsLocal. A null bundle and a bundle without
        // category_id take the same branches. For example, category 12 with sort index 4 gives
        // {"sortcategory","12","4"}, and no category with sort 0 gives an empty array, meaning all
        // products in default order.
        bundle = LoadActivity.getBundle();
        final int valInt = Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));
        CustomLogger.showLog("home", "inside callAdapter with options :"
                + (valInt));

        if (bundle == null) {
            if (valInt == 0) {
                CustomLogger.showLog("Alpha", "bundle is null : "
                        + (bundle != null ? false : true));
                // Each call starts a new task bound to the same grid and empty-message view, and
                // that task fills them; nothing here cancels an earlier task that is still
                // running.
                new GetAllProductsLocal(getActivity(),
                        gvProduct, tvNoProducts).execute(new String[]{});
            } else {
                CustomLogger.showLog("Alpha", " sort options :" + (valInt));
                new GetAllProductsLocal(getActivity(),
                        gvProduct, tvNoProducts).execute(new String[]{"sort",
                        Integer.toString(valInt)});
            }

        } else if (bundle.containsKey("category_id")) {

            if (valInt == 0) {

                final String value = String.valueOf(bundle
                        .getInt("category_id"));
                CustomLogger.showLog("Alpha",
                        " category_id  : " + value);

                new GetAllProductsLocal(getActivity(),
                        gvProduct, tvNoProducts).execute(new String[]{"category", value});

            } else {
                final String value = String.valueOf(bundle
                        .getInt("category_id"));
                CustomLogger.showLog("Alpha",
                        " sort_options :" + (valInt));
                new GetAllProductsLocal(getActivity(),
                        gvProduct, tvNoProducts)
                        .execute(new String[]{"sortcategory", value,
                                Integer.toString(valInt)});
            }

        } else {
            if (valInt == 0) {
                CustomLogger.showLog("Alpha", "bundle is null : "
                        + (bundle != null ? false : true));

                new GetAllProductsLocal(getActivity(),
                        gvProduct, tvNoProducts).execute(new String[]{});

            } else {

                CustomLogger.showLog("Alpha", " sort options :"
                        + (valInt));

                new GetAllProductsLocal(getActivity(),
                        gvProduct, tvNoProducts).execute(new String[]{"sort",
                        Integer.toString(valInt)});
            }

        }
        // Posts message 20 to the handler after the task has been started; the handler's
        // handleMessage has no case for 20, so it goes to the default branch.
        handler.sendEmptyMessage(20);
    }

    private void setDisplayView() {
        Integer displayType;
        // The stored display type selects the layout: 15 is a two-column grid, 16 a one-column
        // list, and 17 a one-column picture view. Any other value leaves the grid's columns and
        // spacing as the layout file sets them.
        displayType = Integer.parseInt(preferenceHelper
                .getPreference("DisplayTypeValue"));

        switch (displayType) {

            case 15:

                Drawable gridDrawable = context.getResources().getDrawable(
                        R.drawable.ic_home_displaytype_grid);
                gridDrawable.setColorFilter(
                        Color.parseColor(StaticConstant.ColorConfig.top_text),
                        PorterDuff.Mode.MULTIPLY);
                ivtypeView.setBackground(gridDrawable);
                gvProduct.setNumColumns(2);
                gvProduct.setVerticalSpacing(2);

                break;
            case 16:

                Drawable listDrawable = context.getResources().getDrawable(
                        R.drawable.ic_home_displaytype_list);
                listDrawable.setColorFilter(
                        Color.parseColor(StaticConstant.ColorConfig.top_text),
                        PorterDuff.Mode.MULTIPLY);
                ivtypeView.setBackground(listDrawable);

                gvProduct.setNumColumns(1);
                gvProduct.setVerticalSpacing(1);
                break;

            case 17:

                Drawable pictureDrawable = context.getResources().getDrawable(
                        R.drawable.ic_home_pictureview);
                pictureDrawable.setColorFilter(
                        Color.parseColor(StaticConstant.ColorConfig.top_text),
                        PorterDuff.Mode.MULTIPLY);
                ivtypeView.setBackground(pictureDrawable);
                gvProduct.setNumColumns(1);
                gvProduct.setVerticalSpacing(1);
                break;

            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Kept as a field; the methods here call getActivity() instead, so this reference is not
        // read within this class.
        this.activity = activity;
    }

    /**
     * Sets the custom action bar.
     */
    private void setCustomActionBar() {

        // The cast assumes the host activity is an ActionBarActivity; any other host makes this
        // line throw ClassCastException.
        actionBar = ((ActionBarActivity) getActivity())
                .getSupportActionBar();

        // Showing only the custom view hides the standard title and icon. The home-as-up arrow is
        // then switched on and off per case further down.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setCustomView(R.layout.crow_actionbar_home);
        actionBar.setBackgroundDrawable(new ColorDrawable(
                Color.parseColor(StaticConstant.ColorConfig.topBg)));

        // The stock back arrow is tinted with the top text colour, so it stays visible against the
        // configured topBg colour.
        Drawable drawable = context.getResources().getDrawable(
                R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        drawable.setColorFilter(
                Color.parseColor(StaticConstant.ColorConfig.top_text),
                PorterDuff.Mode.MULTIPLY);
        actionBar.setHomeAsUpIndicator(drawable);

        final View crowActionBar = actionBar.getCustomView();
        crowActionBar.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));

        tvAppHeader = (TextView) crowActionBar
                .findViewById(R.id.tvAppName);
        srvSearchView = (SearchView) crowActionBar
                .findViewById(R.id.srvSearchView);

        // The platform SearchView keeps its inner views under android ids, which are looked up by
        // name at run time. search_src_text is the query text field, and it is found three times
        // below under different names.
        int searchTextId = srvSearchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        final EditText editext = ((EditText) srvSearchView
                .findViewById(searchTextId));
        editext.setTextColor(getResources().getColor(R.color.black));

        final int searchTextViewId = srvSearchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        final TextView searchTextView = (TextView) srvSearchView
                .findViewById(searchTextViewId);

         searchTextView.setHintTextColor(Color.parseColor("#FF929292"));
        // Replaces the built-in search button image with one tinted to the action-bar text colour.
        final int searchIconId = srvSearchView.getContext().getResources()
                .getIdentifier("android:id/search_button", null, null);
        final ImageView searchIcon = (ImageView) srvSearchView
                .findViewById(searchIconId);
         Drawable svdrawable = context.getResources()
                .getDrawable(R.drawable.ic_search_white_24dp);
        svdrawable.setColorFilter(
                Color.parseColor(StaticConstant.ColorConfig.top_text),
                PorterDuff.Mode.MULTIPLY);
        searchIcon.setImageDrawable(svdrawable);

        final int searchCloseId = srvSearchView.getContext().getResources()
                .getIdentifier("android:id/search_close_btn", null, null);
        ImageView searchCloseIcon = (ImageView) srvSearchView
                .findViewById(searchCloseId);
        searchCloseIcon.setImageResource(R.drawable.ic_close_grey600_24dp);

        int searchPlateId = srvSearchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);

        View searchPlateView = srvSearchView.findViewById(searchPlateId);
        // The plate is null-checked because the id lookup can fail. The light plate colour matches
        // the background set by the search-click listener.
        if (searchPlateView != null) {
            searchPlateView.setBackgroundColor(Color.parseColor("#FFF8F8F8"));
        }

        int queryTextViewId = getResources().getIdentifier(
                "android:id/search_src_text", null, null);
        View autoComplete = srvSearchView.findViewById(queryTextViewId);

        String searchHint = getString(R.string.search);
        // Reflection reaches the hidden SearchAutoComplete class so the hint can start with an
        // inline icon. The icon is sized to 1.25 times the text size: a 16 px text size gives a 20
        // px square. It replaces character 1 of the three-space prefix. If any step fails, the
        // stack trace is printed and the plain default hint stays.
        try {
            Class<?> clazz = Class.forName("android.widget.SearchView$SearchAutoComplete");
            SpannableStringBuilder stopHint = new SpannableStringBuilder("   ");
            stopHint.append(searchHint);

            // Add the icon as an spannable

            Drawable hintIcon = getResources().getDrawable(R.drawable.ic_search_grey600_24dp);
            Method textSize = clazz.getMethod("getTextSize");
            int rawTextSize = (int) (1.25 * (Float) textSize.invoke(autoComplete));
            hintIcon.setBounds(0, 0, rawTextSize, rawTextSize);
            stopHint.setSpan(new ImageSpan(hintIcon), 1, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Set the new hint text
            Method setHint = clazz.getMethod("setHint", CharSequence.class);
            setHint.invoke(autoComplete, stopHint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure while styling the cursor, including an id lookup that finds no view, is
        // logged and ignored so the rest of the action bar is still set up.
        try {
            int cursorId = getResources().getIdentifier("android:id/mCursorDrawableRes", null, null);
            View cursor=srvSearchView.findViewById(cursorId);
            cursor.setBackgroundResource(R.drawable.cursor);
        }catch (Exception e){
            CustomLogger.showLog("india","error occured in cursor data");
        }


        srvSearchView.setOnQueryTextListener(this);

        // When the search box loses focus, the typed text is reported through ctHelper. In a
        // category, the category name and id are sent as well. getInt returns 0 when category_id
        // is absent, but that id is only sent when a name exists; without a bundle there is neither.
        srvSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String text = editext.getText().toString();
                    Bundle loadBundle = LoadActivity.getBundle() == null ? Bundle.EMPTY : LoadActivity.getBundle();
                    String name = loadBundle.getString("name");
                    int id = loadBundle.getInt("category_id");

                    CustomLogger.showLog("search", "focus changed homefragment " + (text) + "  name : " + name + " id : " + id);
                    if (name!=null) {

                        UIApplication.ctHelper.eventAppSearch(text, name, ""+id);

                    } else {
                        UIApplication.ctHelper.eventAppSearch(text);
                    }
                }
            }
        });


        tvAppHeader.setText(appName);
        CustomLogger.showLog("beta", appName + " is app name ");
        tvAppHeader.setTypeface(FontStyle.lightFont);
        tvAppHeader.setTextColor(Color
                .parseColor(StaticConstant.ColorConfig.top_text));

        tvAppHeader.setVisibility(View.VISIBLE);

        // flagDisplay records whether this is a top-level screen. It is true when the bundle is
        // null or has neither category_id nor SearchBanner, and then no up arrow is shown. The
        // onClose listener reads it later to restore the same up-arrow state after a search.
        if (LoadActivity.getBundle() == null) {

            flagDisplay = true;
            CustomLogger
                    .showLog("Beta",
                            "setCustombar bundle passed is null and its not sort of category");
            tvAppHeader.setVisibility(View.VISIBLE);

            actionBar.setDefaultDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

        } else if (LoadActivity.getBundle().containsKey("category_id")) {
            CustomLogger
                    .showLog("Beta",
                            "setCustombar bundle passed is not null and its in category and its category id is "
                                    + LoadActivity.getBundle().getInt(
                                    "category_id"));

            flagDisplay = false;
            // In a category, the header shows the category name instead of the store title, and a
            // page view is reported with the category id and name.
            final String value = LoadActivity.getBundle().getString("name");

            tvAppHeader.setText(value);
            UIApplication.ctHelper.eventPageView("Category", "" + LoadActivity.getBundle().getInt("category_id"), value);


            tvAppHeader.setVisibility(View.VISIBLE);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

        } else if (LoadActivity.getBundle().containsKey("SearchBanner")) {

            flagDisplay = false;
            CustomLogger.showLog("Beta", "setCustombar bundle passed of search ");
            tvAppHeader.setVisibility(View.VISIBLE);

            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            flagDisplay = true;
            CustomLogger
                    .showLog("Beta",
                            "setCustombar bundle passed is not null and its not in  sort category");
            tvAppHeader.setVisibility(View.VISIBLE);

        }

        // Returning true stops the SearchView from closing itself. In the search-banner case,
        // closing restarts SlidingActivity and finishes this activity, passing on menu_active and
        // tab_active only when the current intent carries them (-1 marks them absent). In every
        // other case the action-bar colours and up arrow changed by the search-click listener are
        // restored, and false lets the view collapse normally.
        srvSearchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                boolean returnvalue = true;
                if (LoadActivity.getBundle() != null && LoadActivity.getBundle().containsKey("SearchBanner")) {
                    Intent intent = new Intent(getActivity(), SlidingActivity.class);
                    // The lookup assumes the current intent has extras; getExtras() returning null
                    // would throw here.
                    int menu = getActivity().getIntent().getExtras().getInt("menu_active", -1);
                    if (menu != -1) {
                        intent.putExtra("menu_active", menu);
                    }
                    int tab = getActivity().getIntent().getExtras().getInt("tab_active", -1);
                    if (tab != -1) {
                        intent.putExtra("tab_active", tab);
                    }
                    startActivity(intent);
                    getActivity().finish();

                } else {
                    if (flagDisplay) {

                        tvAppHeader.setVisibility(View.VISIBLE);
                        actionBar.setDefaultDisplayHomeAsUpEnabled(false);
                        actionBar.setDisplayHomeAsUpEnabled(false);

                    } else {
                        actionBar.setDefaultDisplayHomeAsUpEnabled(true);
                        actionBar.setDisplayHomeAsUpEnabled(true);
                    }

                    tvAppHeader.setVisibility(View.VISIBLE);
                    actionBar.getCustomView().setBackgroundColor(
                            Color.parseColor(StaticConstant.ColorConfig.topBg));

                    Drawable drawable = context.getResources().getDrawable(
                            R.drawable.abc_ic_ab_back_mtrl_am_alpha);
                    drawable.setColorFilter(
                            Color.parseColor(StaticConstant.ColorConfig.top_text),
                            PorterDuff.Mode.MULTIPLY);
                    actionBar.setHomeAsUpIndicator(drawable);

                    actionBar.setBackgroundDrawable(new ColorDrawable(Color
                            .parseColor(StaticConstant.ColorConfig.topBg)));
                    returnvalue = false;
                }
                return returnvalue;

            }
        });

        // Opening the search box hides the header, tells LoadActivity that a search is open, swaps
        // in a grey back arrow and turns the bar light grey so it matches the search plate.
        // onClose and the home button undo these changes.
        srvSearchView.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvAppHeader.setVisibility(View.GONE);
                LoadActivity.flagToSearchClose = true;
                actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_grey600_24dp);
                actionBar.setDefaultDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color
                        .parseColor("#FFF8F8F8")));
                crowActionBar.setBackgroundColor(Color.parseColor("#FFF8F8F8"));

            }
        });
        // The custom view is set again after its listeners and colours have been configured, and
        // the bar is then shown in case it had been hidden.
        actionBar.setCustomView(crowActionBar);
        actionBar.show();

    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onOptionsItemSelected(android.view.
     * MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {

            // The home button first restores the tinted arrow and the topBg colour, which a search
            // may have changed. The keyboard is hidden inside a try block because
            // getCurrentFocus() can return null; that exception is ignored.
            case android.R.id.home:
                Drawable drawable = context.getResources().getDrawable(
                        R.drawable.abc_ic_ab_back_mtrl_am_alpha);
                drawable.setColorFilter(
                        Color.parseColor(StaticConstant.ColorConfig.top_text),
                        PorterDuff.Mode.MULTIPLY);
                actionBar.setHomeAsUpIndicator(drawable);

                try {
                    InputMethodManager inputManager = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(getActivity()
                            .getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }

                actionBar.setBackgroundDrawable(new ColorDrawable(Color
                        .parseColor(StaticConstant.ColorConfig.topBg)));

                // With only one back-stack entry there is no fragment to pop back to, so the main
                // SlidingActivity is restarted with the same menu and tab extras and this activity
                // is finished. Otherwise LoadActivity's bundle is updated through setbundlepop
                // before popping, so the previous fragment reads its own bundle again.
                if (LoadActivity.fragmentManager.getBackStackEntryCount() == 1) {

                    Intent intent = new Intent(getActivity(), SlidingActivity.class);

                    int menu = getActivity().getIntent().getExtras().getInt("menu_active", -1);
                    if (menu != -1) {
                        intent.putExtra("menu_active", menu);
                    }
                    int tab = getActivity().getIntent().getExtras().getInt("tab_active", -1);
                    if (tab != -1) {
                        intent.putExtra("tab_active", tab);
                    }
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    LoadActivity.setbundlepop();
                    LoadActivity.fragmentManager.popBackStack();

                }
                break;
        }
        // Returns true for every item, including ones that are not handled, so no menu selection
        // goes on to other handlers.
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {

        switch (v.getId()) {

            case R.id.llViewtypeButton:

                // Each tap moves to the next display type in the cycle 15 to 17 to 16 to 15 (grid,
                // picture, list, grid). It saves the new value, sets the icon to show the layout
                // now in use, and hides the grid. The reload is left to message 10, so the new
                // column count is in place first.
                int value = Integer.parseInt(preferenceHelper
                        .getPreference("DisplayTypeValue"));
                switch (value) {
                    case 15:
                        Drawable pictureDrawable = context.getResources().getDrawable(
                                R.drawable.ic_home_pictureview);
                        pictureDrawable.setColorFilter(
                                Color.parseColor(StaticConstant.ColorConfig.top_text),
                                PorterDuff.Mode.MULTIPLY);
                        ivtypeView.setBackground(pictureDrawable);
                        preferenceHelper.saveName("DisplayTypeValue", "17");

                        gvProduct.setVisibility(View.GONE);
                        gvProduct.invalidateViews();
                        gvProduct.setNumColumns(1);
                        // Picture view gets vertical spacing 2 here, but setDisplayView gives
                        // spacing 1 when type 17 is restored, so the spacing differs between a tap
                        // and a reopen.
                        gvProduct.setVerticalSpacing(2);
                        handler.sendEmptyMessage(10);

                        break;
                    case 16:
                        Drawable gridDrawable = context.getResources().getDrawable(
                                R.drawable.ic_home_displaytype_grid);
                        gridDrawable.setColorFilter(
                                Color.parseColor(StaticConstant.ColorConfig.top_text),
                                PorterDuff.Mode.MULTIPLY);
                        ivtypeView.setBackground(gridDrawable);
                        preferenceHelper.saveName("DisplayTypeValue", "15");
                        gvProduct.setVisibility(View.GONE);
                        gvProduct.invalidateViews();
                        gvProduct.setNumColumns(2);
                        gvProduct.setVerticalSpacing(2);
                        handler.sendEmptyMessage(10);

                        break;
                    case 17:
                        Drawable listDrawable = context.getResources().getDrawable(
                                R.drawable.ic_home_displaytype_list);
                        listDrawable.setColorFilter(
                                Color.parseColor(StaticConstant.ColorConfig.top_text),
                                PorterDuff.Mode.MULTIPLY);
                        ivtypeView.setBackground(listDrawable);
                        preferenceHelper.saveName("DisplayTypeValue", "16");
                        gvProduct.setVisibility(View.GONE);
                        gvProduct.invalidateViews();
                        gvProduct.setNumColumns(1);
                        gvProduct.setVerticalSpacing(1);
                        handler.sendEmptyMessage(10);

                }
                break;

            case R.id.llsortButton:
                showAlertDialogSort();

                break;
        }

    }

    /**
     * Show alert dialog which is used to sort Products.
     */
    private void showAlertDialogSort() {
        // The stored index preselects the matching label. Choosing an entry saves its index as a
        // string and reloads at once through callAdapter; for example, picking "price high to low"
        // saves "4".
        final int valInt = Integer.parseInt(preferenceHelper
                .getPreference("sortOptionValue"));

        new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.sort).setSingleChoiceItems(sortOptions,

                valInt,

                new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        preferenceHelper.saveName("sortOptionValue", "" + (which));

                        callAdapter();

                        dialog.dismiss();

                    }
                }).show();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.SearchView.OnQueryTextListener#onQueryTextChange(java.lang.String)
     */
    @Override
    public boolean onQueryTextChange(final String newText) {

        // An empty query rebuilds the same command arrays as callAdapter, so clearing the box
        // shows the unfiltered list again. Unlike callAdapter, it does not post message 20 to the
        // handler.
        String query = newText.toString();


        if (query.length() == 0) {

            bundle = LoadActivity.getBundle();
            final int valInt = Integer.parseInt(preferenceHelper
                    .getPreference("sortOptionValue"));
            CustomLogger.showLog("home", "inside callAdapter with options :"
                    + (valInt));

            if (bundle == null) {
                if (valInt == 0) {
                    CustomLogger.showLog("Alpha", "bundle is null : "
                            + (bundle == null));

                    new GetAllProductsLocal(getActivity(),
                            gvProduct, tvNoProducts).execute(new String[]{});

                } else {

                    CustomLogger.showLog("Alpha", " sort options :"
                            + (valInt));

                    new GetAllProductsLocal(getActivity(),
                            gvProduct, tvNoProducts).execute(new String[]{"sort",
                            Integer.toString(valInt)});
                }

            } else if (bundle.containsKey("category_id")) {

                if (valInt == 0) {

                    final String value = String.valueOf(bundle
                            .getInt("category_id"));
                    CustomLogger.showLog("Alpha",
                            "category category_id  : " + value);

                    new GetAllProductsLocal(getActivity(),
                            gvProduct, tvNoProducts).execute(new String[]{"category", value});
                } else {

                    final String value = String.valueOf(bundle
                            .getInt("category_id"));
                    CustomLogger.showLog("Alpha",
                            " sortcategory sort_options :" + (valInt));
                    new GetAllProductsLocal(getActivity(),
                            gvProduct, tvNoProducts).execute(new String[]{
                            "sortcategory",
                            value,

                            Integer.toString(valInt)});

                }

            } else {
                if (valInt == 0) {
                    CustomLogger.showLog("Alpha", "bundle is null : "
                            + (bundle == null));

                    new GetAllProductsLocal(getActivity(),
                            gvProduct, tvNoProducts).execute(new String[]{});

                } else {

                    CustomLogger.showLog("Alpha", " sort options :"
                            + (valInt));

                    new GetAllProductsLocal(getActivity(),
                            gvProduct, tvNoProducts).execute(new String[]{"sort",
                            Integer.toString(valInt)});
                }

            }

        } else {

            // A non-empty query uses the search commands, and the argument order differs by
            // command. For example, query "shoe" in category 7 with sort 2 gives
            // {"sortsearchcategory","7","shoe","2"}; without a category it gives
            // {"sortsearch","shoe","2"}. With sort 0 the results are {"searchcategory","7","shoe"}
            // and {"search","shoe"}. The search runs again on every keystroke.
            bundle = LoadActivity.getBundle();
            final int valInt = Integer.parseInt(preferenceHelper
                    .getPreference("sortOptionValue"));
            CustomLogger.showLog("home", "inside callAdapter with options :"
                    + (valInt));

            if (bundle == null) {
                if (valInt == 0) {
                    CustomLogger.showLog("Alpha", "searchbundle is null : "
                            + (bundle == null));

                    new GetAllProductsLocal(getActivity(),
                            gvProduct, tvNoProducts).execute(new String[]{"search", query});

                } else {

                    CustomLogger.showLog("Alpha", "sortsearch sort options :"
                            + (valInt));

                    new GetAllProductsLocal(getActivity(),
                            gvProduct, tvNoProducts).execute(new String[]{"sortsearch",
                            query, Integer.toString(valInt)});
                }

            } else if (bundle.containsKey("category_id")) {

                if (valInt == 0) {

                    final String value = String.valueOf(bundle
                            .getInt("category_id"));
                    CustomLogger.showLog("Alpha",
                            " category_id  : " + value);

                    new GetAllProductsLocal(getActivity(),
                            gvProduct, tvNoProducts).execute(new String[]{
                            "searchcategory", value, query});

                } else {

                    final String value = String.valueOf(bundle
                            .getInt("category_id"));
                    CustomLogger.showLog("Alpha",
                            " sort_options :" + (valInt));
                    new GetAllProductsLocal(getActivity(),
                            gvProduct, tvNoProducts).execute(new String[]{
                            "sortsearchcategory", value, query,
                            Integer.toString(valInt)});

                }

            } else {
                if (valInt == 0) {
                    CustomLogger.showLog("Alpha", "searchbundle is null : "
                            + (bundle == null));

                    new GetAllProductsLocal(getActivity(),
                            gvProduct, tvNoProducts).execute(new String[]{"search", query});

                } else {

                    CustomLogger.showLog("Alpha", "sortsearch sort options :"
                            + (valInt));

                    new GetAllProductsLocal(getActivity(),
                            gvProduct, tvNoProducts).execute(new String[]{"sortsearch",
                            query, Integer.toString(valInt)});
                }

            }

        }

        // Returning true tells the SearchView that the text change has been handled.
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.SearchView.OnQueryTextListener#onQueryTextSubmit(
     * java.lang.String)
     */
    @Override
    public boolean onQueryTextSubmit(final String query) {
        CustomLogger.showLog("Search", " This is the text abourt asjhdals" + query);
        // Returning false leaves submission to the SearchView's default handling; results are
        // already shown because onQueryTextChange loads them as the user types.
        return false;

    }
}
