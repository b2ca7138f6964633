/*
 * Shows the shopping cart held in the local database and starts the checkout flow. onCreateView
 * reads the cart rows once and picks either the empty-cart panel or the list with its subtotal. It
 * copies the rows into biDemArrList, which both the row adapter and setTracker read. The adapter
 * looks up each row's variant and option data to show a price and an option summary; tapping a row
 * opens LoadActivity with code 3006. The checkout button needs a network connection: it first
 * sends one analytics event per cart item through setTracker, then opens LoadActivity with code
 * 3007.
 */
package com.solberix.apptuse.slide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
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
import java.util.HashMap;

public class CheckoutFragmentSlide extends Fragment {

    DatabaseHelper databaseHelper;
    public TextView subtotal, subtotal_price;
    RelativeLayout btnCheckout;
    ListView lscheckout;
    CheckoutListViewAdapter clvAdapter;
    TextView tvemptyMessage;
    RelativeLayout rlfilledCart;
    LinearLayout rlEmptyCart;
    LinearLayout llErrorlayout;
    TextView tvError, tvErrorOK;
    String cartLink;
    ActionBar actionBar;
    String[][] cartProducts;
    /**
     * Copy of the cart rows, each cut to its first 19 columns (indexes 0 to 18). It is built only
     * when the cart has rows and stays null otherwise. The code reads index 1 as product id, 2 as
     * name, 4 as image URI, 16 as quantity and 17 as variant id.
     */
    private ArrayList<ArrayList<String>> biDemArrList;
    Context context;
    private PreferenceHelper preferenceHelper;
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);
        itemBannerSearchMenu.setVisible(false);
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);

        String shopcartString = getString(R.string.shopping_cart);
        SlidingActivity.setTvAppName(shopcartString);

    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
            //  Google Analytic
            GAnalytics gAnalytics= UIApplication.gAnalytics;
            gAnalytics.trackScreen("Checkout Screen");
            //Flurry Analytics for start session
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            // log Flurry Event
            FlurryAgent.logEvent("Checkout Screen");

        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_checkout, container, false);
        // The application context is kept for the adapter's inflater, the currency lookups and the
        // network check in the click handler.
        context = getActivity().getApplicationContext();
        databaseHelper = DatabaseHelper.getInstance(getActivity());

        //clevertap event
      CTHelper ctHelper=UIApplication.ctHelper;
        ctHelper.eventPageView("Cart");


        rlEmptyCart = (LinearLayout) view.findViewById(R.id.rlemptyCartContainer);
        rlfilledCart = (RelativeLayout) view.findViewById(R.id.rlCartVisiblecontainer);
        tvemptyMessage = (TextView) view.findViewById(R.id.tvemptyMessage);
        tvemptyMessage.setTypeface(FontStyle.thinFont);

        // error view
        llErrorlayout = (LinearLayout) view.findViewById(R.id.llErrorMessageContainer);
        llErrorlayout.setVisibility(View.GONE);
        tvError = (TextView) view.findViewById(R.id.tvErrorMessage);
        tvErrorOK = (TextView) view.findViewById(R.id.tvErrorOk);

        TextView tvrupeeSymbolcheckout = (TextView) view.findViewById(R.id.tvrupeeSymbolcheckout);

        String symbol = Utils.getCurrency(context);
        // For the code "INR" the layout's default symbol text is kept; any other returned string,
        // such as "USD", replaces it as shown.
        if (!symbol.equalsIgnoreCase("INR")) {
            tvrupeeSymbolcheckout.setText(symbol);
        }

        subtotal = (TextView) view.findViewById(R.id.subtotal);
        subtotal.setTypeface(FontStyle.lightFont);

        subtotal_price = (TextView) view.findViewById(R.id.subtotal_price);
        subtotal_price.setTypeface(FontStyle.mediumFont);

        btnCheckout = (RelativeLayout) view.findViewById(R.id.checkout_btn);
        // The stored preference must be a colour string Color.parseColor accepts, for example
        // "#RRGGBB", or parseColor throws IllegalArgumentException and the view is not created.
        btnCheckout.setBackgroundColor(Color.parseColor(preferenceHelper.getPreference(StaticConstant.ColorConfig.CheckoutColor)));

        TextView tvcheckout = (TextView) view.findViewById(R.id.tvcheckout);
        tvcheckout.setTypeface(FontStyle.lightFont);

        cartProducts = databaseHelper.getCart();
        // With no cart rows the empty panel is shown and biDemArrList stays null, so the adapter's
        // getCount returns 0.
        if (cartProducts.length == 0) {
            rlEmptyCart.setVisibility(View.VISIBLE);
            rlfilledCart.setVisibility(View.GONE);
        } else {
            rlEmptyCart.setVisibility(View.GONE);
            rlfilledCart.setVisibility(View.VISIBLE);
            String[] subtotStats = databaseHelper.getCartSubTotal();
            // Element 0 of the subtotal result is parsed as a double and shown with two decimals,
            // e.g. "1234.5" becomes "1234.50". String.format here uses the default locale, so the
            // decimal separator can be a comma.
            String strDouble = String.format("%.2f", Double.parseDouble(subtotStats[0]));
            subtotal_price.setText(strDouble);
            biDemArrList = new ArrayList<ArrayList<String>>();
            for (int i = 0; i < cartProducts.length; i++) {
                ArrayList<String> biDemArrListinner = new ArrayList<String>();
                // Copies columns 0 through 18 inclusive, so every cart row must have at least 19
                // columns or an index exception is thrown.
                for (int j = 0; j <= 18; j++) {
                    biDemArrListinner.add(j, cartProducts[i][j]);
                }
                biDemArrList.add(i, biDemArrListinner);
            }


        }
        lscheckout = (ListView) view.findViewById(R.id.lsCheckoutProduct);
        clvAdapter = new CheckoutListViewAdapter(biDemArrList);
        // onCreateView already runs on the main thread, and runOnUiThread then runs the Runnable
        // at once, so the adapter is set before the view is returned.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lscheckout.setAdapter(clvAdapter);
            }
        });

        // Hides the soft keyboard if a view has focus, then checks the network. With a connection
        // it sends the per-item analytics before leaving the screen; without one it only shows a
        // dialog.
        btnCheckout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomLogger.showLog("Gama", "Checkout clicked");
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = getActivity().getCurrentFocus();
                if (focusedView != null) {
                    inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                Boolean isInternetPresent = Utils.isNetworkAvailable(context);
                if (isInternetPresent) {
                    // Runs before navigation and reads biDemArrList, which was filled above from
                    // the cart rows.
                    setTracker("checkout");

                    Bundle b = new Bundle();
                    // The Bundle is passed under the "bundle" extra with fragmentToLoad set to
                    // 3007; row taps use the same route with 3006.
                    b.putInt("fragmentToLoad", 3007);

                    Intent intent = new Intent(getActivity(), LoadActivity.class);
                    intent.putExtra("bundle", b);
                    ((SlidingActivity) getActivity()).startNew(intent);
                } else {
                    // The dialog cannot be cancelled by back or an outside tap, so the OK button
                    // is the only way to dismiss it.
                    new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                            .setMessage(R.string.switchonInternet)
                            .setPositiveButton(R.string.okString, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            }
        });


        // OK hides the error panel again; onCreateView sets it to GONE at the start.
        tvErrorOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                llErrorlayout.setVisibility(View.GONE);
            }
        });
        return view;
    }

    /**
     * Binds one list row per cart entry from the shared row list. A Holder stored as the view tag
     * keeps the child views, so a recycled row skips the findViewById calls.
     */
    private class CheckoutListViewAdapter extends BaseAdapter {


        private LayoutInflater inflater;
        private ArrayList<ArrayList<String>> products;
        /**
         * A single field reassigned on every getView call. After a call it refers to the holder of
         * the row bound last, so its variantId and productId describe only that row.
         */
        Holder holder;


        private class Holder {
            TextView tvProductName, tvPrice,
                    tvQuantity, tvOrder, etProductQty, tvoptionsdetails;
            TextView tvrupeeSymbolCart;
            ImageView ivProductimage;
            String variant, optiondesccart = "";
            String variantId;
            String productId;

        }

        @SuppressWarnings("static-access")
        public CheckoutListViewAdapter(ArrayList<ArrayList<String>> biDemArrList) {
            inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);

            products = biDemArrList;

        }


        @Override
        public int getCount() {
            // A null list, as with an empty cart, gives zero rows instead of a
            // NullPointerException.
            return products == null ? 0 : products.size();
        }

        @Override
        public Object getItem(int pos) {
            return products.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;

        }

        private String symbol = "";

        @Override
        public View getView(final int position, View row, ViewGroup parent) {
            View view = row;
            // The layout is inflated and fonts are set only for a new row; a recycled row takes
            // its Holder from the tag and has every text set again below.
            if (view == null) {

                view = inflater.inflate(R.layout.crow_list_checkout_single, parent,false);
                holder = new Holder();

                holder.tvProductName = (TextView) view
                        .findViewById(R.id.tvProductNameSingleListCart);
                holder.tvProductName.setTypeface(FontStyle.lightFont);

                holder.ivProductimage = (ImageView) view
                        .findViewById(R.id.ivcheckoutSingleListProduct);

                holder.tvOrder = (TextView) view
                        .findViewById(R.id.tvOrder);
                holder.tvOrder.setTypeface(FontStyle.thinFont);

                holder.tvPrice = (TextView) view.findViewById(R.id.tvProductPriceCart);
                holder.tvPrice.setTypeface(FontStyle.lightFont);

                holder.tvrupeeSymbolCart = (TextView) view.findViewById(R.id.tvrupeeSymbolCart);
                holder.tvrupeeSymbolCart.setTypeface(FontStyle.lightFont);

                holder.tvQuantity = (TextView) view
                        .findViewById(R.id.tvQuantityCart);
                holder.tvQuantity.setTypeface(FontStyle.thinFont);

                holder.etProductQty = (TextView) view
                        .findViewById(R.id.tvProductQty);
                holder.etProductQty.setTypeface(FontStyle.thinFont);

                holder.tvoptionsdetails = (TextView) view
                        .findViewById(R.id.tvoptionsdetails);
                holder.tvoptionsdetails.setTypeface(FontStyle.thinItalicFont);

                view.setTag(holder);
            } else {

                holder = (Holder) view.getTag();
            }

            String symbol = Utils.getCurrency(context);

            if (!symbol.equalsIgnoreCase("INR")) {
                holder.tvrupeeSymbolCart.setText(symbol);
            }

            String productname = products.get(position).get(2);
            // Collapses doubled apostrophes, as in SQL-escaped text, e.g. "Men''s Tee" becomes
            // "Men's Tee", then trims whitespace.
            productname = productname.replace("''", "'").trim();
            holder.tvProductName.setText(productname);
            holder.etProductQty.setText(products.get(position).get(16));
            holder.variantId = products.get(position).get(17);

            // The variant query must return at least one row. Row 0's column 4 is shown as the
            // price when it is non-empty, otherwise column 2 is used.
            String[][] dataVariant = databaseHelper
                    .getVariantForProduct(holder.variantId);

            CustomLogger.showLog("Checkout", "DataVariant Count : " + dataVariant.length);

            if (dataVariant[0][4].length() != 0) {
                holder.tvPrice.setText(dataVariant[0][4]);
            } else {
                holder.tvPrice.setText(dataVariant[0][2]);
            }

            // The holder is reused across rows, so the summary is cleared here; without this,
            // option text from earlier rows would build up.
            holder.optiondesccart = "";
            String[][] data = databaseHelper
                    .getOptionsEntryForProduct(products.get(position).get(1));

            // option values of the last variant row
            String[] firstoption = new String[dataVariant.length];
            // Column 3 holds option values separated by ":;", e.g. "Red:;Large" splits into
            // ["Red", "Large"]. Each pass overwrites the array.
            for (int p = 0; p < dataVariant.length; p++) {
                firstoption = dataVariant[p][3].split(":;");
            }

            // The single-default case needs four things: one option entry, named "Title", one
            // variant, and that variant's first value equal to "Default Title". Only then is the
            // localized "none" string shown instead of an option list.
            if (data.length == 1 && data[0][4].equals("Title") && dataVariant.length == 1 && firstoption[0].equals("Default Title")) {
                holder.variant = getString(R.string.none);
            } else {

                // Pairs option name data[v][4] with value v, so data needs at least as many rows
                // as there are values. Names Color and Size with values Red and Large give " Color
                // Red , Size Large"; a single value gives " Color Red" with no comma.
                for (int v = 0; v < firstoption.length; v++) {
                    if (firstoption.length == 1) {
                        holder.optiondesccart += " " + data[v][4] + " " + firstoption[v];
                    } else {
                        if (v != firstoption.length - 1) {
                            holder.optiondesccart += " " + data[v][4] + " " + firstoption[v] + " ,";
                        } else {
                            holder.optiondesccart += " " + data[v][4] + " " + firstoption[v];

                        }
                    }
                }
                holder.variant = holder.optiondesccart;
                CustomLogger.showLog("bundlelog",
                        "optionsdesccart : " + holder.optiondesccart);

            }

            // trim removes the leading space that every appended pair starts with.
            holder.tvoptionsdetails.setText(holder.variant.trim());

            holder.productId = products.get(position).get(1);


            String imageUri = products.get(position).get(4);
            try{
                // An empty or null URI loads the placeholder drawable. Any exception from the
                // image loader is ignored, and the row keeps whatever image it had before.
                if(!TextUtils.isEmpty(imageUri))
                {
                    StaticConstant.getInstance(context).load(imageUri).into(holder.ivProductimage);
                }
                else
                {
                    StaticConstant.getInstance(context).load(R.drawable.ic_placeholder).into(holder.ivProductimage);
                }
            }catch (Exception e){}


            // The listener captures the final position, so a tap reads this row's product and
            // variant ids, not the holder's, which may belong to a different row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle b = new Bundle();
                    b.putString("cart", "cart");
                    b.putString("product_Id", products.get(position).get(1));
                    b.putString("variantId", products.get(position).get(17));
                    b.putInt("fragmentToLoad", 3006);

                    Intent intent = new Intent(getActivity(), LoadActivity.class);
                    intent.putExtra("bundle", b);

                    ((SlidingActivity) getActivity()).startNew(intent);
                }
            });

            return view;
        }
    }

    /**
     * Sends one analytics event per cart row, to CleverTap as "Checkout" and to Google Analytics
     * as a product action named by action. For each row it works out the price, category names,
     * option text and brand the same way the list does. It expects biDemArrList to be filled.
     */
    private void setTracker(String action) {

        int lengthOfCart = biDemArrList.size();

        for (int position = 0; position < lengthOfCart; position++) {

            String brand, variant;

            String productname = biDemArrList.get(position).get(2);
            productname = productname.replace("''", "'").trim();
            String product_id = biDemArrList.get(position).get(1);
            String product_qty = biDemArrList.get(position).get(16);
            String variant_id = biDemArrList.get(position).get(17);
            String[][] dataVariant = databaseHelper
                    .getVariantForProduct(variant_id);

            CustomLogger.showLog("Checkout", "DataVariant Count : " + dataVariant.length);

            double product_price = 0;

            if (dataVariant[0][4].length() != 0) {
                // The price follows the adapter's rule: column 4 if non-empty, else column 2. Here
                // it is parsed as a double, so a non-numeric value throws NumberFormatException.
                product_price = Double.parseDouble(dataVariant[0][4]);
            } else {
                product_price = Double.parseDouble(dataVariant[0][2]);
            }
            CustomLogger.showLog("india", "Product Name  : " + productname);

            String catmulti;
            catmulti = databaseHelper.getCategory(product_id);// Assign multi-category ids
            // Drops the first and last character of the stored category string, so it must be at
            // least two characters long. For example ":12:34:" becomes "12:34", which gives the
            // ids ["12", "34"] and the comma list "12,34" sent as Category ID.
            catmulti = catmulti.substring(1, catmulti.length() - 1);
            String[] separated = catmulti.split(":");
            String result = catmulti.replace(":", ",");
            String catgegory = "";
            for (int c = 0; c < separated.length; c++) {
                CustomLogger.showLog("india", "Category Name " + c + " : " + separated[c]);
                String category_names = databaseHelper.getCategoryName(separated[c]);
                CustomLogger.showLog("india", "Category Name   : " + category_names);

                // catgegory starts as "" and is never set to null. The first name is assigned and
                // later names are appended after commas, e.g. "Shoes,Sale".
                if (catgegory != null) {
                    if (catgegory.length() == 0) {
                        catgegory = category_names;
                    } else {
                        catgegory += "," + category_names;
                    }
                }

            }

            variant = "";
            String optiondesccart = "";

            String[][] data = databaseHelper
                    .getOptionsEntryForProduct(product_id);
            String[] firstoption = new String[dataVariant.length];

            for (int p = 0; p < dataVariant.length; p++) {
                firstoption = dataVariant[p][3].split(":;");
            }

            // The default-title rule is the same as in getView, but here the "none" string becomes
            // the analytics variant.
            if (data.length == 1 && data[0][4].equals("Title") && dataVariant.length == 1 && firstoption[0].equals("Default Title")) {
                variant = getString(R.string.none);
            } else {

                for (int v = 0; v < firstoption.length; v++) {
                    // Unlike the on-screen text, name and value are joined with " : ", e.g. "
                    // Color : Red , Size : Large". The last pair, or a single pair, gets no
                    // trailing comma.
                    if (firstoption.length != 1 && v != firstoption.length - 1) {
                        optiondesccart += " " + data[v][4] + " : " + firstoption[v] + " ,";
                    } else {
                        optiondesccart += " " + data[v][4] + " : " + firstoption[v];

                    }
                }
                variant = optiondesccart;
                CustomLogger.showLog("bundlelog",
                        "optionsdesccart : " + optiondesccart);

            }


            Cursor productInfo = databaseHelper.getProductData(product_id);
            // Reads the brand column from the first product row, so the cursor must have at least
            // one row. Doubled apostrophes are collapsed and a null brand becomes "".
            productInfo.moveToPosition(0);
            String brands = productInfo.getString(productInfo
                    .getColumnIndex("brand"));
            if (brands != null) {
                brands = brands.replace("''", "'");

            }
            if (brands != null)
                brand = brands.trim();
            else
                brand = "";

            CustomLogger.showLog("india", "Category Name  : " + catgegory + "   variant name : " + variant);

            // The action string given by the caller ("checkout" from the button) becomes the
            // Google Analytics product action.
            ProductAction productAction = new ProductAction(action);

            // Create a product and add it to a product action.

            Product product = new Product()
                    .setId(product_id)
                    .setName(productname)
                    .setCategory(catgegory)
                    .setVariant(variant)
                    .setBrand(brand)
                    .setPrice(product_price)
                    .setQuantity(Integer.parseInt(product_qty));

            CustomLogger.showLog("kosn", "Amount  " + product_price);

            // The amount is sent as text with two decimals, e.g. 499.0 becomes "499.00", formatted
            // in the default locale like the subtotal.
            String strDouble = String.format("%.2f", product_price);

            //clevertap events
            HashMap<String, Object> hMap = new HashMap<>();
            hMap.put("Product Name", productname);
            hMap.put("Product ID", product_id);
            hMap.put("Category Name",catgegory);
            hMap.put("Category ID",result);
            hMap.put("Amount", "" + strDouble);
            hMap.put("Quantity", product_qty);
            hMap.put("Options",variant);

            // While the demo flag is set, the currency comes from the "Dcurrency_code" preference;
            // otherwise it comes from "currency_code".
            if(StaticConstant.isDemoActive)
            {
                String demoCurrency=preferenceHelper.getPreference("Dcurrency_code");
                hMap.put("Currency", demoCurrency);
            }

            else
            {
                String currency=preferenceHelper.getPreference("currency_code");
                hMap.put("Currency", currency);
            }
          CTHelper ctHelper=UIApplication.ctHelper;
            ctHelper.eventStore("Checkout", hMap);


            // The product and its action go on an event hit, so Google Analytics gets one event
            // for each cart row, sent right after that row's CleverTap event.
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().addProduct(product).setProductAction(productAction);
            GAnalytics gAnalytics= UIApplication.gAnalytics;
            gAnalytics.sendEvent(builder);

        }
    }

}
