/*
 * Hosts a web page inside the app: onCreateView reads the arguments, wires the optional bar and
 * installs a WebViewClient that keeps link loads in the view, shows a loading dialog when a page
 * starts and dismisses it when the page finishes. The one dialog field is shared by showProgress,
 * the client callbacks and onStop. The host activity's back key reaches this class through the
 * static backpressed(), which walks the page history before leaving. onClick and
 * onCreateOptionsMenu use the fields that onCreateView fills.
 */
package com.solberix.apptuse.slide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.DemoControllerActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

/**
 * Shows the page of a webview or store_web drawer entry (argument "url") in a WebView, with the
 * back, forward, reload and share bar when the entry's "web_bar" is "1". The WebView and the
 * context are static so that backpressed() can reach them; they belong to whichever instance last
 * created its view.
 */
public class WebviewFragmentSlide extends Fragment implements View.OnClickListener {

    View view;
    static WebView mWebView;
    static Context context;
    RelativeLayout mBackButton, mForwardButton, mReloadButton, mShareButton;
    private String fragmentName;
    /**
     * The single loading dialog; it is null until the first page starts, and showProgress checks
     * it so repeated starts do not stack dialogs.
     */
    private AlertDialog progressDialog;

    /**
     * Goes back a page while the WebView holds history, then either returns to the demo screen or
     * ends the process, as the other content entries do.
     */
    public static void backpressed() {
        // canGoBack is false on the first page, so a back press there leaves the screen; the null
        // check covers a press before any view was created.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // The casts require the static context to be a SlidingActivity; demo builds go back to
            // the demo chooser.
            if (StaticConstant.isDemo) {
                Intent sintent = new Intent(context, DemoControllerActivity.class);
                ((SlidingActivity) context).startActivity(sintent);
                ((SlidingActivity) context).finish();
            } else {
                // Outside demo builds, a back press on the first page ends the whole process
                // rather than only finishing the activity.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called, so the store items stay visible and the
        // bar title is not set.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_web_blog, container, false);
        // Fills the static context that backpressed and the error toast use.
        context = getActivity();
        Bundle bun = getArguments();
        // Entries without a page title fall back to the tab name (store_web) for the bar title.
        fragmentName = bun.getString("webname");
        // For example, a store_web entry with webname "" and tabname "Blog" gets the title "Blog".
        if (fragmentName == null || fragmentName.length() == 0) {
            fragmentName = bun.getString("tabname");
        }

        mReloadButton = (RelativeLayout) view.findViewById(R.id.rlRefreshWBar);
        mBackButton = (RelativeLayout) view.findViewById(R.id.rlbackWBar);
        mForwardButton = (RelativeLayout) view.findViewById(R.id.rlForwardWBar);
        mShareButton = (RelativeLayout) view.findViewById(R.id.rlShareWBar);
        LinearLayout footer = (LinearLayout) view.findViewById(R.id.llWebBar);
        // Any value other than "1", including a missing one, hides the bar and leaves the buttons
        // without listeners; putting the constant first keeps a null argument from throwing.
        if ("1".equals(bun.getString("web_bar"))) {
            // Color.parseColor throws on a malformed string, so topBg must hold a colour such as
            // "#3F51B5".
            footer.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg)));
            mReloadButton.setOnClickListener(this);
            mForwardButton.setOnClickListener(this);
            mBackButton.setOnClickListener(this);
            mShareButton.setOnClickListener(this);
        } else {
            footer.setVisibility(View.GONE);
        }

        mWebView = (WebView) view.findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        Utils.enableHTML5AppCache(mWebView, context);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Redirects can start a page more than once; showProgress returns early while a
                // dialog is already showing, so only one appears.
                showProgress();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The field is still null if showProgress returned early because the fragment had
                // no activity.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Every load error, whatever its code, shows the no-internet message.
                Toast.makeText(context, R.string.nointernet, Toast.LENGTH_LONG).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links stay in this WebView, so back and forward walk through them.
                view.loadUrl(url);
                // Returning true after the loadUrl marks the navigation as handled, so no outside
                // browser opens.
                return true;
            }
        });

        // This first load triggers onPageStarted, so the loader appears as the view is being
        // shown.
        mWebView.loadUrl(bun.getString("url"));
        return view;
    }

    /**
     * Shows the loading dialog of the other web screens while a page loads.
     */
    private void showProgress() {
        // A detached fragment (getActivity null) cannot build a dialog; an already visible loader
        // is reused, so at most one shows.
        if (getActivity() == null || (progressDialog != null && progressDialog.isShowing())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        View v = getActivity().getLayoutInflater().inflate(R.layout.crow_loader, null);
        ProgressBar progBar = (ProgressBar) v.findViewById(R.id.pbloader);
        if (progBar.getIndeterminateDrawable() != null) {
            progBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#51364d"), PorterDuff.Mode.SRC_IN);
        }
        TextView tv = (TextView) v.findViewById(R.id.tvAlertMessage);
        tv.setTypeface(FontStyle.regularFont);
        tv.setText(R.string.loadingmsg);
        // Because the dialog is not cancelable, only onPageFinished or onStop removes it.
        builder.setCancelable(false);
        builder.setView(v);
        // show() builds, displays and returns the dialog, so the field holds the one currently on
        // screen.
        progressDialog = builder.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog from outliving the screen when the user leaves during a
        // load.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by id; back and forward do nothing at either end of the history.
        if (v.getId() == mBackButton.getId()) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        } else if (v.getId() == mForwardButton.getId()) {
            if (mWebView.canGoForward()) {
                mWebView.goForward();
            }
        } else if (v.getId() == mReloadButton.getId()) {
            mWebView.reload();
        } else if (v.getId() == mShareButton.getId()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check this out");
            // Shares the page now on screen, which differs from the url argument once a link has
            // been followed.
            shareIntent.putExtra(Intent.EXTRA_TEXT, mWebView.getUrl());
            startActivity(Intent.createChooser(shareIntent, "Share..."));
        }
    }

    /**
     * Hides the sort, display, search and banner search items and titles the bar with the entry.
     */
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
        // The title is fragmentName as resolved in onCreateView: webname, or tabname when webname
        // is empty.
        SlidingActivity.setTvAppName(fragmentName);
    }
}
