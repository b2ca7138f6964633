/*
 * Reads the stored login url and either loads it in a WebView or hides the WebView and shows the
 * no-login text, both views coming from the same layout. Navigation stays inside the WebView,
 * unlike in the html drawer entry, and the options menu is reduced to a login title. Analytics are
 * told when the fragment starts and stops.
 */
package com.solberix.apptuse.slide;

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
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.utils.Utils;

/**
 * The store's login tab: shows the shop's customer login page, saved as the "login_url"
 * preference by the store entry, in a WebView, or says that the shop has none.
 */
public class LoginFragmentSlide extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to run, which hides the list menu items.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        WebView webLogin = (WebView) view.findViewById(R.id.webLogin);
        TextView tvNoLogin = (TextView) view.findViewById(R.id.tvNoLogin);
        tvNoLogin.setTypeface(FontStyle.thinFont);

        // getPreferenceString gives "-1" when the store entry saved no login url.
        String loginUrl = new PreferenceHelper(getActivity()).getPreferenceString("login_url");
        // This is an exact text match, so only "-1" counts as no url; an empty string goes on to
        // loadUrl.
        if (loginUrl.equals("-1")) {
            webLogin.setVisibility(View.GONE);
            tvNoLogin.setVisibility(View.VISIBLE);
        } else {
            tvNoLogin.setVisibility(View.GONE);
            // Lets the login page run its scripts.
            webLogin.getSettings().setJavaScriptEnabled(true);
            // Applies the HTML5 cache setup from Utils to this WebView, as the html drawer entry
            // does.
            Utils.enableHTML5AppCache(webLogin, getActivity());
            // The login form and its redirects stay inside this WebView.
            webLogin.setWebViewClient(new WebViewClient());
            webLogin.loadUrl(loginUrl);
        }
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
        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);
        itemBannerSearchMenu.setVisible(false);
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);
        // Shows the login string from resources in place of the app name.
        SlidingActivity.setTvAppName(getString(R.string.login));
    }
}
