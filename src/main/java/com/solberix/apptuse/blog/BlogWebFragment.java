/*
 * Shows a blog page in a WebView with a footer of back, forward, reload and share buttons, and
 * returns to the blog list fragment on a hardware back press. onCreateView inflates the layout,
 * then init() finds the footer buttons and webView() sets up and loads the WebView. The click
 * listeners are attached only at the end of webView(), so init() has to run first. The WebView and
 * an application context sit in static fields that the static backpressed() reads. Page views go
 * to CleverTap, while onStart and onStop open and close the Google Analytics and Flurry sessions.
 */
package com.solberix.apptuse.blog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.clevertap.CTHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.slide.BlogFragmentSlide;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

public class BlogWebFragment extends Fragment implements View.OnClickListener {

    View view;
    /**
     * Static, so it is shared by every instance; backpressed() acts on whichever WebView webView()
     * assigned last.
     */
    static WebView mWebView;
    /**
     * Application context set in onCreateView and used for toasts, network checks and app-cache
     * setup, so the static field does not keep the activity alive.
     */
    static Context context;
    RelativeLayout mBackButton, mForwardButton, mReloadButton, mShareButton;
    PreferenceHelper sharedPreferences;
    /**
     * Replaced in onCreate by the stored Flurry key, which onStart passes to
     * FlurryAgent.onStartSession.
     */
    private String appKeyFlurry = "";
    private String appKeyGoogleAnalytics;

    // **************************************************
    // ********FOR INITIATING THE FRAGMENT***************
    // **************************************************
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        sharedPreferences = new PreferenceHelper(getActivity());
        appKeyGoogleAnalytics = sharedPreferences.getPreference("android_ga_code");
        appKeyFlurry = sharedPreferences.getPreference("android_flurry_code");

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_web_blog, container, false);
        // Must be set before init() and webView(), because webView() passes it to
        // Utils.enableHTML5AppCache and the WebView callbacks use it for toasts.
        context = getActivity().getApplicationContext();
        // Replaces the helper built in onCreate with one built on the application context.
        sharedPreferences = new PreferenceHelper(context);
        UIApplication.ctHelper.eventPageView("Blog Web");
        // init() has to come first: webView() sets listeners on the buttons that init() looks up.
        init();
        webView();
        return view;
    }

    /**
     * Method to initialise page
     */
    public void init() {
        mReloadButton = (RelativeLayout) view.findViewById(R.id.rlRefreshWBar);
        mBackButton = (RelativeLayout) view.findViewById(R.id.rlbackWBar);
        mForwardButton = (RelativeLayout) view.findViewById(R.id.rlForwardWBar);
        mShareButton = (RelativeLayout) view.findViewById(R.id.rlShareWBar);
        LinearLayout footer = (LinearLayout) view.findViewById(R.id.llWebBar);
        // The footer colour is the configured top-bar colour string; Color.parseColor throws
        // IllegalArgumentException if that string is not a valid colour.
        footer.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg)));
    }

    /**
     * Method to call hardware back button
     */
    public static void backpressed() {
        // Nothing happens unless a WebView exists and has focus.
        if (mWebView != null && mWebView.isFocused()) {
            Bundle bunblog = new Bundle();
            bunblog.putString("title", BlogFragmentSlide.tabtitle);
            bunblog.putString("url", BlogFragmentSlide.url);
            // Replaces this fragment with the blog list, rebuilt from the title and URL that
            // BlogFragmentSlide holds statically.
            SlidingActivity.setFragment("blog", new BlogFragmentSlide(), bunblog);
        }
    }

    // ***************CODE TO START THE WEBVIEW ********************************

    public void webView() {

        // The page to open comes from the "url" argument, so the fragment must be created with an
        // arguments Bundle or getArguments() returns null.
        String weblink = getArguments().getString("url");

        mWebView = (WebView) view.findViewById(R.id.webView);

        // To get enable HTML5 AppCache WebPage
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the requested space each time the cache limit is reached, for
                // example a request of 5 MB raises the quota to 10 MB.
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }
        });
        Utils.enableHTML5AppCache(mWebView, context);

        // Show the forward button when there is forward history
        if (mWebView.canGoForward()) {
            mForwardButton.setVisibility(View.VISIBLE);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            // The dialog is created once per client instance and then reused: later resource loads
            // skip the block because the field is no longer null, and each page start shows it.
            AlertDialog progressDialog;

            @Override
            public void onLoadResource(WebView view, final String url) {

                // Built with getActivity(), so the fragment must still be attached.
                // setCancelable(false) keeps the loader on screen until onPageFinished dismisses
                // it.
                if (progressDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
                    View v = getActivity().getLayoutInflater().inflate(R.layout.crow_loader, null);
                    ProgressBar progBar = (ProgressBar) v.findViewById(R.id.pbloader);
                    if (progBar.getIndeterminateDrawable() != null) {
                        // Tints the spinner with a fixed colour, and only if the bar has an
                        // indeterminate drawable.
                        progBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#51364d"), android.graphics.PorterDuff.Mode.SRC_IN);
                    }
                    TextView tv = (TextView) v.findViewById(R.id.tvAlertMessage);
                    tv.setTypeface(FontStyle.regularFont);
                    tv.setText(R.string.loadingmsg);
                    builder.setCancelable(false);
                    builder.setView(v);
                    builder.create();
                    progressDialog = builder.show();
                    progressDialog.show();

                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Make forward button visible
                if (mWebView.canGoForward()) {
                    mForwardButton.setVisibility(View.VISIBLE);
                }
                // The loader made by an earlier page shows again until this one finishes.
                if (progressDialog != null) {
                    progressDialog.show();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Every reported error shows the same no-internet toast, whatever its errorCode.
                Toast.makeText(context, R.string.nointernet, Toast.LENGTH_LONG).show();
                return;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // JavaScript is switched on at the first followed link, not during setup.
                mWebView.getSettings().setJavaScriptEnabled(true);
                // When online, the WebView loads the link itself, and returning true stops it from
                // handling the same URL a second time.
                if (Utils.isNetworkAvailable(context)) {
                    view.loadUrl(url);
                } else {
                    // When offline, the load still starts and is then undone by one step back if
                    // history allows. With no history, the user gets the no-internet toast
                    // instead.
                    view.loadUrl(url);
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        Toast.makeText(context, R.string.nointernet, Toast.LENGTH_LONG).show();
                    }
                    // Offline, the result comes from the base WebViewClient instead of the true
                    // returned below.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }

            // A page can finish before any resource load has created progressDialog.
            public void onPageFinished(WebView view, String url) {

                // Stop animation
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Each finished page is logged as a "Blog" view together with the URL it finished
                // on.
                UIApplication.ctHelper.eventPageView("Blog", url);
            }
        });

        // The clients are set above, before this call, so this first load already shows the loader
        // and reports errors.
        mWebView.loadUrl(weblink);
        mReloadButton.setOnClickListener(this);
        mForwardButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mShareButton.setOnClickListener(this);
    }
    // ******************************************************************************************

    // ***************************************************
    // ***********ALL THE CALLBACK METHODS****************
    // ***************************************************

    /**
     * Starts analytics and the Flurry session
     */
    @Override
    public void onStart() {
        super.onStart();
        // An exception from either analytics start is swallowed, so the fragment still starts.
        try {
            // Start analytics
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
            // Start flurry session
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            // Called when the Blog Fragment is shown to the user
            FlurryAgent.logEvent("BlogWeb fragment screen");

        } catch (Exception e) {

        }
    }

    /**
     * Stops analytics and the Flurry session
     */
    @Override
    public void onStop() {
        super.onStop();
        // Unlike in onStart, exceptions from these calls are not caught here.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        FlurryAgent.onEndSession(getActivity());

    }

    /**
     * For responding to hardware back button
     */

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events; otherwise the
        // listener below never sees the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Bundle bunblog = new Bundle();
                    bunblog.putString("title", BlogFragmentSlide.tabtitle);
                    bunblog.putString("url", BlogFragmentSlide.url);
                    // Same navigation as backpressed(), but without its check that the WebView has
                    // focus.
                    SlidingActivity.setFragment("blog", new BlogFragmentSlide(), bunblog);
                    // back button pressed
                }
                // Only back presses are consumed; the fragment switch runs on the up event alone,
                // so once a press.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    // ***************************************************
    // Back Button,Reload Button,ForwardButton and Share Button
    // **************************************************
    @Override
    public void onClick(View v) {

        // Returning to the previous screen

        if (v.getId() == mBackButton.getId()) {

            // Both arrows check the history first, so a tap with nothing to go back or forward to
            // does nothing.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        }
        // Going to the next screen
        else if (v.getId() == mForwardButton.getId()) {
            if (mWebView.canGoForward()) {
                mWebView.goForward();
            }
        }
        // Reloading the webview
        else if (v.getId() == mReloadButton.getId()) {
            mWebView.reload();
        }
        // For sharing the content of the webpage
        else if (v.getId() == mShareButton.getId()) {
            // Shares the URL shown now, which differs from the starting argument once links have
            // been followed; getUrl() can be null before any page has loaded.
            String url = mWebView.getUrl();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check this out");
            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            startActivity(Intent.createChooser(shareIntent, "Share..."));
        }
    }

    // ****************************************************************************************

    /**
     * Hiding the menus sort, display, search and banner search
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only hides items and adds none, so the activity's menu must already contain all four
        // IDs; a missing one gives null and setVisible throws.
        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);
        itemBannerSearchMenu.setVisible(false);
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);
        // Sets the toolbar title to the blog tab title.
        SlidingActivity.setTvAppName(BlogFragmentSlide.tabtitle);
    }

}
