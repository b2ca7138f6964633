/*
 * Shows one product from the local database and lets the user pick options, favourite it, share it
 * and add it to the cart. onCreate reads the product and variant ids from the bundle LoadActivity
 * hands over. onCreateView draws the cached name, price and image through initInitial, then either
 * asks the handler to fetch fresh data (message 852) or goes straight to initProductAttributes,
 * which fills in details, specifications, options and prices and sends analytics. Option choices
 * go through dialogs into updateDataVariant, which re-reads the matching variant, reprices it
 * through setPrice and redraws the option rows. The chosen variant id is kept in productbundle
 * under "variantIdF", where "-1" means no variant has been chosen yet.
 */
package com.solberix.apptuse;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;
import com.solberix.apptuse.backgroundtask.GetIndividualProduct;
import com.solberix.apptuse.backgroundtask.GetShareImage;
import com.solberix.apptuse.clevertap.CTHelper;
import com.solberix.apptuse.customcomponents.CustomScrollView;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Option;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.slide.TabsFragment;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.staticconstant.URL;
import com.solberix.apptuse.uihandler.UIHandler;
import com.solberix.apptuse.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Listens to its own clicks and to the custom scroll view, so one onClick switch covers the
 * favourite, share, cart, image, details and cart-badge views, and onScrollChanged keeps the
 * floating bar in step with scrolling.
 */
public class IndividualProductFragment extends Fragment implements View.OnClickListener , CustomScrollView.ScrollViewListener{

	/**
	 * Scrolling this view drives onScrollChanged, which decides whether the outside tab bar and
	 * the "view details" link are shown.
	 */
	private CustomScrollView svindi;

	/**
	 * Holds one inflated row per product option; dynamicOptions clears and rebuilds it each time
	 * the option values change.
	 */
	private LinearLayout lvOptions;
	private LinearLayout llViewDetails;
	private RelativeLayout llIndicator;
	private LinearLayout tvAddToCartOutside;
	private LinearLayout tvAddToCart;

	private TextView Description;
	private TextView productCode;
	private ImageView ivImageProduct;
	/**
	 * Each action button exists twice: an inside copy in the scrolling content and an outside copy
	 * in a bar that is shown only while the inside bar sits lower on screen. Both copies get the
	 * same listener, label and colour, so any change to one must be made to the other.
	 */
	private LinearLayout lltabbarinside;
	private LinearLayout lltabbaroutside;
	private TextView ProductName, brand;
	private ImageButton ibfavOutside;
	private ImageButton ibshareOutside;
	private TextView ProductPrice;
	private TextView SpecailPrice;
	private LinearLayout SpecailPriceContainer;

	public View vSpecContainer;
	private ActionBar actionBar;
	private String productImage;
	/**
	 * Set from the product's "image" column; it loads the main picture and is the image that
	 * GetShareImage fetches when the user shares.
	 */
	public String imageUri = "";
	public String description;
	public String productPrice;
	public String productSpecialPrice;
	/**
	 * The price sent to the cart, to favourites and to analytics. initInitial and
	 * initProductAttributes load it from the cursor, and setPrice then replaces it with the chosen
	 * variant's special price, or with its regular price when no special price is stored.
	 */
	public String productActualPrice;
	private RelativeLayout rlpopUp;
	/**
	 * Inverted meaning: true means the product is not a favourite yet, so the next tap adds it;
	 * false means the next tap removes it.
	 */
	private boolean flagFav;
	/**
	 * Never changed in this class, so every cursor read uses row 0 of the product query.
	 */
	private int position = 0;
	private String productId = "";
	private String productName;

	String attributeGroup;
	/**
	 * Filled from the "shareurl" column; the share buttons do nothing while it is null or empty.
	 */
	public String shareUrl="";
	private int categoryId = 0;
	private ImageButton ibfav;
	private ImageButton ibshare;
	private TextView tvCurrencySymbol;
	private TextView tvCurrencySymbol2;

	private Bundle productbundle;
	/**
	 * Static and refreshed in onCreate and onCreateView; the dial dialog's listener starts its
	 * activity through this reference, which is why that intent carries FLAG_ACTIVITY_NEW_TASK.
	 */
	public static Context context;
	private TextView btnBack;
	private RelativeLayout btnnUimain;
	private ImageView ivbtnUIMain;
	private TextView tvPopupMessage;
	private RelativeLayout btnUicart;
	private ImageView ivbtnUIcart;

	private DatabaseHelper databaseHelper;
	public Button optionvalue;
	private AlertDialog progressDialog;
	public Button optionvalue_cancel;
	private PreferenceHelper preferenceHelper;

	private String availabilityProduct;
	private TextView tvDetails;
	/**
	 * Assigned only in initProductAttributes (initInitial uses a local cursor of the same name),
	 * so the favourite and cart handlers and setTracker rely on initProductAttributes having
	 * already run.
	 */
	private Cursor productCursor;
	View vDynamicOption;
	TextView tvCartCount;
	/**
	 * Starts true; initProductAttributes and then setPrice recompute it, and the cart button shows
	 * an "unavailable" alert while it is false.
	 */
	private Boolean addToCartAvailable = true;
	private TextView tvAddInside;
	private TextView tvAddOutside;
	private ImageView ivAddToCartLogoInside;
	private ImageView ivAddToCartLogoOutside;
	private String category_name = "";
	private String alertMessage;
	/**
	 * True only when the product has options to choose; when false no option rows are built and
	 * the first variant's id is stored as the chosen one.
	 */
	private Boolean showOptionsFlag = true;
	private String appKeyFlurry = "";
	/**
	 * Static copy of the bundle's "variantIdF" taken in onCreate and initProductAttributes; any value containing "-1" means
	 * that no variant has been picked.
	 */
	public static String variantID="";
	/**
	 * Parsed from the "other_images" column; its size feeds the image counter and the whole list
	 * is handed to the image viewer.
	 */
	private List<String> imageUrls;
	private String[][] products=null;
	private TextView tvImagecount;
	/**
	 * The product's "callflag" column; when it is "1" and the "callforPricing" preference is
	 * "true", prices are hidden and the cart button offers a phone call instead.
	 */
	private String callForPriceFlag;
	/**
	 * Never changed in this class, so the image viewer always opens at page 0.
	 */
	private int currentPageNo=0;
	private View view;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Everything about which product to show comes from this shared bundle, and later choices
		// (variant id, option values) are written back into it.
		productbundle = LoadActivity.getBundle();
		CustomLogger.showLog("Alpha", "Product id at inprodfrag"+productbundle.getString("product_Id"));
		// The category id is optional and stays 0 when the caller did not supply one.
		if(productbundle.containsKey("category_id")){
			categoryId = productbundle.getInt("category_id");
		}
		
		// When no variant was passed, "-1" is written back into the bundle so that later
		// getString("variantIdF") calls never return null and the "-1" check in the cart handler
		// still works.
		if(productbundle.containsKey("variantIdF")){
			variantID = productbundle.getString("variantIdF");
		}else{
			variantID = "-1";
			productbundle.putString("variantIdF", "-1");
		}
		productId = productbundle.getString("product_Id");
		CustomLogger.showLog("Alpha", "Product id at after inprodfrag"+productId);
				// databaseHelper
		databaseHelper = DatabaseHelper.getInstance(getActivity());
		// Must be set here because setCustomActionBar and the dialogs use the static context.
		context = getActivity();
		// preference Helper
		preferenceHelper = new PreferenceHelper(getActivity());
		//Flurry code
		appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
		// Needed so that onOptionsItemSelected receives the action-bar home (up) press.
		this.setHasOptionsMenu(true);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Set before setCustomActionBar, which reads resources through context.
		context = getActivity();
		setCustomActionBar();
		// Inflated without a parent, so the layout params come from the layout itself; the result
		// is kept in the view field because initInitial, initProductAttributes and setPrice look
		// views up from it later.
		view = inflater.inflate(R.layout.fragment_individual_product, null, false);
		// UI INIT
		// scrollview
		svindi = (CustomScrollView)view.findViewById(R.id.svIndi);
		svindi.setScrollViewListener(this);
		TextView tvdescTitle = (TextView)view.findViewById(R.id.tvdescTitle);
		tvdescTitle.setTypeface(FontStyle.regularFont);
		TextView SpecTitle = (TextView)view.findViewById(R.id.SpecTitle);
		SpecTitle.setTypeface(FontStyle.regularFont);
		ProductName =  (TextView)view.findViewById(R.id.current_productname);
		ProductName.setTypeface(FontStyle.regularFont);

		llViewDetails = (LinearLayout)view.findViewById(R.id.llViewDetails);
		tvDetails = (TextView)view.findViewById(R.id.tvDetails);
		tvDetails.setTypeface(FontStyle.lightFont);
		tvDetails.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
		llViewDetails.setOnClickListener(this);
		lltabbarinside = (LinearLayout)view.findViewById(R.id.lltabbarinside);
		lltabbaroutside = (LinearLayout)view.findViewById(R.id.lltabbaroutside);
		ivAddToCartLogoOutside = (ImageView)view.findViewById(R.id.ivAddToCartLogoOutside);
		ivAddToCartLogoInside = (ImageView)view.findViewById(R.id.ivAddToCartLogoInside);
		tvAddInside = (TextView)view.findViewById(R.id.tvAddInside);
		tvAddInside.setTypeface(FontStyle.regularFont);
		tvAddOutside = (TextView)view.findViewById(R.id.tvAddOutside);
		tvAddOutside.setTypeface(FontStyle.regularFont);
		tvAddToCartOutside = (LinearLayout)view.findViewById(R.id.tvAddToCartOutside);
		tvAddToCart = (LinearLayout)view.findViewById(R.id.tvAddToCart);
		// The buy colour is copied from preferences into the shared constant before it is parsed;
		// a missing or malformed colour string would make the parseColor calls below throw.
		StaticConstant.ColorConfig.buyColor = preferenceHelper.getPreference(StaticConstant.ColorConfig.BuyColor);
		CustomLogger.showLog("color", "checkout color : " + StaticConstant.ColorConfig.buyColor);
		tvAddToCart.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.buyColor));
		tvAddToCartOutside.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.buyColor));
		tvAddOutside.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.buyColor));
		tvAddInside.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.buyColor));
		ibfav = (ImageButton)view.findViewById(R.id.ibfav);
		// All four favourite and share buttons start with the same neutral tint;
		// initProductAttributes later switches the favourite pair to the highlight colour when the
		// product is already a favourite.
		ibfav.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
		ibshare = (ImageButton)view.findViewById(R.id.ibshare);
		ibshare.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
		ibfavOutside = (ImageButton)view.findViewById(R.id.ibfavOutside);
		ibfavOutside.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
		ibshareOutside = (ImageButton)view.findViewById(R.id.ibshareOutside);
		ibshareOutside.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
		ivImageProduct = (ImageView) view.findViewById(R.id.ivImageProduct);
		tvImagecount = (TextView)view.findViewById(R.id.tvImagecount);
		llIndicator = (RelativeLayout) view.findViewById(R.id.CenterIndicator);
		//image click event
		ivImageProduct.setOnClickListener(this);
		llIndicator.setOnClickListener(this);

		ibfav.setOnClickListener(this);
		ibshare.setOnClickListener(this);
		tvAddToCart.setOnClickListener(this);
		ibfavOutside.setOnClickListener(this);
		ibshareOutside.setOnClickListener(this);
		tvAddToCartOutside.setOnClickListener(this);

		rlpopUp = (RelativeLayout) view.findViewById(R.id.rlpopUp);
		rlpopUp.bringToFront();
		tvPopupMessage = (TextView) view.findViewById(R.id.tvPopUpMessage);
		// The popup starts invisible and only becomes visible when fadeIn's animation ends.
		rlpopUp.setVisibility(RelativeLayout.INVISIBLE);
		// An empty timestamp means the product row has never been refreshed, which forces a web
		// fetch.
		String updatedTime = databaseHelper.getProductUpdateStatus(productId);
		CustomLogger.showLog("india", "updated  time for "+productId+" is "+updatedTime );
		
		// Uses -1 as a "never updated" marker so that Utils.timeDuration is not called on an empty
		// string.
		long updateDuration = updatedTime.equals("")?-1:Utils.timeDuration(updatedTime);
		CustomLogger.showLog("Beta", "update time : "+updateDuration);
		// Runs before either branch so the cached name, price and image appear while the loader is
		// up; it needs ivImageProduct, llIndicator and view to be assigned already.
		initInitial();
		// The handler needs the activity before message 852 builds its loader dialog and starts
		// the fetch task.
		handler.setapplictaionContext(getActivity());
		if(updatedTime.equals("")){
			CustomLogger.showLog("Beta", "getting product data from web");
			if(Utils.isNetworkAvailable(getActivity())){
				// Message 852 shows a blocking loader and starts GetIndividualProduct; the full
				// attributes are drawn only when message 853 arrives.
				handler.sendEmptyMessage(UIHandler.REQUEST_SERVER_TO_GET_INDIVIDUAL_PRODUCT_DATA);
			}else{
				// With no local data and no network there is nothing to show, so the offline
				// dialog's OK button leaves the screen.
				showOfflineDialog(getActivity());
			}
		}else{
				// refresh from the web when the local copy is at least two hours old
				if(updateDuration>=7200000L){
					// A stale local copy is still used when offline, so the screen degrades to
					// possibly old data rather than closing.
					if(Utils.isNetworkAvailable(getActivity()))
						handler.sendEmptyMessage(UIHandler.REQUEST_SERVER_TO_GET_INDIVIDUAL_PRODUCT_DATA);
					else
						initProductAttributes();
				}else{
					// A local copy younger than two hours is used directly, with no network call.
					initProductAttributes();
				}
			CustomLogger.showLog("Beta", "product data localy exists");	
		}
		return view;
	}
	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
	}
	private void setCartCount() {
		// The badge is hidden for an empty cart instead of showing "0".
		int cartCount = databaseHelper.getCartCount();
		if (cartCount == 0) {
			tvCartCount.setVisibility(View.GONE);
		} else {
			tvCartCount.setVisibility(View.VISIBLE);
			tvCartCount.setText(""+ cartCount);
		}
	}

	/**
	 * Replaces the action bar with the product layout: tinted back arrow, background colour and a
	 * cart icon whose count badge is filled by setCartCount. It must run after context is set and
	 * before tvCartCount is used anywhere.
	 */
	private void setCustomActionBar() {

		actionBar = ((ActionBarActivity)getActivity()).getSupportActionBar();
		// enabling action bar app icon and behaving it as toggle button
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		Drawable drawable = context.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
		actionBar.setHomeAsUpIndicator(drawable);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg)));
		actionBar.setCustomView(R.layout.crow_actionbar_individual);

		View crowActionBar = actionBar.getCustomView();
		crowActionBar.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));
		RelativeLayout rlTabCount = ((RelativeLayout) crowActionBar
				.findViewById(R.id.rlTabCount));
		// Tapping the cart area is routed to onClick's rlTabCount case, which reopens the main
		// sliding screen.
		rlTabCount.setOnClickListener(this);
		tvCartCount = ((TextView) crowActionBar
				.findViewById(R.id.tvCartCount));
		tvCartCount.setTypeface(FontStyle.lightFont);
		ImageView ivCartimg =  ((ImageView) crowActionBar
				.findViewById(R.id.ivCartimg));
		ivCartimg.setBackgroundResource(R.drawable.ic_cart_action);
		ivCartimg.getBackground().setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
		setCartCount();
		// Sets the custom view again after its children were changed; the view was already
		// installed by setCustomView(R.layout...).
		actionBar.setCustomView(crowActionBar);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item returns true, so nothing selected here reaches other handlers.
		switch (item.getItemId()) {
		case android.R.id.home:
			// When this fragment is the only back-stack entry there is nothing to pop, so the main
			// sliding activity is restarted with the caller's menu and tab selection, and this
			// activity finishes. The getExtras() calls assume the launching intent carried extras.
			if(LoadActivity.fragmentManager.getBackStackEntryCount()==1){
				Intent intent = new Intent(getActivity(), SlidingActivity.class);
				// put your value
				int menu = getActivity().getIntent().getExtras().getInt("menu_active", -1);
				if(menu!=-1){
					intent.putExtra("menu_active", menu);
				}

				int tabValue = getActivity().getIntent().getExtras().getInt("tab_active",-1);
				if(tabValue!=-1){
					intent.putExtra("tab_active",tabValue);
				}
				startActivity(intent);
				getActivity().finish();
			}
			else{
				CustomLogger.showLog("product", "back pressed back else part");
				// The bundle stack is popped together with the fragment stack so that
				// LoadActivity's bundle matches the fragment now shown.
				LoadActivity.setbundlepop();
				LoadActivity.fragmentManager.popBackStack();
			}
			
			break;
		default:
			break;
		}
		return true;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Reopens the main sliding activity, copying the caller's menu selection; a -1 default
			// means the extra was absent and is then not forwarded.
			case R.id.rlTabCount:Intent intent = new Intent(getActivity(), SlidingActivity.class);
				// put your value
				int menu = getActivity().getIntent().getExtras().getInt("menu_active", -1);
				if(menu!=-1){
					intent.putExtra("menu_active", menu);
				}

				int tabValue = getActivity().getIntent().getExtras().getInt("tab_active",-1);
				if(tabValue!=-1){
					// Unlike the home button, any tab_active value present on the launching intent
					// is replaced by 3 rather than forwarded.
					intent.putExtra("tab_active",3);
				}
				startActivity(intent);
				getActivity().finish();
				break;
			case R.id.ivImageProduct:
			case R.id.CenterIndicator:
				// Image taps are reported to Google Analytics and CleverTap before the full-screen
				// viewer opens.
				UIApplication.gAnalytics.sendGenericEvent("Product", "view", "product image-"+productName);
				HashMap<String,Object> prodViewedAction=new HashMap<String,Object>();	
				prodViewedAction.put("product",productName);
				prodViewedAction.put("event","view");
				CTHelper.eventPageView("Product Image");
				imageClicked();
				break;
			case R.id.ibfav:
			case R.id.ibfavOutside:
				String result;
				// flagFav true means the product is not yet a favourite, so this branch adds it
				// with the chosen variant id and the current price, then flips the flag.
				if (flagFav == true) {
					// Column 1 of the product row is used as the favourite's id, while removal
					// below uses productId; the price parse throws if productActualPrice is not
					// numeric.
					databaseHelper.addFav(productCursor.getString(1),productbundle.getString("variantIdF"),Double.parseDouble(productActualPrice));
					String addedtofav = getString(R.string.prodaddedtofav);
					UIApplication.gAnalytics.sendGenericEvent("Product", "click", addedtofav+"-"+productName);
					setTracker(productCursor.getString(1),"Added to Favourites");
					result = addedtofav;
					ibfav.setBackgroundResource(R.drawable.ic_fav_tab_);
					ibfav.getBackground().setColorFilter(Color.parseColor("#ffe74c3c"), PorterDuff.Mode.MULTIPLY);
					ibfavOutside.setBackgroundResource(R.drawable.ic_fav_tab_);
					ibfavOutside.getBackground().setColorFilter(Color.parseColor("#ffe74c3c"), PorterDuff.Mode.MULTIPLY);
					flagFav = false;


				} else {
					flagFav = true;

					String remedtofav = getString(R.string.prodremfromfav);
					UIApplication.gAnalytics.sendGenericEvent("Product", "click", remedtofav+"-"+productName);
					result = remedtofav;
					ibfav.setBackgroundResource(R.drawable.ic_favourites_holo);
					ibfav.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
					ibfavOutside.setBackgroundResource(R.drawable.ic_favourites_holo);
					ibfavOutside.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
					// Removal is keyed by productId alone, so every stored variant entry for this
					// product is affected in the same way.
					databaseHelper.removeFav(productId);
				}
				CustomLogger.showLog("steel", "clicked fav");
				// Both add and remove show the popup in the same highlight colour used for the
				// favourite icon.
				popMessageAnimate(result,"#ffe74c3c");
				break;
			case R.id.ibshare:
			case R.id.ibshareOutside:
				UIApplication.gAnalytics.sendGenericEvent("Product", "click", "share-"+productName);
				// The share URL travels in the message, but the share itself is built in two
				// steps: 942 downloads the image, and 943 receives its Uri and opens the chooser.
				if (shareUrl != null && shareUrl.length()!=0) {
					Message message = new Message();
					message.what = 942;
					message.obj = shareUrl;
					handler.sendMessage(message);
				}
				break;
			case R.id.tvAddToCart:
			case R.id.tvAddToCartOutside:
				// Call-for-price wins over the cart: with the preference on and the product
				// flagged "1", the button offers to dial the configured number instead of adding
				// anything.
				if (preferenceHelper.getPreference("callforPricing").equals("true") && callForPriceFlag.equals("1")) 
				{
					final String contactNo = preferenceHelper.getPreference("phoneforPricing");
					if(contactNo.length()!=0 && contactNo!=null && !contactNo.equals("")){ 
						AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle);
						builder.setMessage("Call " + contactNo + " ?")
								.setPositiveButton(R.string.yes,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
																int which) {
												// ACTION_DIAL only opens the dialler with the number
												// filled in; the user still has to place the call.
												Intent intent = new Intent(
														Intent.ACTION_DIAL, Uri
														.parse("tel:"
																+ contactNo));
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												IndividualProductFragment.context
														.startActivity(intent);
											}
										})
								.setNegativeButton(R.string.no,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}).setCancelable(false).show();
					}
				}else
					if(addToCartAvailable){
				// The contains("-1") check means a variant id such as "-1" (nothing chosen) sends
				// the user through the option dialogs first instead of adding to the cart.
				CustomLogger.showLog("india", "add to carfgsfsdbkjhdasgskjt variant : "+productbundle.getString("variantIdF")+" : "+productbundle.getString("variantIdF").contains("-1"));
				if(productbundle.getString("variantIdF").contains("-1")){
					// optionValidator opens one choice dialog per option; each pick reprices and
					// stores a variant id, so the next tap on the button takes the direct-add
					// path.
					optionValidator();

				}else{
					// The cursor is moved back to the product row because other code may have
					// moved it; column 1 is then the id stored with the cart entry.
					productCursor.moveToPosition(position);

					databaseHelper.addToCart(getActivity(),productCursor.getString(1),productbundle.getString("variantIdF"),Double.parseDouble(productActualPrice));

					// The tab bar and the action-bar badge are refreshed straight after the
					// insert, so both show the new cart count.
					TabsFragment.setTabView();

					setCartCount();

					String cartAdded = getString(R.string.addedtocart);
					CustomLogger.showLog("steel", "clicked cart");
					popMessageAnimate(cartAdded,StaticConstant.ColorConfig.tintedColor);
					UIApplication.gAnalytics.sendGenericEvent("Product", "click", "Added to Cart-"+productName);
					setTracker(productCursor.getString(1), "add");
				}
				CustomLogger.showLog("india", "variant id  : "+variantID);
			}else{
				// Reached when setPrice or the options/variants rules left addToCartAvailable
				// false, for example for an out-of-stock product or an option combination with no
				// variant.
				alertMessage = getResources().getString(R.string.errorAddtoCart);
				String alertTitle = getResources().getString(R.string.unavailable);
				String okString = getResources().getString(R.string.okString);

				AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle);
				builder.setMessage(alertMessage).setTitle(alertTitle)
						.setPositiveButton(okString,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										dialog.dismiss();
									}
								}).setCancelable(false).show();
			}
			break;
			case R.id.llViewDetails:
				// Scrolls down by half the image height over 500 ms; for a 600 px image this
				// animates scrollY from 0 to 300 and hides the details link.
				int height = ivImageProduct.getHeight();
				int heightImage = height/2;
				ObjectAnimator  objectAnimator=ObjectAnimator.ofInt(svindi,"scrollY",0,heightImage).setDuration(500);
				objectAnimator.start();
				llViewDetails.setVisibility(View.GONE);
				// scrollTo jumps straight to the end position; the animator started just above was
				// animating toward the same value.
				svindi.scrollTo(0, heightImage);
				break;
			default:
				break;

		}
	}

	/**
	 * Builds a Google Analytics ecommerce hit and, for "add" and "Added to Favourites", a
	 * CleverTap event. Category names come from the product's stored category list and the variant
	 * label from the chosen variant's option values. It reads productCursor and brand, so it may
	 * only run after initProductAttributes.
	 */
	private void setTracker(String productID , String action){	
    	CustomLogger.showLog("india", "Product Name  : "+productName);
		String _category = databaseHelper.getCategory(productID);
		
		CustomLogger.showLog("india", "Category Name  : "+_category);
		// The stored category string has one wrapping character on each side which is dropped; for
		// example "[3:7]" becomes "3:7", which gives the ids 3 and 7 here and the Category ID
		// "3,7" below. A string shorter than two characters would make substring throw.
		String substring = _category.substring(1,_category.length()-1);
		CustomLogger.showLog("india", "Category SUBSTRING Name  : "+substring);
		String categoryIds[]=substring.split(":");
		String catergoryId = substring.replace(":", ",");
		String categoryname="";
		
		
			CustomLogger.showLog("india", "Category Name length: "+categoryIds.length);
			// Each id is looked up and the names are joined with commas in id order; a null lookup
			// result is joined as the text "null".
			for(int i=0;i<categoryIds.length;i++){	
				CustomLogger.showLog("india", "Category Name "+i+" : "+categoryIds[i]);
	    		String category = databaseHelper.getCategoryName(categoryIds[i]);
	    		CustomLogger.showLog("india", "Category Name dsfsdfg  : "+category);
	    		if(categoryname!=null){
	    			if(categoryname.length()==0){
	    				categoryname = category;
	    			}else{
	    				categoryname = categoryname+","+category;
	    			}
	    		}	
	    		
	    	}
		
		String variantId = productbundle.getString("variantIdF");
		// The variant is looked up by the id in the bundle, so with "-1" (no choice yet) the
		// result may be empty and the option label comes out blank.
		String[][] dataVariant = databaseHelper.getVariantForProduct(variantId);
		
		CustomLogger.showLog("Checkout", "DataVariant Count : "+ dataVariant.length);
		String optionsdesccart = "";
		
		String[][] data = databaseHelper.getOptionsEntryForProduct(productId);
        String variant;
        String[] firstOptionStandard= new String[dataVariant.length];
        // Each pass overwrites the array, so only the last variant row's option string survives,
        // split on ":;".
        for (int i = 0; i < dataVariant.length; i++) {
        	firstOptionStandard = dataVariant[i][3].split(":;");
        }
        
        // A product whose only option is named "Title" and whose single variant is "Default Title"
        // has no real choices, so the variant label becomes the localised "none" string.
        if(data.length==1 && data[0][4].equals("Title")){
        	if(dataVariant.length==1 && firstOptionStandard[0].equals("Default Title")){
        		variant = getString(R.string.none);
        	}else{
        		for(int j=0; j<firstOptionStandard.length; j++){
		       		 
		       		 // Builds "Name : value" pairs with " ," between them; for names Color, Size
		       		 // and values "Red:;L" the result is " Color : Red , Size : L". data[j] must
		       		 // have at least as many rows as there are values.
		       		 if(firstOptionStandard.length==1 || j==firstOptionStandard.length-1 ){
		       			 optionsdesccart = optionsdesccart + " "+data[j][4]+" : "+firstOptionStandard[j];

		       		 }else{
		       			optionsdesccart = optionsdesccart + " "+data[j][4]+" : "+firstOptionStandard[j]+" ,";
		       		 }
		       	 }
        			variant = optionsdesccart;
            	CustomLogger.showLog("bundlelog", "optionsdesccart : "+optionsdesccart);
        	}
        	
        }
        else{
        	
			 for(int j=0; j<firstOptionStandard.length; j++){
	       		 
	       		 if(firstOptionStandard.length==1 || j==firstOptionStandard.length-1 ){
	       			optionsdesccart = optionsdesccart + " "+data[j][4]+" : "+firstOptionStandard[j];
	       			 
	       		 }else{
	       			optionsdesccart = optionsdesccart + " "+data[j][4]+" : "+firstOptionStandard[j]+" ,";
	       		 }
	       	 }
        	variant = optionsdesccart;
        	CustomLogger.showLog("bundlelog", "optionsdesccart : "+optionsdesccart);
        }
        
        

		CustomLogger.showLog("india", "Category Name  : "+categoryname);
		Product product=null;
		Promotion promotion = null;
		ProductAction productAction=null;
		HashMap<String, Object> appStore;
		// The brand is attached only when its view is shown, which initProductAttributes decides
		// from the brand column; the CleverTap map is otherwise the same in both branches.
		if (brand.isShown()) {
			product = new Product().setId(productCursor.getString(1))
					.setName(productName).setCategory(categoryname).setVariant(variant)
					.setPrice(Double.parseDouble(productActualPrice)).setQuantity(1).setBrand((String) brand.getText());
			// The amount is formatted with two decimals using the default locale, so some locales
			// write a comma as the decimal separator.
			String strDouble = String.format("%.2f", Double.parseDouble(productActualPrice));
			appStore = new HashMap<String, Object>();
			appStore.put("Product Name", productName);
			appStore.put("Product ID", productId);
			appStore.put("Category Name", categoryname);
			appStore.put("Category ID", catergoryId);
			appStore.put("Amount", strDouble + "");
			appStore.put("Quantity", "1");
			appStore.put("Options", variant);
			// Demo mode reads the currency from a separate preference key.
			if (StaticConstant.isDemoActive) {
				String currency = preferenceHelper.getPreference("Dcurrency_code");
				appStore.put("Currency", currency);
			}else {
				String currency = preferenceHelper.getPreference("currency_code");
				appStore.put("Currency", currency);
			}
		} else {
			product = new Product().setId(productCursor.getString(1))
					.setName(productName).setCategory(categoryname).setVariant(variant)
					.setPrice(Double.parseDouble(productActualPrice)).setQuantity(1);
			String strDouble = String.format("%.2f", Double.parseDouble(productActualPrice));
			appStore = new HashMap<String, Object>();
			appStore.put("Product Name", productName);
			appStore.put("Product ID", productId);
			appStore.put("Category Name", categoryname);
			appStore.put("Category ID", catergoryId);
			appStore.put("Amount", strDouble + "");
			appStore.put("Quantity", "1");
			appStore.put("Options", variant);
			if (StaticConstant.isDemoActive) {
				String currency = preferenceHelper.getPreference("Dcurrency_code");
				appStore.put("Currency", currency);
			} else {
				String currency = preferenceHelper.getPreference("currency_code");
				appStore.put("Currency", currency);
			}
		}

		// The action string selects the ecommerce action: "add" is a plain add, "detail" names the
		// app as the list source, and "click" also builds a promotion from the product id and
		// name.
		if(action=="add"){
		productAction = new ProductAction(action);    
		}else if(action=="detail"){
			productAction = new ProductAction(action).setProductListSource(getString(R.string.app_name));
		}else if (action=="click"){
			promotion = new Promotion()
		      .setId(productCursor.getString(1))
		      .setName(productName);
		productAction = new ProductAction(ProductAction.ACTION_CLICK);
		}

		// Only cart adds and favourite adds reach CleverTap; "detail" and "click" go to Google
		// Analytics only.
		if (action=="add") {
			CTHelper.eventStore("Added to Cart", appStore);
		}
		if (action.equals("Added to Favourites")) {
			CTHelper.eventStore("Added to Favourites", appStore);
		}

		// Click hits carry the promotion and category; all other actions send the product with its
		// action, and for "Added to Favourites" that action is null.
		if(action=="click"){
			HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
					.addPromotion(promotion)
		    		.setProductAction(productAction)
		    		.setCategory(categoryname)
		    		.setAction("click").setLabel("Product Viewed "+productName);
		       UIApplication.gAnalytics.sendEvent(builder);
		       CustomLogger.showLog("india", "tracker send click");
		}else{      
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
       .addProduct(product)
       .setProductAction(productAction);
	        UIApplication.gAnalytics.sendEvent(builder);
	        CustomLogger.showLog("india", "tracker send details , add " );
}}

	

	/**
	 * Draws only what the cached row can provide straight away (name, prices, image) so the screen
	 * is not blank while a web fetch runs. It reads prices by fixed column index, unlike
	 * initProductAttributes, which reads them by column name.
	 */
	private void initInitial(){
		// A local cursor is used here, so the productCursor field stays unset until
		// initProductAttributes runs.
		Cursor productCursor = databaseHelper.getProductData(productId);
		productCursor.moveToPosition(position);
		productName = productCursor.getString(productCursor.getColumnIndex("name"));
		productName = productName.trim();
		// Doubled single quotes stored in the database are turned back into one quote before
		// display.
		productName = productName.replace("''", "'");
		ProductName.setText(productName);
		UIApplication.gAnalytics.trackScreen("Individual Product Screen");
		productImage = productCursor.getString(productCursor.getColumnIndex("image"));
		productPrice = productCursor.getString(6);
		productActualPrice = productCursor.getString(8);
		productSpecialPrice = productCursor.getString(7);
		imageUri = productImage;
		tvCurrencySymbol = (TextView) view.findViewById(R.id.tvCurrencySymbol);
		tvCurrencySymbol.setTypeface(FontStyle.lightFont);
		tvCurrencySymbol2 = (TextView) view.findViewById(R.id.tvCurrencySymbol2);
		tvCurrencySymbol2.setTypeface(FontStyle.regularFont);
		tvCurrencySymbol2.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
		SpecailPriceContainer = (LinearLayout) view.findViewById(R.id.special_price_container);
		String symbol = Utils.getCurrency(context);
		// For an INR currency the symbol views are left with whatever text the layout gives them.
		if(!symbol.equalsIgnoreCase("INR")){
		tvCurrencySymbol.setText(symbol);
		tvCurrencySymbol2.setText(symbol);
		}
		ProductPrice = (TextView) view.findViewById(R.id.current_productprice);
		ProductPrice.setTypeface(FontStyle.lightFont);
		SpecailPrice = (TextView) view.findViewById(R.id.current_productspecialprice);
		SpecailPrice.setTypeface(FontStyle.regularFont);
		SpecailPrice.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
		String callFlag = productCursor.getString(productCursor.getColumnIndex("callflag"));
		// Under call-for-price the price text is blanked and every price and currency view is
		// hidden; setPrice later sets it to "-" once the full data is loaded.
		if (preferenceHelper.getPreference("callforPricing").equals("true") && callFlag.equals("1")) {
			ProductPrice.setText("");
			ProductPrice.setPaintFlags(ProductPrice.getPaintFlags()
					& ~Paint.STRIKE_THRU_TEXT_FLAG);
			SpecailPriceContainer.setVisibility(View.GONE);
			SpecailPrice.setVisibility(View.GONE);
			tvCurrencySymbol.setVisibility(View.GONE);
			tvCurrencySymbol2.setVisibility(View.GONE);
		}else{
			SpecailPriceContainer.setVisibility(View.VISIBLE);
			SpecailPrice.setVisibility(View.VISIBLE);
			tvCurrencySymbol.setVisibility(View.VISIBLE);
			tvCurrencySymbol2.setVisibility(View.VISIBLE);
			// No special price means only the regular price is shown, without strike-through, and
			// the special-price row is hidden.
			if(productSpecialPrice.length()==0||productSpecialPrice==null){
				ProductPrice.setText(productPrice);
				ProductPrice.setPaintFlags(ProductPrice.getPaintFlags()
						& ~Paint.STRIKE_THRU_TEXT_FLAG);
				SpecailPriceContainer.setVisibility(View.GONE);
				tvCurrencySymbol2.setVisibility(View.GONE);
				tvCurrencySymbol.setVisibility(View.VISIBLE);
			} else {
				// With a special price the regular-price view is struck through and the
				// special-price row is shown.
				ProductPrice.setText(productPrice);
				ProductPrice.setPaintFlags(ProductPrice.getPaintFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
				SpecailPriceContainer.setVisibility(View.VISIBLE);
				SpecailPrice.setText(productActualPrice);
			}
		}
		// An empty image value loads the bundled placeholder instead.
		if (!TextUtils.isEmpty(imageUri)) {
			StaticConstant.getInstance(context)
					.load(imageUri).into(ivImageProduct);
		} else {
			StaticConstant.getInstance(context)
					.load(R.drawable.ic_placeholder).into(ivImageProduct);
		}
		// The image-count indicator stays hidden until initProductAttributes knows there is more
		// than one image.
		llIndicator.setVisibility(View.INVISIBLE);
		
	}

	
	/**
	 * Fills the whole screen from the product row: texts, images, favourite state, brand, code,
	 * specification table and description. It then picks the variant, decides cart and option
	 * availability, sets prices, builds option rows, syncs the floating bar and sends analytics.
	 * It runs once the local data is fresh enough or after message 853, and it must run before any
	 * favourite or cart tap.
	 */
	@SuppressLint("NewApi")
	private void initProductAttributes() {
		CustomLogger.showLog("Beta", "Inside initProductAttributes");
		 // This assignment is the one the click handlers and setTracker later read.
		 productCursor = databaseHelper.getProductData(productId);
		productCursor.moveToPosition(position);
		// productId is re-read from the row, so later lookups use the database's own id value.
		productId = productCursor.getString(productCursor.getColumnIndex("product_id"));
		productName = productCursor.getString(productCursor.getColumnIndex("name"));
		productName = productName.trim();
		productName = productName.replace("''", "'");
		shareUrl = productCursor.getString(productCursor.getColumnIndex("shareurl"));		
		productPrice = productCursor.getString(productCursor.getColumnIndex("best_price"));
		// Both prices start from "best_price"; setPrice later replaces productActualPrice with the
		// chosen variant's price.
		productActualPrice = productCursor.getString(productCursor.getColumnIndex("best_price"));
		productSpecialPrice = productCursor.getString(productCursor.getColumnIndex("special_price"));
		description = productCursor.getString(productCursor.getColumnIndex("description"));
		description = description.replace("''", "'");
		String strList = productCursor.getString(productCursor.getColumnIndex("other_images"));
		productImage = productCursor.getString(productCursor.getColumnIndex("image"));
		// A null attribute group becomes an empty string, which hides the specification area
		// below.
		if(productCursor.getString(productCursor.getColumnIndex("attribute_group"))==null){
			attributeGroup = "";
		}else {
			attributeGroup =productCursor.getString(productCursor.getColumnIndex("attribute_group"));
			attributeGroup = attributeGroup.replace("''", "'");
		}
		// Needed by setPrice and the cart handler, so it is read before either of them can run.
		callForPriceFlag = productCursor.getString(productCursor.getColumnIndex("callflag"));
		CustomLogger.showLog("india", "images url : "+strList);
		CustomLogger.showLog("foxtrox",attributeGroup);
		// An empty column 10 counts as zero options; any other value must parse as an integer or
		// this throws.
		int optionsCount =productCursor.getString(10).equalsIgnoreCase("")?0:Integer.parseInt(productCursor.getString(productCursor.getColumnIndex("optionscount")));
		int variantsCount =productCursor.getString(productCursor.getColumnIndex("variantscount")).equalsIgnoreCase("")?0:Integer.parseInt(productCursor.getString(productCursor.getColumnIndex("variantscount")));
		// Square brackets are removed and the rest is split on commas with any surrounding spaces;
		// "[a.jpg, b.jpg]" gives two entries, while an empty string still gives a one-element list
		// holding "".
		strList = strList.replaceAll("\\[", "").replaceAll("\\]", "");
		imageUrls= Arrays.asList(strList.split("\\s*,\\s*"));
		Description = (TextView)view.findViewById(R.id.desc);
		Description.setTypeface(FontStyle.lightFont);
		LinearLayout llbrandArea = (LinearLayout)view.findViewById(R.id.llbrandarea);
		TextView brandname = (TextView)view.findViewById(R.id.tvbrandTitle);
		brandname.setTypeface(FontStyle.regularFont);
		brand = (TextView)view.findViewById(R.id.tvbrandValue);
		brand.setTypeface(FontStyle.thinFont);
		LinearLayout llproductCodeArea = (LinearLayout)view.findViewById(R.id.llproductCodeArea);
		TextView productCodeName = (TextView)view.findViewById(R.id.tvproductCodetitle);
		productCodeName.setTypeface(FontStyle.regularFont);
		productCode = (TextView)view.findViewById(R.id.tvProductCode);
		productCode.setTypeface(FontStyle.thinFont);

		imageUri = productImage;
		if (!TextUtils.isEmpty(imageUri)) {
			StaticConstant.getInstance(context)
					.load(imageUri).into(ivImageProduct);
		} else {
			StaticConstant.getInstance(context)
					.load(R.drawable.ic_placeholder).into(ivImageProduct);
		}
		tvImagecount.setText(String.valueOf(imageUrls.size()));
		// The indicator is shown only for two or more images; with one image it stays hidden from
		// initInitial.
		if (imageUrls.size() > 1) {
			llIndicator.setVisibility(ViewGroup.VISIBLE);
		}

		// The stored favourite state sets both button pairs and flagFav, so the first tap performs
		// the opposite action.
		if (databaseHelper.getFav_stat(productCursor.getString(1))) {
			flagFav = false;
			ibfav.setBackgroundResource(R.drawable.ic_fav_tab_);
			ibfav.getBackground().setColorFilter(Color.parseColor("#ffe74c3c"), PorterDuff.Mode.MULTIPLY);
			ibfavOutside.setBackgroundResource(R.drawable.ic_fav_tab_);
			ibfavOutside.getBackground().setColorFilter(Color.parseColor("#ffe74c3c"), PorterDuff.Mode.MULTIPLY);
		} else {
			flagFav = true;
			ibfav.setBackgroundResource(R.drawable.ic_favourites_holo);
			ibfav.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
			ibfavOutside.setBackgroundResource(R.drawable.ic_favourites_holo);
			ibfavOutside.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
		}

		lvOptions = (LinearLayout) view.findViewById(R.id.option_parent_holder);
		lvOptions.setScrollContainer(false);
		ProductName.setText(productName);
		
		String brandValue = productCursor.getString(productCursor.getColumnIndex("brand"));
		// A null brand is treated as empty, and doubled quotes are collapsed as for the name.
		brandValue = brandValue!=null?brandValue.replace("''", "'").trim():"";
		CustomLogger.showLog("india", "brand value : "+brandValue.length()+" "+brandValue);
		
		// With no brand the whole brand area is hidden, which also makes brand.isShown() false in
		// setTracker so no brand is sent with analytics.
		if(brandValue.length()!=0){
			llbrandArea.setVisibility(ViewGroup.VISIBLE);
			brand.setText(brandValue);
			brandname.setVisibility(ViewGroup.VISIBLE);
		}else{
			llbrandArea.setVisibility(ViewGroup.GONE);
			brandname.setVisibility(ViewGroup.GONE);
			brand.setVisibility(ViewGroup.GONE);
		}
		
		// product code
		String productCodeValue = productCursor.getString(productCursor.getColumnIndex("product_code"));
		// A null product code is treated as empty and hides its area.
		productCodeValue = productCodeValue!=null?productCodeValue.trim():"";
		
		if(productCodeValue.length()!=0){
			llproductCodeArea.setVisibility(ViewGroup.VISIBLE);
			productCode.setText(productCodeValue);
			productCodeName.setVisibility(ViewGroup.VISIBLE);
		}else{
			llproductCodeArea.setVisibility(ViewGroup.GONE);
			productCodeName.setVisibility(ViewGroup.GONE);
			productCode.setVisibility(ViewGroup.GONE);
		}

		
		
		// Keys and values are collected in two parallel lists so that index z in one always
		// matches index z in the other.
		List<String> lsKeys = new ArrayList<String>();
		List<String> lsValues = new ArrayList<String>();
		LinearLayout specArea = (LinearLayout)view.findViewById(R.id.spec_area);
		TableLayout tlAttribute = (TableLayout) view.findViewById(R.id.tlspecficationdd);
		// add attribute keys and values
		if(attributeGroup.length()!=0){
			specArea.setVisibility(ViewGroup.VISIBLE);
			try {
				// The attribute group is a JSON object whose keys are group names and whose values
				// are objects of attribute name to value; a malformed string lands in the catch
				// and hides the area.
				JSONObject json = (JSONObject) new JSONTokener(attributeGroup).nextValue();
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					final String groupName = String.valueOf(keys.next());
					JSONObject groupAttributes = json.getJSONObject(groupName);
					// Each group lists its own attributes only.
					lsKeys.clear();
					lsValues.clear();
					// The "Description" entry is removed from each group so it is not listed as a
					// specification row.
					groupAttributes.remove("Description");
					CustomLogger.showLog("foxtrox", "data json :"+groupAttributes);
					TableRow rowAttributeHeader = new TableRow(context);
					TableRow.LayoutParams paramsRow = new TableRow.LayoutParams(
							TableRow.LayoutParams.MATCH_PARENT,
							TableRow.LayoutParams.WRAP_CONTENT);
					paramsRow.topMargin = 30;
					paramsRow.bottomMargin = 30;
					rowAttributeHeader.setLayoutParams(paramsRow);
					TextView tvrowAttributeHeader = new TextView(context);
					tvrowAttributeHeader.setLayoutParams(new TableRow.LayoutParams(
							TableRow.LayoutParams.MATCH_PARENT,
							TableRow.LayoutParams.WRAP_CONTENT));
					tvrowAttributeHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					tvrowAttributeHeader.setTextColor(Color.parseColor("#4d4d4d"));
					tvrowAttributeHeader.setBackgroundColor(Color.parseColor("#ffffff"));
					tvrowAttributeHeader.setPadding(0, 10, 10, 15);
					tvrowAttributeHeader.setTypeface(FontStyle.regularFont);
					tvrowAttributeHeader.setText(groupName);
					rowAttributeHeader.addView(tvrowAttributeHeader);
					// add to table layout
					tlAttribute.addView(rowAttributeHeader);

					Iterator<String> attributeKeys = groupAttributes.keys();
					while (attributeKeys.hasNext()) {
						String keysAttri = String.valueOf(attributeKeys.next());
						lsKeys.add(keysAttri);
						CustomLogger.showLog("foxtrox", "keys :"+keysAttri);
						String value = groupAttributes.getString(keysAttri);
						lsValues.add(value);
						CustomLogger.showLog("foxtrox", "values :"+value);
					}	
					int lskeyssize = lsKeys.size()-1;

					// Rows are added from the last collected key back to the first, so they appear
					// in reverse collection order.
					for (int z = lskeyssize; z >= 0; z--) {
						LayoutInflater inflater = (LayoutInflater) context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View row = inflater.inflate(R.layout.crow_specification, null, false);
						TextView tvrowKey = (TextView) row.findViewById(R.id.tvrowKey);
						tvrowKey.setTypeface(FontStyle.lightFont);
						TextView tvrowValue = (TextView) row.findViewById(R.id.tvrowValue);
						tvrowValue.setTypeface(FontStyle.thinFont);
						tvrowKey.setText(lsKeys.get(z));
						tvrowValue.setText(lsValues.get(z));
						tlAttribute.addView(row);

						// A one-pixel divider follows every row except the one at index 0, which
						// is added last, so no divider sits below the final row.
						if (z > 0) {
							View view = new View(context);
							view.setLayoutParams(new TableRow.LayoutParams(
									TableRow.LayoutParams.MATCH_PARENT,
									TableRow.LayoutParams.MATCH_PARENT));
							TableRow.LayoutParams params = (TableRow.LayoutParams) view.getLayoutParams();
							params.height = 1;
							view.setLayoutParams(params);
							view.setBackgroundColor(Color.parseColor("#929292"));
							tlAttribute.addView(view);

						}
					}

				}
			} catch (JSONException e) {
				specArea.setVisibility(ViewGroup.GONE);
				CustomLogger.showLog("foxtrox", "error :"+e.getMessage());

			}
		}else{
			specArea.setVisibility(ViewGroup.GONE);
		}

		//Description
		if (description.length() != 0 && !description.matches("\\s+")) {
			Log.d("empty", description);
			Description.setText(description);
		} else if (description.length() != 0
				&& description.matches("\\s+")) {
			// A description made only of whitespace is shown the same way as an empty one: the
			// italic "no description" text.
			Description.setTextAppearance(getActivity(),
					R.style.italicText);
			String nodesc = getString(R.string.nodescription);
			Description.setText(nodesc);

		} else if (description.length() == 0) {
			Description.setTextAppearance(getActivity(),
					R.style.italicText);
			String nodesc = getString(R.string.nodescription);
			Description.setText(nodesc);
		}
		String[][] dataVariant = new String[0][0];
		// With no chosen variant the product's first variant gives the default price and option
		// layout; otherwise the chosen variant is loaded by id. The bundle holds the latest pick,
		// also when the view is rebuilt after the image viewer.
		variantID = productbundle.getString("variantIdF");
		if(variantID.contains("-1")){
			dataVariant = getFirstVariantForProduct(productId);
		}else{
			dataVariant = databaseHelper.getVariantForProduct(variantID);
		}
		CustomLogger.showLog("hotel",  "datavarient lenght: "+dataVariant.length);
		// to check options exists for this products or not
		if (optionsCount == 0 && variantsCount == 0) {
			// Options and variants counts decide availability: no options and no variants, or
			// exactly one option and no variants, means nothing can be added; variants without
			// options allow adding with no choice; every other case allows adding and shows option
			// rows. setPrice below can still turn adding off.
			addToCartAvailable = false;
			showOptionsFlag = false;
		} else if (optionsCount == 0 && variantsCount != 0) {
			addToCartAvailable = true;
			showOptionsFlag = false;
		} else if (optionsCount == 1 && variantsCount == 0) {
			addToCartAvailable = false;
			showOptionsFlag = false;
		} else {
			addToCartAvailable = true;
			showOptionsFlag = true;
		}

		// "0" here marks the product as out of stock, which setPrice treats as not addable
		// whatever the variant data says.
		availabilityProduct = productCursor.getString(productCursor
				.getColumnIndex("availability"));
		CustomLogger.showLog("Products", "Availability of the product : " + availabilityProduct);
		// setPrice runs before the option rows are built, so prices reflect the default or chosen
		// variant first.
		setPrice(dataVariant);
		if(showOptionsFlag){
			try {
				if(variantID.contains("-1")){
					// With no variant chosen yet, every option shows "Choose"; for a first variant
					// with three values the string becomes "Choose:;Choose:;Choose", using the
					// same ":;" separator that setTracker splits on.
					String[] optionButtonValues = Utils.convertStringToArray(dataVariant[0][3]);
					int optionsLength = optionButtonValues.length;
					String option = "";
					for (int i = 0; i < optionsLength; i++) {
						if (i == 0) {
							option = "Choose";
						} else {
							option += ":;Choose";
						}
					}
					dynamicOptions(option);
				}else{
					// A chosen variant shows its own option values in the rows.
					dynamicOptions(dataVariant[0][3]);
				}

			}
			catch (Exception ex){CustomLogger.showLog("Beta", "Error : "+ex.getMessage());}
		}else if (dataVariant.length != 0) {
			// Without option rows the first variant, if any, is stored as the chosen one, so the
			// cart button adds it directly.
			CustomLogger.showLog("hotel",  "reaching else  : "+dataVariant[0][1]);
			productbundle.putString("variantIdF", dataVariant[0][1]);
		}
		
		// Posted so that it runs after layout, when on-screen positions are real; it resets the
		// scroll to the top and applies the same bar and details-link checks as onScrollChanged.
		svindi.post(new Runnable() {
	        public void run() {
	              svindi.scrollTo(0, 0); 
	              int[] tabbarInsideLocation = new int[2];                      
                  int[] tabbarOutsideLocation = new int[2];
                  
                  lltabbarinside.getLocationOnScreen(tabbarInsideLocation);
	              lltabbaroutside.getLocationOnScreen(tabbarOutsideLocation);
	              
	              if (tabbarInsideLocation[1] <=  tabbarOutsideLocation[1]) {
	            	  lltabbaroutside.setVisibility(View.GONE);
	              } else {
	            	  lltabbaroutside.setVisibility(View.VISIBLE);
	              }
	              int[] indicatorLocation = new int[2];    
	              int[] detailsLocation = new int[2];  
	              llIndicator.getLocationOnScreen(indicatorLocation);
	              int height=llIndicator.getHeight();
	              llViewDetails.getLocationOnScreen(detailsLocation);
	              int indicatorBottom = indicatorLocation[1]+height;
	              if (indicatorBottom <=  detailsLocation[1]) {
	            	  if (llViewDetails.getVisibility()==View.VISIBLE) {
	            		  fadeOutDetails();
	            		  llViewDetails.setVisibility(View.GONE);
	            	  }
	              } else {
	            	  if (llViewDetails.getVisibility()!=View.VISIBLE) {
	            		  llViewDetails.setVisibility(View.VISIBLE);
	            	  }            	  
	              }
	        }
		});
		
		// The "detail" and "click" hits are sent on every call of this method, so a refresh from
		// the web reports the view again.
		setTracker(productCursor.getString(1),"detail");
		setTracker(productCursor.getString(1), "click");
		CTHelper.eventPageView("Product", productId, productName, productActualPrice);
	}
	/**
	 * Returns one row per option of the product; column 1 is the option id, 3 its position and 4
	 * its name, as read by dynamicOptions and optionValidator.
	 */
	public String[][] getOptionsEntryForProduct(String productIdvalue){
		return this.databaseHelper
				.getOptionsEntryForProduct(productIdvalue);
	}
	
	/**
	 * Returns the product's first variant rows; column 3 holds the ":;"-joined option values,
	 * which the callers read from row 0.
	 */
	public String[][] getFirstVariantForProduct(String productIdvalue){
		return this.databaseHelper
				.getFirstVariantForProduct(productIdvalue);
	}
	
	/**
	 * The productIdvalue argument is not used: the lookup always uses the productId field together
	 * with the chosen option values.
	 */
	public String[][] getVariantForProductFromOptionParam(String productIdvalue,String[] optionReceivedvalue){
		return this.databaseHelper
				.getVariantForProductFromOptionParam(productId,optionReceivedvalue);
	}

	/**
	 * Hands the whole image list to a new viewer fragment and opens it at currentPageNo, which is
	 * always 0 here.
	 */
	public void imageClicked(){
		Log.d("Alpha", "Image Clicked "+currentPageNo);
		Bundle bundle = new Bundle();
		bundle.putInt("pageno", currentPageNo);
		ViewProductImageFragment fragment = new ViewProductImageFragment();
		fragment.setImageUrlList(imageUrls);
		LoadActivity.viewProductImageFragment(fragment,bundle);
	}

	// Offline alert; OK leaves the product screen
	public void showOfflineDialog(final Context mcontext){
		// The message text is kept in alertMessage, shared with the cart-unavailable dialog; the
		// dialog cannot be dismissed by tapping outside, so OK is the only way out.
		alertMessage = getResources().getString(R.string.noInternetIndiVisualProduct);
		String alertTitle = getResources().getString(R.string.nointernet);
		String okString = getResources().getString(R.string.okString);
		
		CustomLogger.showLog("india", "inside the showoffline dialog ");

		AlertDialog.Builder builder = new AlertDialog.Builder(mcontext,R.style.AppCompatAlertDialogStyle);
		builder.setTitle(alertTitle).setMessage(alertMessage)
				.setPositiveButton(okString,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								//Starting new Intent

								if(LoadActivity.fragmentManager.getBackStackEntryCount()==1){
									// Same exit as the home button: restart the main activity when
									// this fragment is the only back-stack entry, otherwise pop
									// both the bundle and the fragment.
									Intent intent = new Intent(getActivity(), SlidingActivity.class);
									// put your value
									int menu = getActivity().getIntent().getExtras().getInt("menu_active", -1);
									if(menu!=-1){
										intent.putExtra("menu_active", menu);
									}

									int tabValue = getActivity().getIntent().getExtras().getInt("tab_active",-1);
									if(tabValue!=-1){
										intent.putExtra("tab_active",tabValue);
									}
									startActivity(intent);
									getActivity().finish();
								}
								else{
									LoadActivity.setbundlepop();
									LoadActivity.fragmentManager.popBackStack();
								}
							}
						}).setCancelable(false).show();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics start failures are swallowed so that they never stop the screen from starting.
		try {
			GoogleAnalytics.getInstance(getActivity()).reportActivityStart(
					getActivity());
			FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
			FlurryAgent.logEvent("Individual Product Screen");
		} catch (Exception e) {

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Unlike onStart, these calls are not wrapped, so a failure here is not caught.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
		FlurryAgent.onEndSession(getActivity());

	}

	/**
	 * Rebuilds the option rows from the option table, labelling each "Name : value" from the given
	 * ":;"-joined values. The values string is saved in the bundle and captured by each row's
	 * listener, so a later pick edits exactly the string that is on screen.
	 */
	public void dynamicOptions(String optionsValue){
		// Getting data for product options
		final String[][] dataOptions = getOptionsEntryForProduct(productId);
		// fetching the values when clicked on the options
		ArrayList<String>optionsValuelist = new ArrayList<String>();
		String optionsvalues = optionsValue;
		CustomLogger.showLog("hotel",  "sdkjghklsdhih "+optionsvalues);

		productbundle.putString("optionsvalues",optionsvalues);
		// optionButtonValues is indexed by row number below, so it must hold at least as many
		// values as the product has options.
		String[] optionButtonValues = Utils.convertStringToArray(optionsvalues);
		int optionsLength = dataOptions.length;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Old rows are removed first, otherwise every update would append a second set.
		lvOptions.removeAllViews();
		for (int i = 0; i < optionsLength; i++) {
			vDynamicOption = inflater.inflate(
					R.layout.crow_option_button, null, false);
			Option optionObject = new Option();
			optionObject.setId(dataOptions[i][1]);
			optionObject.setProductId(dataOptions[i][2]);
			optionObject.setPosition(Integer.parseInt(dataOptions[i][3]));
			optionObject.setName(dataOptions[i][4]);

			ImageView ivDropDown = (ImageView) vDynamicOption
					.findViewById(R.id.sizeSignNext);
			ivDropDown.getDrawable().setColorFilter(Color.parseColor(StaticConstant.ColorConfig.tintedColor), PorterDuff.Mode.MULTIPLY);

			TextView tvOptionButtonName = (TextView) vDynamicOption
					.findViewById(R.id.tvOptionButtonName);
			tvOptionButtonName.setTypeface(FontStyle.regularFont);
			tvOptionButtonName.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
			TextView tvOptionButtonValue = (TextView) vDynamicOption
					.findViewById(R.id.tvProductOptionButtonValue);
			tvOptionButtonValue.setTypeface(FontStyle.regularFont);
			tvOptionButtonValue.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
			tvOptionButtonName.setText(optionObject.getName() + " : "
					+ optionButtonValues[i]);
			tvOptionButtonValue.setVisibility(View.GONE);
			ImageView vLineOptions = (ImageView) vDynamicOption
					.findViewById(R.id.vLineOptions);
			// The separator line under the last row is hidden.
			if(i==optionsLength-1){
				vLineOptions.setVisibility(View.GONE);
			}

			vDynamicOption.setOnClickListener(dynamicViewOnClickListener(vDynamicOption,optionObject,i, optionsvalues));

			lvOptions.addView(vDynamicOption);
		}

	}
	/**
	 * Wraps one option row's tap; it passes the option's stored position, which
	 * displayOptionLayout treats as 1-based, rather than the row index.
	 */
	private View.OnClickListener dynamicViewOnClickListener(
			View view, final Option option, final int Position,final String optionsvalues) {
		return new View.OnClickListener() {
			public void onClick(View v) {

				String optionId = option.getId();
				String optionName = option.getName();
				int Position = option.getPosition();
				displayOptionLayout(optionName,Position,optionId,optionsvalues);
			}
		};
	}

	/**
	 * Decides whether the cart button works and what price to show for a variant result, which is
	 * null or empty when no variant matches. Row 0 supplies the regular price (column 2) and the
	 * special price (column 4). It also updates productActualPrice, which the later cart and
	 * analytics calls use.
	 */
	public void setPrice(String[][] dataVariant){
		CustomLogger.showLog("india", "datavariant"+ (dataVariant==null));
		// Null and empty both mean that no variant matches the current option values.
		if (dataVariant==null) {
			addToCartAvailable = false;
		} else if(dataVariant.length==0){
			addToCartAvailable = false;
		} else {
			addToCartAvailable = true;
		}

		// An out-of-stock product is never addable, even when a variant exists.
		if (availabilityProduct.equals("0")) {
			addToCartAvailable = false;
		}
		CustomLogger.showLog("individual", "Value for the callforprice"+ 
		(preferenceHelper.getPreference("callforPricing").equals("true"))+" : "+(callForPriceFlag.equals("1"))+" : "+(preferenceHelper.getPreference("callforPricing").equals("true") && callForPriceFlag.equals("1")));
		// Under call-for-price the price shows "-", currencies and special price are hidden and
		// both buttons read "call for pricing" with a phone icon; the cart handler then dials
		// instead of adding.
		if (preferenceHelper.getPreference("callforPricing").equals("true") && callForPriceFlag.equals("1")) {
			CustomLogger.showLog("individual", "Value for the callforprice");
			ProductPrice.setText("-");
			ProductPrice.setPaintFlags(ProductPrice.getPaintFlags()
					& ~Paint.STRIKE_THRU_TEXT_FLAG);
			SpecailPriceContainer.setVisibility(View.GONE);
			SpecailPrice.setVisibility(View.GONE);
			tvCurrencySymbol.setVisibility(View.GONE);
			tvCurrencySymbol2.setVisibility(View.GONE);
			tvAddInside.setText(R.string.callforpricing);
			tvAddOutside.setText(R.string.callforpricing);
			ivAddToCartLogoOutside
			.setImageDrawable(getResources().getDrawable(R.drawable.ic_info_call));
			ivAddToCartLogoInside
			.setImageDrawable(getResources().getDrawable(R.drawable.ic_info_call));
		}else{
			CustomLogger.showLog("individual", "Value for the Not ");
			tvAddInside.setText(R.string.addToCart);
			tvAddOutside.setText(R.string.addToCart);
			ivAddToCartLogoOutside
			.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_shopping_cart));
			ivAddToCartLogoInside
			.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_shopping_cart));
			// The unavailable label is only handled outside call-for-price, so under
			// call-for-price it keeps its previous state.
			TextView tvUnbavailable = (TextView)view.findViewById(R.id.tvUnavailable);
			tvUnbavailable.setTextColor(Color.parseColor("#e74c3c"));
			tvUnbavailable.setTypeface(FontStyle.lightFont);
			if (addToCartAvailable) {
				SpecailPriceContainer.setVisibility(View.VISIBLE);
				SpecailPrice.setVisibility(View.VISIBLE);
				tvUnbavailable.setVisibility(View.GONE);
				CustomLogger.showLog("individual", "Value for the Not "+dataVariant[0][4].length()+" value : "+dataVariant[0][4]+dataVariant[0][2]);
				// A non-empty special price is shown beside the struck-through regular price and
				// becomes the price used for the cart; for regular "100" and special "80", 80 is
				// added.
				if (dataVariant[0][4].length() != 0) {
					ProductPrice.setText(dataVariant[0][2]);
					ProductPrice.setPaintFlags(ProductPrice.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					SpecailPriceContainer.setVisibility(View.VISIBLE);
					productActualPrice = dataVariant[0][4];

					SpecailPrice.setText(dataVariant[0][4]);

				} else {
					// Without a special price the regular price is shown plain and is used for the
					// cart.
					ProductPrice.setText(dataVariant[0][2]);
					ProductPrice.setVisibility(View.VISIBLE);
					productActualPrice = dataVariant[0][2];
					ProductPrice.setPaintFlags(ProductPrice.getPaintFlags()
							& ~Paint.STRIKE_THRU_TEXT_FLAG);
					SpecailPriceContainer.setVisibility(View.GONE);
					tvCurrencySymbol.setVisibility(View.VISIBLE);
				}

			} else {
				// The label distinguishes a product marked out of stock from an option combination
				// that has no variant.
				if (availabilityProduct.equals("0")) {
					tvUnbavailable.setText(R.string.out_of_stock);
				} else {
					tvUnbavailable.setText(R.string.unavailable);
				}
				tvUnbavailable.setVisibility(View.VISIBLE);
			}
		}

	}

	public void optionValidator(){
		// Called from the cart button when no variant is chosen; it opens one choice dialog per
		// option at the same time, all built from the first variant's values.
		String[][] dataVariant = getFirstVariantForProduct(productId);

		String[] optionButtonValues = Utils.convertStringToArray(dataVariant[0][3]);
		final String[][] dataOptions = getOptionsEntryForProduct(productId);
		// The loop count comes from the first variant's value count, while dataOptions[i] is
		// indexed by the same i, so both must have the same length.
		int optionsLength = optionButtonValues.length;

		String optionsvalues = dataVariant[0][3];
		CustomLogger.showLog("hotel",  "sdkjghklsdhih "+optionsvalues);

		// One array for all dialogs, so each pick keeps the picks made in the other dialogs.
		String[] arrayOptionsvalues = Utils.convertStringToArray(optionsvalues);
		for(int i=0;i<optionsLength;i++){			
		      
			Option optionObject = new Option();
			optionObject.setId(dataOptions[i][1]);
			optionObject.setProductId(dataOptions[i][2]);
			optionObject.setPosition(Integer.parseInt(dataOptions[i][3]));
			optionObject.setName(dataOptions[i][4]);
		    // Column 1 of the option row is the option id used to list its possible values.
		    String[] valueNames = showOptionValues(dataOptions[i][1]);
		
	    	int positionOptionsValueToMod = Integer.parseInt(dataOptions[i][3]);
			// "choose" is passed as the current value, so a dialog preselects nothing unless a
			// value equals it ignoring case; these dialogs cannot be cancelled.
			showAlertDialogAdd(valueNames,"choose",dataOptions[i][4],arrayOptionsvalues,positionOptionsValueToMod);
			
		}
	}
	public void displayOptionLayout(String optionName,int Position,String optionId,String OptionValues){
		String optionsvalues = OptionValues;
		CustomLogger.showLog("hotel",  "option optfragment : "+optionsvalues);
			  
			  int positionOptionsValueToMod = Position;
			  String[] arrayOptionsvalues = Utils.convertStringToArray(optionsvalues);
			  CustomLogger.showLog("hotel",  "option optfragment : "+arrayOptionsvalues.length);
			  // Positions are 1-based; for Position 2 the current value is arrayOptionsvalues[1].
			  // A position of 0 or beyond the array throws.
			  String currentOption = arrayOptionsvalues[positionOptionsValueToMod-1];
			  
			  String id = optionId;
			  CustomLogger.showLog("Options", " Options id : "+ id);
			  String[] valueNames = showOptionValues(id);
			 
  			  // The dialog preselects the option's current value so the user sees what is chosen.
  			  showAlertDialogSort(valueNames,currentOption,optionName,arrayOptionsvalues,positionOptionsValueToMod);	

		 
		 
	}

	/**
	 * Returns column 4 of each option-value row in row order; an option with no values gives an
	 * empty array and the dialog shows no choices.
	 */
	public String[] showOptionValues(String optionIdvalue) {
		CustomLogger.showLog("Options", "in showOptionValues( ) : " + optionIdvalue);
		String data[][] = new String[0][0];
		data = this.databaseHelper.getOptionValues(optionIdvalue);
		CustomLogger.showLog("Options", "in showOptionValues( ) : " + data.length);
		String optionvalue_name[] = new String[data.length];
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < 5; j++) {
				optionvalue_name[i] = data[i][4].toString();
			}
		}

		return optionvalue_name;
	}

	/**
	 * Applies a new option-value combination: finds the matching variant, reprices it, and on a
	 * match stores its id as the chosen variant and redraws the rows from that variant's values.
	 * Without a match setPrice marks the product unavailable, and the rows keep showing the user's
	 * picks.
	 */
	private void updateDataVariant(String optionsvalues){

		String[] optionsValues = Utils.convertStringToArray(optionsvalues);
		String[][] dataVariant =  getVariantForProductFromOptionParam(productId, optionsValues);
		CustomLogger.showLog("hotel",  "optionvalues ld;shkshdkh : "+optionsValues);
		// setPrice runs before the null check and handles null itself, which is how the
		// unavailable label appears for a combination with no variant.
		setPrice(dataVariant);
		CustomLogger.showLog("hotel",  "optionvalues ld;shkshdkh : "+(dataVariant!=null));
		if(dataVariant!=null){
			CustomLogger.showLog("hotel", "datavariant is not null");
			// data for options displayed after it once clicked
			productbundle.putString("variantIdF", dataVariant[0][1]);
			// Rows are redrawn from the variant's own stored values rather than the user's string,
			// so the label text comes from the database.
			dynamicOptions(dataVariant[0][3]);
		}else{
			
			// Keeping the user's string lets them see and change the unmatched combination.
			dynamicOptions(optionsvalues);
		}

	}

	/**
	 * Shows a coloured message strip: fade in over 500 ms, then two seconds after the start a
	 * one-second fade out that ends with the strip gone. Rapid repeated calls each schedule their
	 * own fade out.
	 */
	private void popMessageAnimate(String message, String color){
		CustomLogger.showLog("steel", "reached popmessageAnimation");
		tvPopupMessage.setText(message);
		tvPopupMessage.setTypeface(FontStyle.regularFont);
		rlpopUp.setBackgroundColor(Color.parseColor(color));

		fadeIn();

		// A new Handler bound to the calling thread's looper runs the delayed fade out, so this
		// must be called on a thread that has a looper, such as the UI thread.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// This method will be executed once the timer is over
				fadeOut();

			}
		}, 2000);

	}
	public void fadeInDetails() {

		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(1000);

		llViewDetails.startAnimation(fadeIn);

		fadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) { }

			@Override
			public void onAnimationRepeat(Animation animation) { }

			@Override
			public void onAnimationEnd(Animation animation) {
				llViewDetails.setVisibility(RelativeLayout.VISIBLE);

			}

		});
	}
	public void fadeOutDetails(){
		// A quick 100 ms fade; the callers also set the view to GONE straight away, and the
		// listener sets GONE again when it ends.
		Animation fadeout = new AlphaAnimation(1, 0);
		fadeout.setDuration(100);
		fadeout.setInterpolator(new AccelerateInterpolator());
		llViewDetails.startAnimation(fadeout);
		fadeout.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) { }

			@Override
			public void onAnimationRepeat(Animation animation) { }

			@Override
			public void onAnimationEnd(Animation animation) {
				llViewDetails.setVisibility(RelativeLayout.GONE);

			}

		});
	}
	public void fadeIn() {

		// The view only becomes VISIBLE when the fade ends, since rlpopUp starts INVISIBLE in
		// onCreateView.
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(500);

		rlpopUp.startAnimation(fadeIn);

		fadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) { }

			@Override
			public void onAnimationRepeat(Animation animation) { }

			@Override
			public void onAnimationEnd(Animation animation) {
				rlpopUp.setVisibility(RelativeLayout.VISIBLE);

			}

		});
	}


	public void fadeOut(){
		// Ends with GONE instead of INVISIBLE, and fadeIn sets it back to VISIBLE on the next
		// popup.
		Animation fadeout = new AlphaAnimation(1, 0);
		fadeout.setInterpolator(new AccelerateInterpolator());
		fadeout.setDuration(1000);
		rlpopUp.startAnimation(fadeout);
		fadeout.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) { }

			@Override
			public void onAnimationRepeat(Animation animation) { }

			@Override
			public void onAnimationEnd(Animation animation) {
				rlpopUp.setVisibility(RelativeLayout.GONE);

			}

		});
	}

	public void  SlideToAboveCart()
	{
		Animation slide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE,
				(float) -10, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE, (float) -270);

		slide.setDuration(1000);
		slide.setFillAfter(true);
		slide.setFillBefore(true);
		slide.setFillEnabled(true);
		btnUicart.startAnimation(slide);
		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				btnUicart.setVisibility(RelativeLayout.VISIBLE);
				float x = btnUicart.getX();
				float y = btnUicart.getY();

				CustomLogger.showLog("micro", "X : "+x+"Y : "+y);

			}

			@Override
			public void onAnimationRepeat(Animation animation) { }

			@Override
			public void onAnimationEnd(Animation animation) {

				btnUicart.clearAnimation();
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnUicart.getLayoutParams();
				lp.topMargin = 398;
				lp.rightMargin = 24;

				btnUicart.setLayoutParams(lp);
				btnUicart.setVisibility(RelativeLayout.VISIBLE);

				float x = btnUicart.getX();
				float y = btnUicart.getY();

				CustomLogger.showLog("micro", "after X : "+x+"Y : "+y);
			}

		});
	}
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		 // Compares screen y positions: once the inside action bar has scrolled up to or above the
		 // outside bar, the outside copy is hidden; while the inside bar is lower on screen, the
		 // outside copy stays visible.
		 int[] tabbarInsideLocation = new int[2];                      
         int[] tabbarOutsideLocation = new int[2];
         
         lltabbarinside.getLocationOnScreen(tabbarInsideLocation);
         lltabbaroutside.getLocationOnScreen(tabbarOutsideLocation);
         
         if (tabbarInsideLocation[1] <=  tabbarOutsideLocation[1]) {
       	  lltabbaroutside.setVisibility(View.GONE);
         } else {
       	  lltabbaroutside.setVisibility(View.VISIBLE);
         }
         
         int[] indicatorLocation = new int[2];    
         int[] detailsLocation = new int[2];
         llIndicator.getLocationOnScreen(indicatorLocation);
         int height=llIndicator.getHeight();
         llViewDetails.getLocationOnScreen(detailsLocation);
         // The details link is hidden once the bottom of the image-count indicator (top plus
         // height) reaches or passes the link's top, and shown again when the user scrolls back
         // above that point.
         int indicatorBottom = indicatorLocation[1]+height;
         if (indicatorBottom <=  detailsLocation[1]) {
       	  if (llViewDetails.getVisibility()==View.VISIBLE) {
       		  fadeOutDetails();
       		  llViewDetails.setVisibility(View.GONE);
       	  }
         } else {
       	  if (llViewDetails.getVisibility()!=View.VISIBLE) {
       		  llViewDetails.setVisibility(View.VISIBLE);
       	  }            	  
         }
	}

	/**
	 * Single-choice dialog for one option, preselecting the current value by case-insensitive
	 * match (-1 means none). A pick writes into the shared value array at Position-1, rejoins it
	 * and applies it through updateDataVariant. This dialog can be cancelled without a change.
	 */
	private void showAlertDialogSort(final String[] optionValues,String currentOptions,String OptionName ,final String[] arrayOptionsvalues,final int Position) {

		int valInt = -1;
		for (int x = 0; x < optionValues.length; x++){
			if (currentOptions.equalsIgnoreCase(optionValues[x])){
				valInt = x;
				break;
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle); 
		builder.setTitle(OptionName).setSingleChoiceItems(optionValues, valInt, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CustomLogger.showLog("home", " which count "+ which);				
						CustomLogger.showLog("Alpha", "Option value selected :" + optionValues[which]);

							// The array is the one built in displayOptionLayout, so only this
							// option's slot changes and the other options keep their current
							// values.
							arrayOptionsvalues[Position-1] = optionValues[which];
							String optionsvaluesNew = Utils.convertArrayToString(arrayOptionsvalues);
							CustomLogger.showLog("hotel", "optionvalues after the btn clicked : "+optionsvaluesNew);
							updateDataVariant(optionsvaluesNew);
							dialog.dismiss();
					
				
			}
		}).show(); 
	}

	private void showAlertDialogAdd(final String[] optionValues,String currentOptions,String OptionName ,final String[] arrayOptionsvalues,final int Position) {

		// Same matching and apply flow as showAlertDialogSort, used by optionValidator; the only
		// difference is that this dialog cannot be cancelled, so the user must pick a value.
		int valInt = -1;
		for (int x = 0; x < optionValues.length; x++){
			if (currentOptions.equalsIgnoreCase(optionValues[x])){
				valInt = x;
				break;
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle);
		builder.setTitle(OptionName).setSingleChoiceItems(optionValues, valInt, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CustomLogger.showLog("home", " which count "+ which);			
						CustomLogger.showLog("Alpha", "Option value selected :" + optionValues[which]);

							arrayOptionsvalues[Position-1] = optionValues[which];
							String optionsvaluesNew = Utils.convertArrayToString(arrayOptionsvalues);
							CustomLogger.showLog("hotel", "optionvalues after the btn clicked : "+optionsvaluesNew);
							updateDataVariant(optionsvaluesNew);
							dialog.dismiss();
						
				
			}
		}).setCancelable(false).show();
	}
	
	
	
	/**
	 * Routes background results back onto this fragment. Any exception in a case is caught and
	 * only logged, so a failed step leaves the screen as it was, for example with the loader still
	 * showing.
	 */
	UIHandler handler = new UIHandler(){
		public void handleMessage(Message msg) {
			try{
				switch (msg.what) {
				case 942:
					//download image
					GetShareImage imgGetter = new GetShareImage(getActivity(),imageUri,handler);
					imgGetter.execute();
					break;
				case 943:
					// The chooser shares the image together with shareUrl as text and the product
					// name as subject, with read permission granted on the Uri for the receiving
					// app.
					Uri uri = (Uri)msg.obj;
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/*");
					shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, productName);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(Intent.createChooser(shareIntent, "Choose an Email client :"));
					break;
				case UIHandler.REQUEST_SERVER_TO_GET_INDIVIDUAL_PRODUCT_DATA:
					// show loader and fetch product details from the web
					AlertDialog.Builder loaderBuilder = new AlertDialog.Builder(context);

					LayoutInflater layoutInflaterAndroid = getActivity().getLayoutInflater();
					final View drview = layoutInflaterAndroid.inflate(R.layout.crow_loader,null);
					ProgressBar progBar = (ProgressBar) drview.findViewById(R.id.pbloader);
					if (progBar.getIndeterminateDrawable() != null)
						progBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#51364d"),
								android.graphics.PorterDuff.Mode.SRC_IN);
					final TextView tv = (TextView) drview.findViewById(R.id.tvAlertMessage);
					tv.setTypeface(FontStyle.regularFont);
					tv.setText(R.string.loadingmsg);
					loaderBuilder.setCancelable(false);
					loaderBuilder.setView(drview);
					loaderBuilder.create();
					// The loader cannot be cancelled and is kept in progressDialog so that message
					// 853 can dismiss it.
					progressDialog = loaderBuilder.show();
					// The request URL is built from a payload containing productId; the task is
					// given this handler so that it can report back.
					String payload = Utils.genrateProductIdPayload(getActivity(),productId);
					String url = Utils.buildUrl(URL.getIndividualProduct(), payload, getActivity());
					GetIndividualProduct task = new GetIndividualProduct(getActivity(),url,handler);
					task.execute();
					break;
				case UIHandler.RESPONSE_SERVER_GET_INDIVIDUAL_PRODUCT_DATA:
					// This class never sends 853 itself; it dismisses the loader and then builds
					// the screen from the database. If 852 never ran, progressDialog is null here
					// and the exception is only logged.
					progressDialog.dismiss();
					initProductAttributes();
					break;
				}
			}catch (Exception ex) {
				// Only the message is logged; the stack trace is lost.
				CustomLogger.showLog("Error", "Error \n "+ex.getMessage());
			}
		}
	};
}
