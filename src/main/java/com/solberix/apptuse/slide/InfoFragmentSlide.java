/*
 * Builds a contact screen from stored store details and preferences: phone, email, address and
 * social links, each hidden when empty, plus a map with a store marker. Tapping icons launches
 * dial, SMS, email or browser intents and sends analytics events. Google Analytics and Flurry
 * sessions follow onStart and onStop. Tapping vtrigger slides the upper panel down and fades out
 * the overlay; the close menu item or ivcloseinfo slides it back when flagModel is 3.
 * vtriggerFlag, set by the map setup, decides whether that tap does anything. onCreate,
 * onCreateOptionsMenu and onCreateView must run before the static slide and close methods, which
 * reach the views through static fields.
 */
package com.solberix.apptuse.slide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.customcomponents.ScrollDisabledListView;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;

import java.util.Map;

/**
 * Acts as the touch listener for the six contact and social icons and the click listener for the
 * panel views; onTouch returns true, so the icons act on finger release rather than through click
 * events.
 */
public class InfoFragmentSlide extends Fragment implements View.OnClickListener,
		View.OnTouchListener{
	private ImageView ivCall;
	private ImageView ivEmail;
	private ImageView ivMessage;
	private ImageView ivBrandLogo;
	private ImageView ivClose;
	private TextView tvPhoneNo;
	private TextView tvEmail;
	private ScrollDisabledListView lv2Info;
	private PreferenceHelper preferenceHelper;
	private ImageView vemail, vCall;
	private Context context;
	/**
	 * Values from DatabaseHelper keyed by names such as config_phone; a missing or empty value
	 * hides the matching row and icons.
	 */
	private Map<String, String> storeDetails;
	private ImageView ivFbInfo, ivGooglePlusInfo, ivTwitterInfo;
	ActionBar actionBar;
	private TextView tvTitleInfo;
	private TextView tvAddressInfo;
	/**
	 * Static so the static slide, fade and close methods can reach it; onCreateView reassigns it,
	 * so these statics point at the views of the most recently created layout.
	 */
	private static RelativeLayout rlUpperLayout;
	static String aboutUsInfoString = "", termsInfoString = "";
	private ScrollView svinfo;

	/**
	 * Found in onCreateOptionsMenu; setVisibleMenu and closeMap need that call to have run first.
	 */
	static MenuItem itemCloseMenu;

	// for ovelay layout
	private static View vOvlerlay;
	private static View vtrigger;

	/**
	 * Holds 0 while the upper panel is in place and 3 after vtrigger slid it down; closeMap and
	 * the ivcloseinfo case restore the panel only when it is 3.
	 */
	private static int flagModel = 0;
	private String appKeyFlurry = "";
	private static int viewflag = 0;
	
	//scction for google map
	
	private MapView mapView;
	private GoogleMap fragmentMap;
	Marker marker;
	private boolean flagDisplayModal = true;
	/**
	 * Gates the vtrigger tap: it ends true only when Map_status is present and equals 1, the
	 * coordinates parse and the marker is added; otherwise tapping vtrigger does nothing.
	 */
	private boolean vtriggerFlag = true;

	/**
	 * Needs itemCloseMenu, which onCreateOptionsMenu sets.
	 */
	private static void setVisibleMenu(boolean showfilterMenu) {
		itemCloseMenu.setVisible(showfilterMenu);
	}

	// method is for slide to above and below animation
	public static void SlideToAbove() {

		// Moves the panel from 1000 pixels below back to its place in 300 ms; fillAfter holds the
		// end position until the listener resets the layout.
		Animation slide = new TranslateAnimation(0, 0, 1000,
				0);
		slide.setDuration(300);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);

		rlUpperLayout.startAnimation(slide);
		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// At the start the panel gets full-size params and is made visible, since
				// SlideToDown left it GONE with a large top margin.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				lp.topMargin = -1;
				rlUpperLayout.setLayoutParams(lp);
				rlUpperLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the animation and resetting params without a margin makes the real
				// layout position match what the fill was holding.
				rlUpperLayout.clearAnimation();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				rlUpperLayout.setLayoutParams(lp);
				rlUpperLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	public void SlideToDown() {

		// Reverse of SlideToAbove: the panel moves 1000 pixels down in 400 ms.
		Animation slide = new TranslateAnimation(0, 0, 0, 1000);
		slide.setDuration(400);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);

		rlUpperLayout.startAnimation(slide);
		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Resetting the scroll at the start brings the panel back at its top next time.
				svinfo.scrollTo(0, 0);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rlUpperLayout.clearAnimation();
				// Keeps the current size but sets a 10000 top margin and GONE, so once the fill is
				// cleared the panel takes no space or touches.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(rlUpperLayout.getWidth(),
						rlUpperLayout.getHeight());
				lp.topMargin = 10000;
				rlUpperLayout.setLayoutParams(lp);
				rlUpperLayout.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Fades any view in over 800 ms; only the overlay is also set VISIBLE at the end, other views
	 * just play the animation.
	 */
	public static void fadeIn(final View view) {

		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());

		fadeIn.setDuration(800);
		view.startAnimation(fadeIn);

		fadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (view.equals(vOvlerlay)) {
					vOvlerlay.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	/**
	 * When flagModel is 3, it slides the panel up, fades in the overlay, shows vtrigger and resets
	 * flagModel to 0, like the ivcloseinfo case. It also hides the close menu item in every case.
	 */
	public static void closeMap(MenuItem item) {
		//check model
		switch (flagModel) {

		case 3:
			SlideToAbove();
			fadeIn(vOvlerlay);
			vtrigger.setVisibility(View.VISIBLE);
			flagModel = 0;

			break;

		default:
			break;
		}

		setVisibleMenu(false);
	}

	/**
	 * Mirrors fadeIn with an accelerating fade from 1 to 0; at the end only the overlay is set
	 * GONE, so it stops taking touches.
	 */
	public void fadeOut(final View view) {

		Animation fadeout = new AlphaAnimation(1, 0);
		fadeout.setInterpolator(new AccelerateInterpolator());

		fadeout.setDuration(800);
		view.startAnimation(fadeout);
		fadeout.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (view.equals(vOvlerlay)) {
					vOvlerlay.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * Runs from onCreateView and onResume, so the screen comes back with vtrigger shown and the
	 * scroll at the top.
	 */
	private void setDefault() {
		vtrigger.setVisibility(View.VISIBLE);
		svinfo.scrollTo(0, 0);
	}

	public InfoFragmentSlide() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here because onStart, which runs after onCreate, needs the key to open the Flurry
		// session.
		preferenceHelper = new PreferenceHelper(getActivity());
		appKeyFlurry = preferenceHelper
				.getPreference("android_flurry_code");
		// Without this the fragment's onCreateOptionsMenu is never called.
		setHasOptionsMenu(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		/** Google Analytics Code**/
		try {
			// Any exception while starting analytics is swallowed, so the screen still opens.
			GoogleAnalytics.getInstance(getActivity()).reportActivityStart(
					getActivity());
			UIApplication.gAnalytics.trackScreen("Info Screen");
			FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
			FlurryAgent
					.logEvent("Info Screen");
		} catch (Exception e) {

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Ends the sessions opened in onStart.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(
				getActivity());

		FlurryAgent.onEndSession(getActivity());

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// The menu must already hold all five items; they are hidden here, and the close item is
		// kept in a static field so later code can show it.
		MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
		MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
		MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
		itemCloseMenu = menu.findItem(R.id.CloseMenu);
		MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);
		itemBannerSearchMenu.setVisible(false);
		itemCloseMenu.setVisible(false);
		itemDisplayMenu.setVisible(false);
		itemSortMenu.setVisible(false);
		itemSearchMenu.setVisible(false);
		// The contactTitleName preference becomes the title text passed to SlidingActivity.
		String Appname = preferenceHelper
				.getPreference("contactTitleName");
		
		//set tvSampleApp title
		SlidingActivity.setTvAppName(Appname);
		super.onCreateOptionsMenu(menu, inflater);

	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.fragment_info, container, false);
		// Application context, used for Maps init, image loading, telephony and the activity
		// starts in dialCall and launchMarket, which therefore add FLAG_ACTIVITY_NEW_TASK.
		context = getActivity().getApplicationContext();

		// view on call image for tint color
		ivCall = (ImageView) view.findViewById(R.id.ivCallInfo);
		// Each contact icon's background gets a multiply color filter; onTouch swaps this filter
		// while pressed and restores it on release.
		ivCall.getBackground().setColorFilter(Color.parseColor("#FF929292"),
				PorterDuff.Mode.MULTIPLY);

		// view on message image for tint color
		ivMessage = (ImageView) view.findViewById(R.id.ivMessageInfo);
		ivMessage.getBackground().setColorFilter(Color.parseColor("#FF929292"),
				PorterDuff.Mode.MULTIPLY);

		// view on email image for tint color
		ivEmail = (ImageView) view.findViewById(R.id.ivEmailInfo);
		ivEmail.getBackground().setColorFilter(Color.parseColor("#FF929292"),
				PorterDuff.Mode.MULTIPLY);

		ivBrandLogo = (ImageView) view.findViewById(R.id.ivBrandLogoInfo);
		ivBrandLogo.bringToFront();

		// In demo mode the logo comes from a preference URL loaded through
		// StaticConstant.getInstance, and an empty URL leaves the layout's image; otherwise the
		// bundled splash icon is used.
		if (StaticConstant.isDemoActive) {
			String imageurlicon = preferenceHelper
					.getPreference("imageUrlDemoURLICON");
			if (imageurlicon.length() != 0) {
				StaticConstant.getInstance(context).load(imageurlicon)
						.into(ivBrandLogo);
			}
		} else {
			ivBrandLogo.setImageResource(R.drawable.splash_icon);
		}

		tvPhoneNo = (TextView) view.findViewById(R.id.tvPhoneNoInfo);
		tvPhoneNo.setTypeface(FontStyle.thinFont);

		// view on emial image for tint color
		vemail = (ImageView) view.findViewById(R.id.vemail);
		vemail.getBackground().setColorFilter(Color.parseColor("#FF929292"),
				PorterDuff.Mode.MULTIPLY);

		tvEmail = (TextView) view.findViewById(R.id.tvEmailInfo);
		tvEmail.setTypeface(FontStyle.thinFont);

		// view on call image for tint color
		vCall = (ImageView) view.findViewById(R.id.vCall);
		vCall.getBackground().setColorFilter(Color.parseColor("#FF929292"),
				PorterDuff.Mode.MULTIPLY);

		ivFbInfo = (ImageView) view.findViewById(R.id.ivFbInfo);
		ivGooglePlusInfo = (ImageView) view.findViewById(R.id.ivGooglePlusInfo);
		ivTwitterInfo = (ImageView) view.findViewById(R.id.ivTwitterInfo);
		tvTitleInfo = (TextView) view.findViewById(R.id.tvTitleInfo);
		tvTitleInfo.setTypeface(FontStyle.regularFont);

		tvAddressInfo = (TextView) view.findViewById(R.id.tvAddressInfo);
		tvAddressInfo.setTypeface(FontStyle.thinFont);

		
		
		

		// this layuout do animation to set above and bottom
		rlUpperLayout = (RelativeLayout) view
				.findViewById(R.id.rlUpperLayout);
		svinfo = (ScrollView) view.findViewById(R.id.svinfo);
		vtrigger = view.findViewById(R.id.vtrigger);

	

		// The overlay fades out as the panel slides down and back in as it returns; its color is
		// the configured tint.
		vOvlerlay = view.findViewById(R.id.voverlayMap);
		vOvlerlay.setBackgroundColor(Color
				.parseColor(StaticConstant.ColorConfig.tintedColor));

	
		// set up google map
		
		 // Gets to GoogleMap from the MapView and does initialization stuff
		mapView = (MapView) view.findViewById(R.id.mapView);
		// A failed Maps initialisation is only logged; the map view is still created.
		try {

			MapsInitializer.initialize(context);

		} catch (Exception ex) {
			CustomLogger.showLog("india", "error : " + ex.getMessage());
		}
		// MapView needs its lifecycle calls forwarded: onCreate here, and onResume, onPause and
		// onDestroy below.
		mapView.onCreate(savedInstanceState);
		// On the first view creation fragmentMap is still null, so this fetches the map and adds
		// the marker; a re-created view with fragmentMap already held goes through setUpMap
		// instead.
		setUpMapIfNeeded(view);

		// getMap returns null where the map services are missing or out of date; the screen then
		// shows without a map.
		fragmentMap = mapView.getMap();
		if (fragmentMap != null) fragmentMap.getUiSettings().setMyLocationButtonEnabled(false);
		
		// When present, Map_status must be an integer string for parseInt. Example: Map_status "1"
		// with latitude "12.5" and longitude "77.6" centres the camera there at zoom 10; "0" or
		// absent zooms out to level 1 and leaves vtrigger inert.
		int statusMap = -1;
		if (preferenceHelper
				.getName("Map_status") != null) {
			statusMap = Integer.parseInt(preferenceHelper
					.getName("Map_status"));
		}else{
			
			vtriggerFlag = false;
		}

		// vtriggerFlag is false here when setUpMapIfNeeded could not read the coordinates, and
		// those are then not parsed again.
		if(statusMap == 1 && vtriggerFlag){
			Double lati = Double.parseDouble(preferenceHelper
					.getPreference("latitude"));
			Double longi = Double.parseDouble(preferenceHelper
					.getPreference("longitude"));
			
			
			CameraUpdate updateZoom = CameraUpdateFactory.newLatLngZoom(
					new LatLng(lati, longi), 10);
			vtriggerFlag = true;
			if (fragmentMap != null) fragmentMap.animateCamera(updateZoom);
		} else{
			
			CameraUpdate updateZoom = CameraUpdateFactory.zoomTo(1);
			vtriggerFlag=false;
			if (fragmentMap != null) fragmentMap.animateCamera(updateZoom);
		}

		

		setDefault();

		// These flags are applied before getInfoStoreDetails, which then hides the icons of a
		// missing phone or email whatever the flag says. Any value other than "1" hides it.
		if (preferenceHelper
				.getPreference("phone_flag")
				.equals("1")) {
			ivCall.setVisibility(View.VISIBLE);
		} else {
			ivCall.setVisibility(View.GONE);
		}
		if (preferenceHelper
				.getPreference("mail_flag")
				.equals("1")) {
			ivEmail.setVisibility(View.VISIBLE);
		} else {
			ivEmail.setVisibility(View.GONE);
		}
		if (preferenceHelper
				.getPreference("message_flag")
				.equals("1")) {
			ivMessage.setVisibility(View.VISIBLE);
		} else {
			ivMessage.setVisibility(View.GONE);
		}
		getInfoStoreDetails();

		// Runs after the flags and store data, so a device without a phone radio hides the call
		// icon whatever they say; the message icon stays as they set it.
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			ivCall.setVisibility(View.GONE);
		}

		// Icons get touch listeners, not click listeners; onTouch performs their actions.
		ivCall.setOnTouchListener(this);
		ivMessage.setOnTouchListener(this);
		ivEmail.setOnTouchListener(this);
		ivFbInfo.setOnTouchListener(this);
		ivGooglePlusInfo.setOnTouchListener(this);
		ivTwitterInfo.setOnTouchListener(this);

		// Of the onClick cases, only vtrigger matches these three views.
		rlUpperLayout.setOnClickListener(this);
		svinfo.setOnClickListener(this);
		vtrigger.setOnClickListener(this);

		// Brought to front again after all other views are set up, so the logo stays on top.
		ivBrandLogo.bringToFront();
		return view;
	}
	
	
	/**
	 * When fragmentMap is null, it is fetched and the marker is added, with coordinate parse
	 * errors caught. When fragmentMap is already set, setUpMap adds the marker instead, with the
	 * same guard.
	 */
	private void setUpMapIfNeeded(View inflatedView) {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (fragmentMap == null) {

			// Try to obtain the fragmentMap from the MapView.
			fragmentMap = ((MapView) inflatedView.findViewById(R.id.mapView))
					.getMap();

			// Same Map_status read as in onCreateView, but here presence alone sets vtriggerFlag
			// true before the status and coordinates are checked.
			int statusMap = -1;
			if (preferenceHelper
					.getName("Map_status") != null) {
				statusMap = Integer.parseInt(preferenceHelper
						.getName("Map_status"));
				vtriggerFlag = true;
			}else{
				vtriggerFlag = false;
			}
			
			// Add the store marker only when the map is enabled.
			if (statusMap == 1) {

				CustomLogger.showLog("india",
						"lat : "+preferenceHelper
						.getPreference("latitude"));
				CustomLogger.showLog("india",
						"\nlong : " + preferenceHelper
						.getPreference("longitude"));
			
				// A non-numeric coordinate, or a null map from getMap, throws inside this try and
				// clears vtriggerFlag, so the slide-down panel stays disabled.
				try {
					Double lati = Double.parseDouble(preferenceHelper
							.getPreference("latitude"));
					Double longi = Double.parseDouble(preferenceHelper
							.getPreference("longitude"));
					
					
					fragmentMap.addMarker(
							new MarkerOptions().position(
									new LatLng(lati, longi)).title(
									context.getString(R.string.app_name)));
					
				} catch (Exception e) {
					vtriggerFlag = false;
				}
			}else{
				vtriggerFlag=false;
			}
		} else{
			CustomLogger.showLog("india","setup needed Map");
			// Reached only when fragmentMap survives from an earlier view creation.
			setUpMap();
		}
	}

	/**
	 * Adds the store marker to the already created fragmentMap when the map
	 * status is enabled.
	 */
	private void setUpMap() {

		// A missing Map_status leaves -1, which takes the else branch and clears vtriggerFlag.
		int statusMap = -1;
		if (preferenceHelper
				.getName("Map_status") != null) {
			statusMap = Integer.parseInt(preferenceHelper
					.getName("Map_status"));
		}

		if (statusMap == 1) {
			try {
				Double lati = Double
						.parseDouble(preferenceHelper
								.getPreference("latitude"));
				Double longi = Double
						.parseDouble(preferenceHelper
								.getPreference("longitude"));

				fragmentMap.addMarker(
						new MarkerOptions().position(new LatLng(lati, longi)).title(
								context.getString(R.string.app_name)));
				vtriggerFlag = true;
			} catch (Exception e) {
				// As in setUpMapIfNeeded: unreadable coordinates give no marker and no panel.
				vtriggerFlag = false;
			}
		} else{
			vtriggerFlag = false;
		}
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

	}

	@Override
	public void onClick(View v) {

		CustomLogger.showLog("india",
				"view name : " + v.toString());
		CustomLogger.showLog("india",
				"clicked id  : " + v.getId());
		// The icon cases repeat onTouch's ACTION_UP actions; vtrigger and ivcloseinfo drive the
		// panel.
		switch (v.getId()) {
		case R.id.ivFbInfo:
			String uri = String.valueOf(v.getTag());
			openBrowser(uri);
			break;
		case R.id.ivTwitterInfo:
			String uri1 = String.valueOf(v.getTag());
			openBrowser(uri1);
			break;
		case R.id.ivGooglePlusInfo:
			String uri2 = String.valueOf(v.getTag());
			CustomLogger.showLog("terms", "URI : " + uri2);
			openBrowser(uri2);
			break;
		case R.id.ivCallInfo:
			dialCall(tvPhoneNo.getText().toString());
			break;
		case R.id.ivMessageInfo:
			sendSMS(tvPhoneNo.getText().toString());
			break;
		case R.id.ivEmailInfo:
			sendEmail(tvEmail.getText().toString());
			break;
		case R.id.vtrigger:
			// When vtriggerFlag is set, the panel slides down, the overlay fades out, flagModel
			// becomes 3, vtrigger hides and the close menu item shows.
			if(vtriggerFlag){
			SlideToDown();
			fadeOut(vOvlerlay);
			flagModel = 3;
			vtrigger.setVisibility(View.GONE);
			setVisibleMenu(true);
			}
			break;
		case R.id.ivcloseinfo:
			// check model
			switch (flagModel) {

			case 3:
				SlideToAbove();
				fadeIn(vOvlerlay);
				vtrigger.setVisibility(View.VISIBLE);
				flagModel = 0;

				break;

			default:
				break;
			}

			break;
		}

	}

	private void sendEmail(String emailId) {

		/** Google Analytics Code**/
		if(!StaticConstant.isDemo){
			// Analytics events are skipped in demo mode; the label is "email-" followed by the
			// address.
			UIApplication.gAnalytics.sendGenericEvent("Contact","click",
					"email-" + emailId);
		}
		String subject = "Query";
		String message = "Hi";
		final Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { emailId });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
		// The message/rfc822 type limits the chooser to apps that handle email-style sends.
		emailIntent.setType("message/rfc822");

		startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
	}

	private void sendSMS(String phoneNo) {
		/** Google Analytics Code**/
			if(!StaticConstant.isDemo){
		UIApplication.gAnalytics.sendGenericEvent("Contact","click",
				"message-" + phoneNo);
		}
		// fromParts puts the number in the opaque part of an sms URI, so its characters are
		// encoded rather than read as URI syntax.
		Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.fromParts("sms", phoneNo, null));
		startActivity(smsIntent);
	}

	public void launchMarket() {
		// Uses context, set in onCreateView; if no app handles the market scheme, the exception is
		// swallowed and nothing opens.
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
		}
	}

	public void share() {
		
		/** Google Analytics Code**/
		String shareString;
		if(!StaticConstant.isDemo){
		UIApplication.gAnalytics.sendGenericEvent("Contact","click","share");
		}
		// Shares a Play Store link built from the package name, with the app name in the subject.
		shareString = "https://play.google.com/store/apps/details?id="
				+ context.getPackageName();
		final Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(android.content.Intent.EXTRA_TEXT, shareString);
		String subject = "Check out " + context.getString(R.string.app_name) + " App !";
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		startActivity(Intent.createChooser(i, "Choose an Email client :"));

	}

	public void dialCall(String phoneNo) {
		/** Google Analytics Code**/
		if(!StaticConstant.isDemo){
		UIApplication.gAnalytics.sendGenericEvent("Contact","click",
				"call-" + phoneNo);
		}

		// ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
		final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void openBrowser(String uri) {
		/** Google Analytics Code**/
		if(!StaticConstant.isDemo){
		UIApplication.gAnalytics.sendGenericEvent("Contact","click",
				"website-" + uri);
		}
		// The tag holds the raw URL from the store details. A link without a scheme may have no
		// activity that can open it; the tap then does nothing.
		Intent viewIntent = new Intent("android.intent.action.VIEW",
				Uri.parse(uri));
		try {
			startActivity(viewIntent);
		} catch (ActivityNotFoundException e) {
		}
	}

	private void getInfoStoreDetails() {
			DatabaseHelper databaseHelper = DatabaseHelper
					.getInstance(getActivity());
			// Texts are filled first, then rows are hidden: for email, phone, address and each
			// social link, a missing key or an empty string sets the views GONE. Example:
			// config_phone "" hides the number, vCall and both the call and message icons, since
			// dial and SMS both read tvPhoneNo.
			storeDetails = databaseHelper.getStoreDetails();
			tvPhoneNo.setText(storeDetails.get("config_phone"));
			tvEmail.setText(storeDetails.get("config_email"));
			tvTitleInfo.setText(preferenceHelper
					.getPreference("contactName"));
			tvAddressInfo.setText(storeDetails
					.get("config_address"));

			if (storeDetails.containsKey("config_email")) {
				if (!storeDetails.get("config_email").equals("")) {
					tvEmail.setText(storeDetails
							.get("config_email"));
				} else {
					tvEmail.setVisibility(View.GONE);
					vemail.setVisibility(View.GONE);
					ivEmail.setVisibility(View.GONE);
				}
			} else {
				tvEmail.setVisibility(View.GONE);
				vemail.setVisibility(View.GONE);
				ivEmail.setVisibility(View.GONE);
			}

			// setOther required data
			if (storeDetails.containsKey("config_phone")) {
				if (!storeDetails.get("config_phone")
						.equals("")) {
					tvPhoneNo.setText(storeDetails
							.get("config_phone"));
				} else {
					tvPhoneNo.setVisibility(View.GONE);
					vCall.setVisibility(View.GONE);
					ivCall.setVisibility(View.GONE);
					ivMessage.setVisibility(View.GONE);
				}
			} else {
				tvPhoneNo.setVisibility(View.GONE);
				vCall.setVisibility(View.GONE);
				ivCall.setVisibility(View.GONE);
				ivMessage.setVisibility(View.GONE);
			}

			if (storeDetails.containsKey("config_address")) {
				if (!storeDetails.get("config_address").equals("")) {

					tvAddressInfo.setVisibility(View.VISIBLE);
					tvAddressInfo.setTag(storeDetails
							.get("config_address"));
				} else {
					tvAddressInfo.setVisibility(View.GONE);
				}
			} else {
				tvAddressInfo.setVisibility(View.GONE);
			}
			if (storeDetails.containsKey("config_facebook")) {
				if (!storeDetails.get("config_facebook")
						.equals("")) {
					ivFbInfo.setVisibility(View.VISIBLE);
					// The tag holds the link that a touch on the icon passes to openBrowser; the
					// same pattern serves Twitter and Google Plus below.
					ivFbInfo.setTag(storeDetails
							.get("config_facebook"));
				} else {
					ivFbInfo.setVisibility(View.GONE);
				}
			} else {
				ivFbInfo.setVisibility(View.GONE);
			}

			if (storeDetails.containsKey("config_twitter")) {
				if (!storeDetails.get("config_twitter").equals("")) {
					ivTwitterInfo.setVisibility(View.VISIBLE);
					ivTwitterInfo.setTag(storeDetails
							.get("config_twitter"));
				} else {
					ivTwitterInfo.setVisibility(View.GONE);
				}
			} else {
				ivTwitterInfo.setVisibility(View.GONE);
			}

			if (storeDetails
					.containsKey("config_googleplus")) {
				if (!storeDetails.get("config_googleplus").equals("")) {
					ivGooglePlusInfo.setVisibility(View.VISIBLE);
					ivGooglePlusInfo.setTag(storeDetails
							.get("config_googleplus"));
				} else {
					ivGooglePlusInfo.setVisibility(View.GONE);
				}
			} else {
				ivGooglePlusInfo.setVisibility(View.GONE);
			}

		

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		CustomLogger.showLog("india",
				"touched id  : " + v.getId());
		// Every touch event on any icon shows vtrigger again.
		vtrigger.setVisibility(View.VISIBLE);
		switch (event.getAction()) {
		// Press applies a multiply filter with "#000000"; release restores the default filter,
		// then runs the icon's action; cancel only restores it, so a cancelled gesture does
		// nothing.
		case MotionEvent.ACTION_DOWN:
			v.getBackground().setColorFilter(Color.parseColor("#000000"),
					PorterDuff.Mode.MULTIPLY);
			v.invalidate();
			break;
		case MotionEvent.ACTION_UP: {
			v.getBackground().setColorFilter(Color.parseColor("#FF929292"),
					PorterDuff.Mode.MULTIPLY);

			int ch = v.getId();
			String uri;
			switch (ch) {
			case R.id.ivFbInfo:
				uri = String.valueOf(v.getTag());
				openBrowser(uri);
				break;
			case R.id.ivTwitterInfo:
				uri = String.valueOf(v.getTag());
				openBrowser(uri);
				break;
			case R.id.ivGooglePlusInfo:
				uri = String.valueOf(v.getTag());
				CustomLogger.showLog("terms", "URI : " + uri);
				openBrowser(uri);
				break;
			case R.id.ivCallInfo:
				dialCall(tvPhoneNo.getText().toString());
				break;
			case R.id.ivMessageInfo:
				sendSMS(tvPhoneNo.getText().toString());
				break;
			case R.id.ivEmailInfo:
				sendEmail(tvEmail.getText().toString());
				break;

			}

			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			v.getBackground().setColorFilter(Color.parseColor("#FF929292"),
					PorterDuff.Mode.MULTIPLY);
			break;
		}
		}

		// Returning true consumes the gesture, so its later events reach this handler and no click
		// is raised.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwarded to MapView, then setDefault resets the scroll and vtrigger on return.
		mapView.onResume();
		setDefault();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		// The MapView is destroyed before the fragment's own teardown.
		mapView.onDestroy();
		super.onDestroy();
	}
	

}
