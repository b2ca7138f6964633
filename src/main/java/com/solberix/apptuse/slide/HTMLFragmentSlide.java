/*
 * Renders the HTML text from the "dataText" argument inside a WebView, wrapping it in a page
 * header with a viewport and a default style, and hands each clicked link to another app through
 * an ACTION_VIEW intent. The WebView and activity are kept in static fields so that the static
 * backpressed() can walk the page history and, once it is used up, leave the screen. The options
 * menu is trimmed to show the entry's "name" argument as the title, and analytics are told when
 * the fragment starts and stops.
 */
package com.solberix.apptuse.slide;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.DemoControllerActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

/**
 * Shows the HTML of an html drawer entry, given as the "dataText" argument, in a WebView. Links
 * open outside the app.
 */
public class HTMLFragmentSlide extends Fragment {

    /**
     * Static so that backpressed() can reach them; they belong to whichever instance last ran
     * onCreateView.
     */
    private static WebView webInfo;
    /**
     * Set in onCreateView; backpressed() casts it to SlidingActivity, so the host activity must be
     * one.
     */
    static Context context;
    private String fragmentName;

    /**
     * Goes back a page while the WebView holds history, then either returns to the demo screen or
     * ends the process.
     */
    public static void backpressed() {
        // Before any onCreateView has run, webInfo is null, so this falls through to leaving the
        // screen.
        if (webInfo != null && webInfo.canGoBack()) {
            webInfo.goBack();
        } else {
            // In demo mode the demo controller is started and this activity finished; otherwise
            // the whole process is killed, which ends it without the normal activity callbacks.
            if (StaticConstant.isDemo) {
                Intent sintent = new Intent(context, DemoControllerActivity.class);
                ((SlidingActivity) context).startActivity(sintent);
                ((SlidingActivity) context).finish();
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the list menu items would stay
        // visible.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_at, container, false);
        context = getActivity();
        webInfo = (WebView) view.findViewById(R.id.webInfo);
        Bundle bun = getArguments();
        // A missing "dataText" gives null, which the load below treats as an empty body.
        String info = bun.getString("dataText");
        fragmentName = bun.getString("name");

        String headerHtml = "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>html, body { color: #555; padding: 10px; margin: 0px }</style></head><body>\n";
        String footerHtml = "</body></html>";

        // Lets the wrapped HTML run its own scripts.
        webInfo.getSettings().setJavaScriptEnabled(true);
        webInfo.getSettings().setLoadsImagesAutomatically(true);
        webInfo.setWebViewClient(new MyWebViewClient());
        Utils.enableHTML5AppCache(webInfo, context);

        // The asset base URL makes relative src and href values resolve under the app's assets
        // folder.
        webInfo.loadDataWithBaseURL("file:///android_asset/", headerHtml + (info == null ? "" : info) + footerHtml,
                "text/html", "UTF-8", null);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with onStop so that analytics record the span in which this screen is visible.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the list-related menu items and shows the entry's name as the title.
        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);
        itemBannerSearchMenu.setVisible(false);
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);
        // The entry's "name" argument replaces the app name in the bar.
        SlidingActivity.setTvAppName(fragmentName);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A link whose scheme no installed app handles opens nothing.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            // Returning true stops the WebView from loading the link itself, so clicked links
            // never replace the shown HTML.
            return true;
        }
    }
}
