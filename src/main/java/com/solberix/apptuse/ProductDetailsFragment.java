/*
 * Shows one cart line for a product variant and lets the user change its quantity, open the full
 * product page or remove it from the cart. onCreateView reads the cart row from DatabaseHelper
 * using ids taken from LoadActivity's shared bundle, fills the views, and stores productId,
 * variantId, ProductName and quantity in fields. onClick later uses those fields to write quantity
 * changes back to the database and to report add and remove actions through setTracker. Leaving
 * the screen either pops LoadActivity's back stack or, when this is the only entry, starts
 * SlidingActivity and finishes the host.
 */
package com.solberix.apptuse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.solberix.apptuse.clevertap.CTHelper;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.ga.GAnalytics;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

import java.util.HashMap;

public class ProductDetailsFragment extends Fragment implements View.OnClickListener {

	RelativeLayout rlViewDetails;
	RelativeLayout rlViewRemoveFromCart;
	ImageView ivProductImage, ivQuantitySub, ivQuantityPlus;
	TextView tvProductName, tvProductPrice, tvremoveString,
			tvviewDetails, tvQuantityString, tvQuantityCount, tvOrderString,
			tvOrderValue, tvrupeeSymbol;
	/**
	 * Holds the application context taken in onCreate, so image loading and resources do not keep
	 * the activity alive.
	 */
	Context context;
	DatabaseHelper databaseHelper;
	/**
	 * Mirrors the cart_quantity column of this row; every button change writes the new value back
	 * to the database before showing it.
	 */
	int quantity;
	ActionBar actionBar;
	SearchView searchView;
	String ProductName;
	String productId, variantId;
	/**
	 * Both keys are read from preferences in onCreate; the Flurry key starts empty until then.
	 */
	private String appKeyGoogleAnalytics, appKeyFlurry="";
	private PreferenceHelper preferenceHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity().getApplicationContext();
		databaseHelper = DatabaseHelper.getInstance(context);
		preferenceHelper = new PreferenceHelper(getActivity());
		appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
		setHasOptionsMenu(true);

		//Initialize all the application key
		appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");

	}

	/**
	 * Any exception from the analytics calls is caught and ignored, so a reporting failure never
	 * stops the screen from starting. The sessions opened here are closed again in onStop.
	 */
	@Override
	public void onStart() {
		super.onStart();

		try {
			GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
			GAnalytics.trackScreen("Product detail Screen");

			//Flurry reporting
			FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
			FlurryAgent.logEvent("product details Screen");

		} catch ( Exception e ) {

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());

		//Flurry reporting
		FlurryAgent.onEndSession(getActivity());
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_productdetails,
				container, false);
		
		setCustomActionBar();
		
		// The product and variant ids arrive through LoadActivity's static bundle rather than
		// fragment arguments, so that bundle must be set before this fragment is shown.
		Bundle bundle=LoadActivity.getBundle();
		if(bundle==null){
			CustomLogger.showLog("products", "bundle is null in productdetails");
		}
		productId = bundle.getString("product_Id");
		variantId=bundle.getString("variantId");
		
		CustomLogger.showLog("productdetails", "productId : "+productId+" variantID : "+variantId);

		Cursor product = databaseHelper.getCartIndividualProduct(productId,variantId);
		// Only the first matching row is read, so the pair of ids is expected to select a single
		// cart entry.
		product.moveToFirst();
		String imageUri = product.getString(product.getColumnIndex("image"));
		
		ivProductImage=(ImageView)view.findViewById(R.id.ivdetailsProduct);
		if (!TextUtils.isEmpty(imageUri)) {
			StaticConstant.getInstance(context).load(imageUri).into(ivProductImage);
		} else {
			StaticConstant.getInstance(context).load(R.drawable.ic_placeholder).into(ivProductImage);
		}

		tvProductName = (TextView) view.findViewById(R.id.tvProductNameSingleListCart);
		tvProductName.setTypeface(FontStyle.lightFont);

		ProductName = product.getString(product
				.getColumnIndex("name"));
		// Collapses doubled single quotes back to one, e.g. "Kid''s" becomes "Kid's", then trims
		// spaces.
		ProductName = ProductName.replace("''", "'");
		ProductName= ProductName.trim();
		tvProductName.setText(ProductName);
		
		tvrupeeSymbol = (TextView) view.findViewById(R.id.tvrupeeSymboldetails);
		tvrupeeSymbol.setTypeface(FontStyle.lightFont);
		String symbol = Utils.getCurrency(context);
		// For INR the layout's own text is kept; any other currency replaces it with the symbol
		// from Utils.
		if (!symbol.equalsIgnoreCase("INR")) {
			tvrupeeSymbol.setText(symbol);
		}
		
		
		tvProductPrice = (TextView) view.findViewById(R.id.tvProductPricedetails);
		tvProductPrice.setTypeface(FontStyle.lightFont);
		
		String price = product.getString(product
				.getColumnIndex("actual_price"));
		tvProductPrice.setText(price);
		
		/* CleverTap event for product detail view */

		String strDouble = String.format("%.2f", Double.parseDouble(price));

		CTHelper.eventPageView("Product Detail", productId, ProductName, strDouble);

		tvQuantityString = (TextView) view.findViewById(R.id.tvQuantity);
		tvQuantityString.setTypeface(FontStyle.lightFont);
		tvQuantityCount = (TextView) view.findViewById(R.id.tvProductQty);
		tvQuantityCount.setTypeface(FontStyle.lightFont);
		
		quantity = Integer.parseInt(product.getString(product
				.getColumnIndex("cart_quantity")));
		product.close();
		
		ivQuantitySub = (ImageView) view.findViewById(R.id.ivminusQuantity);
		ivQuantityPlus = (ImageView) view.findViewById(R.id.ivaddQuantity);
		tvQuantityCount.setText(String.valueOf(quantity));
		// At a quantity of one the minus button is washed out with white through ADD blending to
		// show it cannot go lower; otherwise any tint is cleared.
		if (quantity == 1) {
			ivQuantitySub.getBackground().setColorFilter(
					Color.parseColor("#FFFFFF"), PorterDuff.Mode.ADD);
			ivQuantitySub.invalidate();
		} else {
			ivQuantitySub.getBackground().clearColorFilter();
			ivQuantitySub.invalidate();
		}

		ivQuantitySub.setOnClickListener(this);
		ivQuantityPlus.setOnClickListener(this);

		tvOrderString=(TextView)view.findViewById(R.id.tvOrder);
		tvOrderString.setTypeface(FontStyle.lightFont);
		
		tvOrderValue=(TextView)view.findViewById(R.id.tvOrderdetails);
		tvOrderValue.setTypeface(FontStyle.lightItalicFont);
		
		String [][] dataVariant = databaseHelper.getVariantForProduct(variantId);
		CustomLogger.showLog("Checkout", "DataVariant Count : "+dataVariant.length);
		String optiondesccart = "";
		String[][]data=databaseHelper.getOptionsEntryForProduct(productId);
		// The loop keeps only the last variant row, split on ":;" into its option values, e.g.
		// "Red:;M" gives {"Red", "M"}.
		String[] firstOptionStandard = new String[dataVariant.length] ;
		for(int i =0; i< dataVariant.length; i++){
			firstOptionStandard= dataVariant[i][3].split(":;");
		}
		// A product whose only option is "Title" with a single "Default Title" variant shows the
		// "none" string instead of an option list.
		if(data.length == 1 && data[0][4].equals("Title") && dataVariant.length == 1 && firstOptionStandard[0].equals("Default Title")){
			optiondesccart= getString(R.string.none);
		}else{
			// Pairs option names from data by position with the values, e.g. "Color : Red\nSize :
			// M", putting a newline between entries but not after the last, so the option order in
			// data must match the value order.
			for(int i=0;i<firstOptionStandard.length;i++){
				if(firstOptionStandard.length==1||i==firstOptionStandard.length-1) {
					optiondesccart += data[i][4] + " : " + firstOptionStandard[i];
				}
				else{
					optiondesccart += data[i][4] + " : " + firstOptionStandard[i]+ "\n";
				}
			}
			CustomLogger.showLog("bundlelog", "optionsdesccart : " + optiondesccart);
		}
		tvOrderValue.setText(optiondesccart);
		
		rlViewDetails = (RelativeLayout) view.findViewById(R.id.rlViewDetails);
		tvviewDetails = (TextView) view.findViewById(R.id.tvviewDetails);
		tvviewDetails.setTypeface(FontStyle.lightFont);
		tvviewDetails.setTextColor(Color
				.parseColor(StaticConstant.ColorConfig.tintedColor));
		rlViewDetails.setOnClickListener(this);

		rlViewRemoveFromCart = (RelativeLayout) view.findViewById(R.id.rlViewRemoveFromCart);
		tvremoveString = (TextView) view.findViewById(R.id.tvremoveString);
		tvremoveString.setTypeface(FontStyle.lightFont);

		rlViewRemoveFromCart.setOnClickListener(this);
		
		
		return view;
	}
/**
 * Replaces the action bar with the product layout, colored from StaticConstant.ColorConfig, and
 * needs the host to be an ActionBarActivity. The back arrow is tinted with top_text through
 * MULTIPLY blending, and the custom view is set again after styling.
 */
private void setCustomActionBar() {
		
		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setCustomView(R.layout.crow_actionbar_product);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor(StaticConstant.ColorConfig.topBg)));
		
		View crowActionBar=actionBar.getCustomView();
		crowActionBar.setBackgroundColor(Color
				.parseColor(StaticConstant.ColorConfig.topBg));
		
		TextView tvAppHeader = (TextView) crowActionBar
				.findViewById(R.id.tvAppName);
		tvAppHeader.setTypeface(FontStyle.lightFont);
		tvAppHeader.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));
		String productString=getString(R.string.productdetails);
		tvAppHeader.setText(productString);
		
		actionBar.setDefaultDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		Drawable drawable = context.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
		actionBar.setHomeAsUpIndicator(drawable);
		actionBar.setCustomView(crowActionBar);
		actionBar.show();		
	}
	
	/**
	 * Every item returns true, so this fragment consumes all menu selections; only home has an
	 * action.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// With one back stack entry there is nothing to pop, so the main SlidingActivity is
			// started, carrying menu_active and tab_active from the host intent when present (-1
			// means absent), and the host is finished.
			if (LoadActivity.fragmentManager.getBackStackEntryCount() == 1) {
				Intent intent = new Intent(getActivity(), SlidingActivity.class);
				int menu = getActivity().getIntent().getExtras().getInt("menu_active", -1);
				if (menu != -1)
					intent.putExtra("menu_active", menu);
				int tabValue = getActivity().getIntent().getExtras().getInt("tab_active", -1);
				if (tabValue != -1)
					intent.putExtra("tab_active", tabValue);
				startActivity(intent);
				getActivity().finish();
			} else {
				// setbundlepop runs before popBackStack so LoadActivity's shared bundle is
				// restored for the fragment being revealed.
				LoadActivity.setbundlepop();
				LoadActivity.fragmentManager.popBackStack();
			}
			break;

		}
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		case R.id.ivminusQuantity:

			// Decrements only above one, so this button never takes the quantity below one;
			// removing the item goes through rlViewRemoveFromCart instead.
			if (quantity != 1) {
				quantity = quantity - 1;

				UIApplication.gAnalytics.sendGenericEvent("Product", "click", "remove from cart-"+ProductName);

				databaseHelper.updateProductCartQuantity(productId, variantId, quantity);
				tvQuantityCount.setText(String.valueOf(quantity));
				
			}

			// Recomputes the minus button tint after the change, e.g. going from 2 to 1 applies
			// the white tint.
			if (quantity > 1) {

				ivQuantitySub.getBackground().clearColorFilter();
				ivQuantitySub.invalidate();

			} else {
				ivQuantitySub.getBackground().setColorFilter(Color.parseColor("#FFFFFF"),
						PorterDuff.Mode.ADD);
				ivQuantitySub.invalidate();
			}

			break;
		case R.id.ivaddQuantity:

			// No upper bound is applied; each press adds one unit, stores it and reports a
			// single-unit "add" through setTracker.
			quantity = quantity + 1;

			databaseHelper.updateProductCartQuantity(productId,
					variantId, quantity);
			tvQuantityCount.setText(String.valueOf(quantity));

			if (quantity > 1) {

				ivQuantitySub.getBackground().clearColorFilter();
				ivQuantitySub.invalidate();
			} else {
				ivQuantitySub.getBackground().setColorFilter(
						Color.parseColor("#FFFFFF"), PorterDuff.Mode.ADD);
				ivQuantitySub.invalidate();
			}
			setTracker(String.valueOf(productId), "add");

			break;
		case R.id.rlViewDetails:
			// Opens the full product page through LoadActivity with keys "product_Id" and
			// "variantIdF".
			Bundle b = new Bundle();
			b.putString("product_Id", String.valueOf(productId));
			b.putString("variantIdF", variantId);
			LoadActivity.individualFragment(b);
			
			break;

		case R.id.rlViewRemoveFromCart:
			
			// The row is deleted before setTracker runs, while the product, variant and category
			// lookups in setTracker go through separate getProductData, getVariantTitle and
			// getCategory calls.
			databaseHelper.removeFromCart(productId, variantId);
			setTracker(String.valueOf(productId), "remove");
			
			// Leaves the screen the same way as the home button, since the cart line shown here no
			// longer exists.
			if (LoadActivity.fragmentManager.getBackStackEntryCount() == 1) {
				Intent intent = new Intent(getActivity(), SlidingActivity.class);
				int menu = getActivity().getIntent().getExtras().getInt("menu_active", -1);
				if (menu != -1)
					intent.putExtra("menu_active", menu);
				int tabValue = getActivity().getIntent().getExtras().getInt("tab_active", -1);
				if (tabValue != -1)
					intent.putExtra("tab_active", tabValue);
				startActivity(intent);
				getActivity().finish();
			} else {
				LoadActivity.setbundlepop();
				LoadActivity.fragmentManager.popBackStack();
			}
	
			break;

		}

	}
	/**
	 * Builds a Google Analytics ecommerce event for one add or remove. Category ids are stored as
	 * one string wrapped by a single character on each side, e.g. "(3:7)" gives "3:7", then "3,7"
	 * as the id list and each id's name joined with commas.
	 */
	private void setTracker(String productID, String action){
		CustomLogger.showLog("india", "Product Name  : "+ProductName);
		String variant=databaseHelper.getVariantTitle(String.valueOf(variantId));
		String _category =databaseHelper.getCategory(productID);
		String substring = _category.substring(1, _category.length() - 1);
		String[] categoryIds;
		String catergoryId =substring.replace(":",",");
		categoryIds = substring.split(":");
		CustomLogger.showLog("india", "Category Name length: "+categoryIds.length);
		String category,categoryname="";
		for(int i=0;i<categoryIds.length;i++){
			CustomLogger.showLog("india", "Category Name "+i+" : "+categoryIds[i]);
			category=databaseHelper.getCategoryName(categoryIds[i]);
			CustomLogger.showLog("india", "Category Name dsfsdfg  : "+category);
			if(categoryname!=null){
				if(categoryname.length()==0){
					categoryname=category;
				}
				else{
					categoryname=categoryname+","+category;
				}
			}
		}
		Product product = null;
		CustomLogger.showLog("india", "Category Name  : "+categoryname);
		ProductAction productAction=null;

		Cursor productCursor = databaseHelper.getProductData(String.valueOf(productId));
		productCursor.moveToPosition(0);
		// Brand gets the same quote cleanup as the name, and a null brand becomes an empty string.
		String brandValue = productCursor.getString(productCursor.getColumnIndex("brand"));
		if(brandValue != null)
			brandValue = brandValue.replace("''", "'").trim();
		else
			brandValue = "";

		if(action=="add"){
			UIApplication.gAnalytics.sendGenericEvent("Product", "click", "added to cart-"+ProductName);

			productAction= new ProductAction(action);
			// Quantity is fixed at one because each call reports a single press of the plus
			// button; the price is parsed back from the displayed price text.
			product=new Product()
					.setId(productID)
					.setName(ProductName)
					.setCategory(categoryname)
					.setVariant(variant)
					.setPrice(Double.parseDouble((String) tvProductPrice.getText()))
					.setQuantity(1)
					.setBrand(brandValue);

			HashMap<String, Object> appStore = new HashMap<>();

			appStore.put("Product name", ProductName);
			appStore.put("Product ID", productId);
			appStore.put("Category name", categoryname);
			appStore.put("Category ID", catergoryId);
			appStore.put("Amount", tvProductPrice.getText());
			appStore.put("Quantity", "1");
			appStore.put("Options", variant);

			// The currency preference key depends on StaticConstant.isDemoActive: "Dcurrency_code"
			// in demo mode, "currency_code" otherwise.
			if(StaticConstant.isDemoActive){
				String currency=preferenceHelper.getPreference("Dcurrency_code");

				appStore.put("Currency", currency);
			}else{
				String currency=preferenceHelper.getPreference("currency_code");

				appStore.put("Currency", currency);
			}

		}
		else if(action=="remove"){
			UIApplication.gAnalytics.sendGenericEvent("Product", "click", "removed from cart-"+ProductName);
			// Unlike the add branch, no quantity is set on the removed product.
			product=new Product()
					.setId(productID)
					.setName(ProductName)
					.setCategory(categoryname)
					.setVariant(variant)
					.setBrand(brandValue)
					.setPrice(Double.parseDouble((String) tvProductPrice.getText()));
			productAction = new ProductAction(action);
			UIApplication.gAnalytics.sendGenericEvent("Product", "click", "removed from cart-"+ProductName);

		}

		// The product and its action are attached to one event and sent together through
		// UIApplication.gAnalytics.
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
				.addProduct(product)
				.setProductAction(productAction);

		UIApplication.gAnalytics.sendEvent(builder);

	}

}
