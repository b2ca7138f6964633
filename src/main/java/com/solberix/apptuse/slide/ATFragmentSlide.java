/*
 * Shows the text passed in the "dataText" argument as HTML in a WebView. The text is run through
 * Processor, wrapped in a header that loads a Roboto font from the app assets, and loaded with the
 * asset folder as its base URL. The WebView and context are static and reset by each onCreateView,
 * so the static backpressed acts on the most recently created view. Links tapped in the page are
 * handed to other apps as ACTION_VIEW intents rather than loaded in place. The options menu hides
 * four items and puts the argument "name" in the activity title.
 */
package com.solberix.apptuse.slide;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.DemoControllerActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.markdown.Processor;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

public class ATFragmentSlide extends Fragment{

    /**
     * Static so backpressed can reach it without an instance; it holds the view from the latest
     * onCreateView.
     */
    private static WebView webInfo;
    static Context context;
    private String fragmentName;
    ActionBar actionBar;


    /**
     * Requires onCreateView to have run, and the host to be a SlidingActivity for the demo branch.
     * When the WebView has focus and history it steps back; otherwise demo mode returns to
     * DemoControllerActivity and normal mode ends the process.
     */
    public static void backpressed()   {
        if (webInfo.isFocused() && webInfo.canGoBack()) {
            webInfo.goBack();
        } else {
            if(StaticConstant.isDemo){
                Intent sintent = new Intent(context, DemoControllerActivity.class);
                ((SlidingActivity)context).startActivity(sintent);
                ((SlidingActivity)context).finish();

            }else{
                // Kills the whole app process, not only this activity.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_at, container, false);
        context = getActivity();
        webInfo = (WebView) view.findViewById(R.id.webInfo);
       Bundle bun = getArguments();
       // Both "dataText" and "name" are read from the arguments, so the fragment must be created
       // with an argument bundle.
       String info  =  bun.getString("dataText");

        fragmentName = bun.getString("name");

        String contentHtml = Processor.process(info ,true);

        // The font URL is absolute under the app assets. Body overflow is hidden, with 10px
        // padding, so the page does not scroll inside the WebView.
        String headerHtml = "<html><head><style>\n" +
                "@font-face { \n" +
                "    font-family: 'Roboto'; \n" +
                "  \n" +
                "    src: url('file:///android_asset/font/Roboto-Light.ttf');\n" +
                "}\n" +
                "\n" +
                "\n" +
                "html, body\n" +
                "{\n" +
                "\tfont-family: 'Roboto' \n" +
                "\tsans-serif;\n" +
                "\tfont-stretch:normal;\n" +
                "\tcolor: #555;\n" +
                "\n" +
                "\toverflow:hidden !important;\n" +
                "\t\tpadding:10px;\n" +
                "\t\tmargin:0px\n" +
                "}\n" +
                "\n" +
                "</style></head><body>\n" ;

        String footerHtml ="</body></html>";

        String finalHTML = headerHtml +contentHtml+footerHtml;

        CustomLogger.showLog("Alpha", "html : \n"+finalHTML);

        webInfo.getSettings().setJavaScriptEnabled(true);
        webInfo.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webInfo.getSettings().setUseWideViewPort(false);
        webInfo.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webInfo.getSettings().setLoadsImagesAutomatically(true);
        webInfo.setWebViewClient(new MyWebViewClient());

        Utils.enableHTML5AppCache(webInfo,context);

        // The asset base URL gives the page the same origin as the font file; the null history URL
        // leaves no entry to go back to.
        webInfo.loadDataWithBaseURL("file:///android_asset/", finalHTML, "text/html", "UTF-8", null);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so analytics follows the fragment's visible
        // period.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }


    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The four items are looked up in the menu the activity inflated; each must exist there,
        // or setVisible is called on null.
        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);
        itemBannerSearchMenu.setVisible(false);
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);
        // Runs whenever the menu is rebuilt, resetting the app title to this fragment's name.
        SlidingActivity.setTvAppName(fragmentName);
    }


    /**
     * Returning true means the WebView never loads a tapped URL itself; every link becomes an
     * outside intent.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A link whose scheme no installed app handles opens nothing.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            return true;
        }
    }
}
