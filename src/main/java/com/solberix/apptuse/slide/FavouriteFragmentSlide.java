/*
 * Shows the user's saved favourite products in a list, or an empty-state panel when the database
 * returns none. onCreate reads analytics keys from preferences, and onStart and onStop open and
 * close the analytics sessions. onCreateView loads the favourite rows from DatabaseHelper, copies
 * them into nested lists and hands them to the inner adapter. The adapter binds each row's name,
 * image and prices, looking up variant prices in the database for each row, and a tap opens the
 * product screen through LoadActivity. Both classes share the fragment's context, database helper
 * and preference helper fields.
 */
package com.solberix.apptuse.slide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.clevertap.CTHelper;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.ga.GAnalytics;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

import java.util.ArrayList;

public class FavouriteFragmentSlide extends Fragment {

    /**
     * Raw favourite rows from the database; each row must hold at least 19 columns, since
     * onCreateView copies indices 0 to 18.
     */
    String[][] fav_products;
    LinearLayout rlEmptyFav;
    RelativeLayout rlfilledFav;
    ListView lsFavourite;
    FavoriteListViewAdapter flvAdapter;
    DatabaseHelper databaseHelper;
    /**
     * Same rows as nested lists; not assigned when there are no favourites, and the adapter's
     * getCount treats null as an empty list.
     */
    ArrayList<ArrayList<String>> biDemArrList;
    TextView tvEmptyfavdetails;
    /**
     * Application context, set in onCreateView before the adapter is built, because the adapter's
     * constructor and getView both use it.
     */
    Context context;

    private String appKeyGoogleAnalytics;
    private String appKeyFlurry = "";

    private PreferenceHelper preferenceHelper;
    private ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys read here feed the analytics sessions started in onStart.
        preferenceHelper = new PreferenceHelper(getActivity());
        appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any exception from analytics start-up is swallowed so the screen still opens; onStop has
        // no such guard.
        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(
                    getActivity());
            GAnalytics.trackScreen("favourite Screen");
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("favourite Screen");
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(
                getActivity());
        FlurryAgent.onEndSession(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);

        // Must be set before the adapter below is constructed, since its constructor gets the
        // inflater from this context.
        context = getActivity().getApplicationContext();
        // CleverTap page view
        CTHelper.eventPageView("Favourites");

        rlEmptyFav = (LinearLayout) view.findViewById(R.id.rlEmptyFavorite);
        rlfilledFav = (RelativeLayout) view.findViewById(R.id.rlFilledFavorite);

        tvEmptyfavdetails = (TextView) view.findViewById(R.id.tvEmptyfavdetails);
        tvEmptyfavdetails.setTypeface(FontStyle.thinFont);

        databaseHelper = DatabaseHelper.getInstance(getActivity());
        fav_products = databaseHelper.getFavourite();

        // An empty array switches to the empty-state layout and leaves biDemArrList unassigned, so
        // on first creation the adapter gets null and shows no rows.
        if (fav_products.length == 0) {
            rlEmptyFav.setVisibility(View.VISIBLE);
            rlfilledFav.setVisibility(View.GONE);

        } else {
            rlEmptyFav.setVisibility(View.GONE);
            rlfilledFav.setVisibility(View.VISIBLE);

            biDemArrList = new ArrayList<ArrayList<String>>();
            for (int i = 0; i < fav_products.length; ++i) {
                ArrayList<String> biDemArrListinner = new ArrayList<String>();
                // Copies exactly the first 19 columns; getView later reads columns 1, 2, 4, 6, 7,
                // 8, 16 and 18 from these lists.
                for (int j = 0; j < 19; j++) {
                    biDemArrListinner.add(j, fav_products[i][j]);
                }
                biDemArrList.add(i, biDemArrListinner);

            }

        }


        lsFavourite = (ListView) view.findViewById(R.id.lvfavorite);
        flvAdapter = new FavoriteListViewAdapter(biDemArrList);

        // onCreateView runs on the UI thread, so Activity.runOnUiThread runs this at once rather
        // than posting it.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                lsFavourite.setAdapter(flvAdapter);

            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // findItem returns null when the menu lacks an id, so the menu inflated by the activity
        // must contain all four items before they are hidden.
        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);

        itemBannerSearchMenu.setVisible(false);

        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);
        String favString = getString(R.string.favourite);

        // Puts the localised favourites title into the activity's shared title view.
        SlidingActivity.setTvAppName(favString);
    }


    /**
     * Binds one favourite per row. The holder field is overwritten on every getView call, so any
     * per-row value a click needs is copied into a final local.
     */
    public class FavoriteListViewAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        ArrayList<ArrayList<String>> products;
        Holder holder;

        public FavoriteListViewAdapter(ArrayList<ArrayList<String>> biDemArrList) {
            this.products = biDemArrList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return products == null ? 0 : products.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row data; row contents are read from products
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A null view means a new row is inflated and its fonts and colours are set once; a
            // recycled view reuses the holder stored in its tag.
            if (view == null) {

                view = inflater.inflate(R.layout.crow_list_favorite_single, parent, false);
                holder = new Holder();

                holder.tvProductName = (TextView) view.findViewById(R.id.tvProductNameSingleListFav);
                holder.tvProductName.setTypeface(FontStyle.lightFont);


                holder.ivProductimage = (ImageView) view.findViewById(R.id.ivfavProductImage);
                holder.progressbar = (ProgressBar) view.findViewById(R.id.progressbrFav);

                holder.tvPrice = (TextView) view.findViewById(R.id.tvProductPriceFavorite);
                holder.tvPrice.setTypeface(FontStyle.thinFont);

                holder.tvSpecial = (TextView) view.findViewById(R.id.tvProductSpecialPriceFavorite);
                holder.tvSpecial.setTypeface(FontStyle.regularFont);
                holder.tvSpecial.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
                holder.tvrupeeSymbol = (TextView) view.findViewById(R.id.tvrupeeSymbolfavorite);
                holder.tvrupeeSymbol.setTypeface(FontStyle.thinFont);
                holder.tvrupeeSymbolSpl = (TextView) view.findViewById(R.id.tvrupeeSymbolfavorite2);
                holder.tvrupeeSymbolSpl.setTypeface(FontStyle.regularFont);
                holder.tvrupeeSymbolSpl.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));

                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            // Stored names hold doubled apostrophes, so each '' becomes a single ', for example
            // Men''s shirt shows as Men's shirt.
            String productname = products.get(position).get(2).replace("''", "'").trim();
            holder.tvProductName.setText(productname);
            holder.variantId = products.get(position).get(16);
            // Captured in a final local because the shared holder field will point at another row
            // by the time the click runs.
            final String variantId = holder.variantId;

            // Variant prices take priority: when this query returns any row, its columns 2 and 4
            // are shown; otherwise the product's own columns are used.
            String dataVariant[][] = databaseHelper.getVariantForProduct(holder.variantId);
            String symbol = Utils.getCurrency(context);

            // For INR the symbol views show the layout's own text, given back to the price symbol
            // that a recycled call-for-pricing row blanked; any other currency code is shown as
            // text in both symbol views.
            if (!symbol.equalsIgnoreCase("INR")) {
                holder.tvrupeeSymbol.setText(symbol);
                holder.tvrupeeSymbolSpl.setText(symbol);
            } else {
                holder.tvrupeeSymbol.setText(R.string.currency_symbol);
            }
            String callForPriceFlag = products.get(position).get(18);
            Log.d("call", "callfor pricing : " + callForPriceFlag);
            // Prices are hidden only when the preference is the string true and this row's column
            // 18 is 1; either condition alone falls through to normal pricing.
            if (preferenceHelper.getPreference("callforPricing").equals("true") && (callForPriceFlag.equals("1"))) {
                holder.tvPrice.setText("-");
                // The symbol is blanked here; the currency step above sets it again for the
                // next row bound to this view.
                holder.tvrupeeSymbol.setText(" ");
                holder.tvPrice.setVisibility(View.VISIBLE);
                holder.tvSpecial.setVisibility(View.GONE);
                holder.tvrupeeSymbolSpl.setVisibility(View.GONE);
            } else {
                if (dataVariant.length != 0) {
                    // A non-empty special price in column 4 strikes through the regular price and
                    // shows the special beside it; for example 500 and 450 show 500 struck through
                    // and 450.
                    if (dataVariant[0][4].length() != 0) {
                        holder.tvPrice.setText(dataVariant[0][2]);
                        // Flags are set with OR and cleared with AND NOT because a recycled view
                        // keeps the previous row's strike-through.
                        holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.tvrupeeSymbolSpl.setVisibility(View.VISIBLE);

                        holder.tvSpecial.setVisibility(View.VISIBLE);
                        holder.tvSpecial.setText(dataVariant[0][4]);
                    } else {
                        holder.tvPrice.setText(dataVariant[0][2]);
                        holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                        holder.tvSpecial.setVisibility(View.GONE);
                        holder.tvrupeeSymbolSpl.setVisibility(View.GONE);
                    }

                } else {

                    // Product-level fallback: when column 7 is non-empty, column 6 is shown struck
                    // through with column 7 as the special; otherwise column 8 is shown as the
                    // plain price.
                    if (products.get(position).get(7).length() != 0) {
                        holder.tvPrice.setText(products.get(position).get(6));
                        holder.tvPrice
                                .setPaintFlags(holder.tvPrice.getPaintFlags()
                                        | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.tvrupeeSymbolSpl.setVisibility(View.VISIBLE);
                        holder.tvSpecial.setVisibility(View.VISIBLE);
                        holder.tvSpecial.setText(products.get(position).get(7));
                    } else {
                        holder.tvPrice.setText(products.get(position).get(8));
                        holder.tvPrice.setPaintFlags(holder.tvPrice
                                .getPaintFlags()
                                & (~Paint.STRIKE_THRU_TEXT_FLAG));
                        holder.tvSpecial.setVisibility(View.GONE);
                        holder.tvrupeeSymbolSpl.setVisibility(View.GONE);
                    }
                }
            }

            String imageUri = products.get(position).get(4);
            try {
                // An empty or null URI loads the placeholder drawable instead.
                if (!TextUtils.isEmpty(imageUri)) {
                    StaticConstant.getInstance(context).load(imageUri).fit().centerInside().into(holder.ivProductimage);
                } else {

                    StaticConstant.getInstance(context).load(R.drawable.ic_placeholder).into(holder.ivProductimage);

                }
                // The bar is hidden once the load is requested, not when the image arrives; it
                // stays visible only if the request throws.
                holder.progressbar.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                holder.progressbar.setVisibility(View.VISIBLE);
            }
            // A fresh listener is set on each bind so that a recycled view opens the product now
            // at this position.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("fav", "fav");
                    b.putString("product_Id", products.get(position).get(1));
                    b.putString("variantIdF", variantId);

                    CustomLogger.showLog("foxtrox", "variant id  :  in adapter : ");


                    // Reports a Favorite view event whose label is product- followed by the raw
                    // name from column 2.
                    UIApplication.gAnalytics.sendGenericEvent("Favorite",
                            "view",
                            "product-" + products.get(position).get(2));


                    b.putInt("fragmentToLoad", 3000);

                    Intent intent = new Intent(getActivity(), LoadActivity.class);
                    // The bundle travels inside the intent under the key bundle, carrying the fav
                    // marker, the product id from column 1, the captured variant id and the
                    // fragmentToLoad value.
                    intent.putExtra("bundle", b);

                    ((SlidingActivity) getActivity()).startNew(intent);


                }
            });

            return view;
        }

        /**
         * Cached child views of one row, kept in the row view's tag so that findViewById runs only
         * when the row is first inflated.
         */
        private class Holder {
            TextView tvProductName, tvPrice, tvSpecial, tvrupeeSymbol,
                    tvrupeeSymbolSpl;
            ImageView ivProductimage;
            ProgressBar progressbar;
            String variantId;
        }
    }
}
