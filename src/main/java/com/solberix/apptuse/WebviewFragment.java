/*
 * Shows the store checkout in a WebView and watches it for the end of a purchase. On view
 * creation, ServerCheckCart packs the cart rows from the database into a JSON payload, builds the
 * checkout-data url and starts GetCheckoutResponse. The results arrive as messages to handler,
 * which stores the checkout rules and, on message 999, loads the invoice url; for frameworks other
 * than Shopify it first copies the HTTP client's cookies into the WebView. Every finished page is
 * tested against the rules, and a match sends a charge event and empties the local cart. Leaving
 * by the home arrow, after repeated failures or on message 815 clears both cookie stores and then
 * either returns to SlidingActivity or pops the back stack.
 */
package com.solberix.apptuse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solberix.apptuse.backgroundtask.GetCheckoutResponse;
import com.solberix.apptuse.backgroundtask.SendProducts;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.AppSettings;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.pojo.CheckoutRuleHandler;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.staticconstant.URL;
import com.solberix.apptuse.uihandler.UIHandler;
import com.solberix.apptuse.utils.Utils;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebviewFragment extends Fragment implements View.OnClickListener {

	Context context;
	private WebView webView;
	ActionBar actionBar;
	private TextView tvWaiting;
	private PreferenceHelper preferenceHelper;
	private DatabaseHelper databaseHelper;
	private ProgressBar progress_loader;
	private CookieManager cookieManager;
	private InputStream currentHtmlContent;
	/**
	 * Holds the html last handed to processHTML. It stays null until the page script has called it
	 * once, and until then html rules count as unmatched.
	 */
	private String currentHtmlString;
	/**
	 * Raw body of the last 813 message, replaced on every checkout-data response.
	 */
	public String checkoutResponse = "";
	/**
	 * Set from message 999's arg1. Only the Shopify value skips the cookie copy before the invoice
	 * url is loaded.
	 */
	private int frameworkIndicator;
	/**
	 * Counts pages started since the last finished page or SSL error. onPageStarted raises it, and
	 * onPageFinished and onReceivedSslError reset it to zero.
	 */
	int counter = 0;
	/**
	 * syncCookies sets cookies against this exact url, so it must be assigned before syncCookies
	 * runs, as message 999 does.
	 */
	private String invoiceUrl = "";
	/**
	 * Each 813 response with updated true appends its rules and nothing clears them, so a second
	 * response adds its rules again beside the first.
	 */
	private List<CheckoutRuleHandler> listCheckoutRule = new ArrayList<>();
	Map<Integer, Map<String, String>> result;
	/**
	 * Built once by ServerCheckCart and reused by the 812 retry, so every retry repeats the same
	 * payload.
	 */
	private String urlToGetCheckoutData;
	private String[][] cartProducts;
	/**
	 * Rebuilt on each chargeEventInit call as a copy of the first 19 columns of every cart row.
	 */
	private ArrayList<ArrayList<String>> cartRows;

	UIHandler handler = new UIHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// fetching the checkout data failed: retry or go back to the cart
			case UIHandler.REQUEST_SERVER_TO_GET_CHECKOUT_DATA:
				// Retries with the same url while StaticConstant.retryCount is below 3. At 3 the
				// counter is reset to 0 so a later checkout starts fresh.
				if (StaticConstant.retryCount < 3) {
					new GetCheckoutResponse(urlToGetCheckoutData, handler)
							.execute();
				} else {
					StaticConstant.retryCount = 0;
					backToCart();
				}
				break;

			// checkout data received: send the products and read the checkout rules
			case UIHandler.RESPONSE_SERVER_TO_GET_CHECKOUT_DATA:
				try {
					// String.valueOf turns a null obj into the text null, which then fails JSON
					// parsing and lands in the catch below.
					checkoutResponse = String.valueOf(msg.obj);
					CustomLogger.showLog(
							"checkout",
							"checkout response server to get checkout data");
					JSONObject jsonObject = new JSONObject(checkoutResponse);
					// The products are sent before the updated flag is read, so they go out even
					// when the flag is missing or the rules array is malformed.
					new SendProducts(jsonObject, handler, context).execute();
					Boolean updatestatus = jsonObject.getBoolean("updated");
					if (updatestatus) {
						JSONArray jArray = jsonObject
								.getJSONArray("checkout_rules");
						int jsonLength = jArray.length();
						for (int i = 0; i < jsonLength; i++) {
							// A rule missing search_keyword or where throws, and rules already
							// added from this array stay in the list.
							JSONObject json_data = jArray.getJSONObject(i);
							String search_keyword = json_data
									.getString("search_keyword");
							String where = json_data.getString("where");
							listCheckoutRule.add(new CheckoutRuleHandler(
									search_keyword, where));
						}
					}

				} catch (JSONException e) {
					CustomLogger
							.showLog("CheckoutRuleHandler",
									"Exception in Ui handler of checkout"
											+ e.toString());
				}

				break;
			case UIHandler.FAIL_SERVER_RESPONSE_TO_GET_CHECKOUT_DATA:
				// Handled exactly like a fetch failure by posting 812 again, so it counts against
				// the same retry limit.
				handler.sendEmptyMessage(UIHandler.REQUEST_SERVER_TO_GET_CHECKOUT_DATA);
				break;

			// load the checkout (invoice) url
			case UIHandler.RESPONSE_SERVER_ADDING_PRODUCTS_TO_CART:
				invoiceUrl = msg.obj.toString();
				CustomLogger.showLog("CheckoutRuleHandler",
						"loading invoice url" + invoiceUrl);
				frameworkIndicator = msg.arg1;
				// Shopify pages load directly. Other frameworks copy cookies for invoiceUrl first,
				// which is why invoiceUrl is assigned above before syncCookies runs.
				if (frameworkIndicator == StaticConstant.shopifyFrameWork) {
					webView.loadUrl(invoiceUrl);
				} else {
					syncCookies();
					webView.loadUrl(invoiceUrl);

				}

				break;

			case UIHandler.FAIL_ERROR_QUANTITY_FROM_SERVER:
				backToCart();

				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so that onOptionsItemSelected receives the home arrow.
		setHasOptionsMenu(true);

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, container,
				false);

		// context must be set before setCustomActionBar, which reads resources through it.
		context = getActivity();

		databaseHelper = DatabaseHelper.getInstance(context);
		preferenceHelper = new PreferenceHelper(context);

		// Set the handler
		handler.setapplictaionContext(getActivity());

		// Set the action bar as per theme
		setCustomActionBar();

		// Initialize the Views
		webView = (WebView) view.findViewById(R.id.webviewCart);
		progress_loader = (ProgressBar) view.findViewById(R.id.progressbr);
		tvWaiting = (TextView) view.findViewById(R.id.tvWaiting);
		tvWaiting.setTypeface(FontStyle.regularFont);
		// Default value until message 999 supplies the real framework.
		frameworkIndicator = StaticConstant.openCartFramework;

		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		// Set Web settings
		webView.getSettings().setJavaScriptEnabled(true);
		// the page script of the html checkout rules hands the page to processHTML
		webView.addJavascriptInterface(this, "HTMLOUT");
		webView.requestFocus(View.FOCUS_DOWN);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.setWebChromeClient(new WebChromeClient());
		// Pages always come from the network, so the rules run against the server's current page
		// and not a stored copy.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					// Both cases do nothing on KitKat and newer; this listener only passes events
					// through.
					case MotionEvent.ACTION_DOWN:
						break;

					case MotionEvent.ACTION_UP:
						break;
					}

					// must return false so further event will be sent to webview
					return false;
				}
			});
		} else {
			// this is for supporting android building version api level
			// below19
			webView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						// On older versions the WebView takes focus on each press and release so
						// the page's form fields can take focus.
						v.requestFocusFromTouch();
						break;
					}
					return false;
				}
			});
		}

		// Track page loads and apply the checkout rules on each finished page
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				CustomLogger.showLog("url", "URL : " + url
						+ super.shouldOverrideUrlLoading(view, url));

				// Returning the default lets the WebView load every link itself. All navigation
				// therefore stays in this view and passes through onPageStarted and
				// onPageFinished.
				return super.shouldOverrideUrlLoading(view, url);

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, null);

				CustomLogger.showLog("CheckoutRuleHandler",
						"onPage Started url is" + url);

				// The page stays hidden behind the loader until onPageFinished shows it again.
				webView.setVisibility(View.GONE);
				progress_loader.setVisibility(View.VISIBLE);
				tvWaiting.setVisibility(View.VISIBLE);
				if (counter == 0) {

				}
				counter++;

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				CustomLogger.showLog("CheckoutRuleHandler",
						"onPage finished url is" + url);
				progress_loader.setVisibility(View.GONE);
				tvWaiting.setVisibility(View.GONE);

				webView.setVisibility(View.VISIBLE);
				// A rule match marks a finished purchase. Because chargeEventInit always returns
				// true, the cart is always emptied after the event. The check runs on every
				// finished page, so a later page that still matches repeats both steps.
				if (applyCheckoutRule(url)) {
					// now clear the cart
					if (chargeEventInit()) {
						clearCart();
					}

				}
				counter = 0;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// The default handling of the error applies; this method only adds logging and the
				// counter reset.
				super.onReceivedSslError(view, handler, error);
				CustomLogger.showLog("CheckoutRuleHandler", "SSL Error received");
				counter = 0;

			}

		});

		// The empty map is replaced at once by the database result. ServerCheckCart turns that
		// result into the payload and starts the whole checkout chain.
		result = new HashMap<>();
		result = databaseHelper.getCartFormPostForCheckout();
		new ServerCheckCart(result).execute();
		return view;
	}

	/**
	 * Sends the charge event with the cart total and the cart items.
	 */
	private boolean chargeEventInit() {

		ArrayList<HashMap<String, Object>> chargedItems = new ArrayList<HashMap<String, Object>>();
		String[][] cartproducts = databaseHelper.getCart();
		String[] SubTotalcart = databaseHelper.getCartSubTotal();
		// Rounds the first subtotal value to two decimals with a dot separator on any device
		// locale, then parses it back; 19.9 becomes 19.90 and then the double 19.9. A non-numeric
		// value throws NumberFormatException, which is not caught here.
		String total = String.format(Locale.US, "%.2f", Double.parseDouble(SubTotalcart[0]));
		Double totalAmount = Double.parseDouble(total);
		cartRows = new ArrayList<>();

		for (int i = 0; i < cartproducts.length; i++) {
			ArrayList<String> cartRow = new ArrayList<>();
			// Copies columns 0 to 18, so every cart row needs at least 19 entries or an
			// ArrayIndexOutOfBoundsException stops the charge.
			for (int j = 0; j <= 18; j++) {
				cartRow.add(j, cartproducts[i][j]);
			}
			cartRows.add(i, cartRow);
		}
		int len = cartRows.size();
		for (int i = 0; i < len; i++) {

			String productname = cartRows.get(i).get(2);
			// Doubled single quotes are collapsed before trimming, so Kid''s Tee with a trailing
			// space becomes Kid's Tee.
			productname = productname.replace("''", "'");
			productname = productname.trim();

			// Column 16 is passed on as the quantity, as text rather than a number.
			String quantity = cartRows.get(i).get(16);
			HashMap<String, Object> item = new HashMap<String, Object>();

			item.put("Product Name", productname);
			item.put("Quantity", quantity);
			chargedItems.add(item);
		}

		// Sends the rounded total and one map per cart row; an empty cart gives an empty item
		// list.
		UIApplication.ctHelper.chargeEvent(totalAmount, chargedItems);

		return true;
	}

	/**
	 * clears the cart when purchases are completed...
	 */
	private void clearCart() {
		databaseHelper.emptyCart();
	}

	/**
	 * Decides whether a page marks a completed checkout. A rule's where field may contain html,
	 * url or both. Each matching rule overwrites its flag, so the result is the last html rule's
	 * outcome ORed with the last url rule's outcome. An empty rule list gives false.
	 */
	private boolean applyCheckoutRule(String url) {
		boolean isHtmlRuleTrue = false, isUrlSuccess = false;
		boolean isRuleSuccess = false;
		if (listCheckoutRule.size() != 0) {
			int len = listCheckoutRule.size();
			for (int i = 0; i < len; i++) {
				String searchKeyWord = listCheckoutRule.get(i)
						.getSearch_keyword();
				String where = listCheckoutRule.get(i).getWhere();
				if (where.contains("html")) {
					// The script call is only requested here. The check below reads
					// currentHtmlString as processHTML last left it.
					webView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");

					if (currentHtmlString != null) {
						try {
							CustomLogger.showLog("checkout",
									"The current html string : "
											+ currentHtmlString);
							// A plain case-sensitive substring test, so the keyword order also
							// matches orders.
							if (currentHtmlString.contains(searchKeyWord))
								isHtmlRuleTrue = true;
							else

								isHtmlRuleTrue = false;
						} catch (Exception e) {
							CustomLogger.showLog("checkout",
									"The current html string : "
											+ currentHtmlString);
							isHtmlRuleTrue = false;
						}
					} else {
						isHtmlRuleTrue = false;
					}

				}
				if (where.contains("url")) {
					// Substring test on the full url, query string included.
					if (url.contains(searchKeyWord))
						isUrlSuccess = true;
					else
						isUrlSuccess = false;

				}

			}
			if (isHtmlRuleTrue || isUrlSuccess) {
				isRuleSuccess = true;
			} else {
				isRuleSuccess = false;
			}
		}
		return isRuleSuccess;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		switch (id) {

		// Same steps as backToCart. Both cookie stores are cleared, and the finally block
		// navigates even when clearing throws.
		case android.R.id.home: {
			try {
				DefaultHttpClient mClient = AppSettings.getClient();
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
				mClient.getCookieStore().clear();
			} catch (Exception e) {
				// cookies could not be cleared; navigate back anyway
			} finally {
				// With a single back stack entry there is nothing to pop, so SlidingActivity is
				// started and this activity is finished. menu_active and tab_active are copied
				// only when present, with -1 meaning absent.
				if (LoadActivity.fragmentManager.getBackStackEntryCount() == 1) {
					Intent intent = new Intent(getActivity(),
							SlidingActivity.class);

					int activemenu = getActivity().getIntent().getExtras()
							.getInt("menu_active", -1);
					if (activemenu != -1)
						intent.putExtra("menu_active", activemenu);

					int activetab = getActivity().getIntent().getExtras()
							.getInt("tab_active", -1);
					if (activetab != -1)
						intent.putExtra("tab_active", activetab);

					startActivity(intent);
					getActivity().finish();

				} else {

					// setbundlepop runs before the pop.
					LoadActivity.setbundlepop();
					LoadActivity.fragmentManager.popBackStack();

				}

			}
			break;

		}

		}
		// Returns true for every item, marking all menu selections as consumed here.
		return true;
	}

	@Override
	public void onClick(View v) {
		// No view ids are handled, so every click is ignored.
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * Turns the cart form-post map into the checkout-data request on the AsyncTask background
	 * thread. It keeps the map passed to its constructor.
	 */
	public class ServerCheckCart extends AsyncTask<Void, Void, Void> {

		Map<Integer, Map<String, String>> productEntries;
		String response = "";

		public ServerCheckCart(Map<Integer, Map<String, String>> result) {
			productEntries = result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Void doInBackground(Void... params) {
			JSONArray payloadArray = new JSONArray();

			JSONObject payloadEachProduct;
			Map<String, String> indivisualEntryMap;
			try {
				Iterator<Map.Entry<Integer, Map<String, String>>> iterator = productEntries
						.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<Integer, Map<String, String>> pairs = iterator
							.next();
					indivisualEntryMap = pairs.getValue();
					payloadEachProduct = new JSONObject();
					// Each entry needs product_id, quantity, variant_id, price and options. A
					// missing key throws in toString, the catch below logs it, and no request is
					// started.
					payloadEachProduct.put("product_id", indivisualEntryMap
							.get("product_id").toString());
					payloadEachProduct.put("quantity", indivisualEntryMap.get(
							"quantity").toString());
					payloadEachProduct.put("variant_id", indivisualEntryMap.get(
							"variant_id").toString());
					payloadEachProduct.put("price", indivisualEntryMap
							.get("price").toString());
					String options = indivisualEntryMap.get("options")
							.toString();
					CustomLogger.showLog("Gama", "Options is" + options);
					// An empty options list written as [] is sent as an empty string, so the
					// server gets the same value for none and blank.
					if (options.equals("[]") || options.equals("")) {
						options = "";
					}
					payloadEachProduct.put("options", options);
					payloadArray.put(payloadEachProduct);
				}

				String payload = payloadArray.toString();

				// The JSON array is URL-encoded because it travels inside the url built next; a
				// double quote, for example, becomes %22.
				String encodedPayload = URLEncoder.encode(payload, "UTF-8");
				CustomLogger.showLog("Gama", "Payload array is" + encodedPayload);

				// Stored in the field before the request starts so that the 812 retry in handler
				// can reuse it.
				urlToGetCheckoutData = Utils.buildUrl(URL.getCheckout(),
						encodedPayload, getActivity());
				CustomLogger.showLog("Gama", "url is" + urlToGetCheckoutData);

				// The task gets the same url and handler that the 812 retry uses.
				new GetCheckoutResponse(urlToGetCheckoutData, handler).execute();

			} catch (Exception e) {
				CustomLogger.showLog("Gama",
						"Exception in doInBack of Server check cart"
								+ e.toString());
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Themes the support action bar from StaticConstant.ColorConfig and shows the checkout title.
	 * The hosting activity must be an ActionBarActivity or the cast throws ClassCastException.
	 */
	private void setCustomActionBar() {

		// Initialize and set background
		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor(StaticConstant.ColorConfig.topBg)));
		actionBar.setCustomView(R.layout.crow_actionbar_web);

		// Initialize and set back arrow tint
		final Drawable backArrow = context.getResources().getDrawable(
				R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		// MULTIPLY scales each colour channel of the arrow by the top text colour.
		backArrow.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text),
				PorterDuff.Mode.MULTIPLY);
		actionBar.setHomeAsUpIndicator(backArrow);

		// Initialize and set background for the custom view
		View view = actionBar.getCustomView();
		view.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));

		// Initialize actionbar items

		TextView tvAppHeader = (TextView) view.findViewById(R.id.tvAppName);
		tvAppHeader.setTypeface(FontStyle.lightFont);
		tvAppHeader.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));
		String checkoutTitle = getString(R.string.checkoutString);
		tvAppHeader.setText(checkoutTitle);
		// Shows the home arrow that onOptionsItemSelected handles.
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Leaves checkout the same way as the home arrow: it clears the WebView and HTTP client
	 * cookies, then restarts SlidingActivity or pops the fragment. It runs when the 812 retries
	 * run out and on message 815.
	 */
	private void backToCart() {
		try {
			DefaultHttpClient mClient = AppSettings.getClient();
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			mClient.getCookieStore().clear();
		} catch (Exception e) {
			// cookies could not be cleared; navigate back anyway
		} finally {
			if (LoadActivity.fragmentManager.getBackStackEntryCount() == 1) {
				Intent intent = new Intent(getActivity(), SlidingActivity.class);

				int activemenu = getActivity().getIntent().getExtras()
						.getInt("menu_active", -1);
				if (activemenu != -1)
					intent.putExtra("menu_active", activemenu);

				int activetab = getActivity().getIntent().getExtras()
						.getInt("tab_active", -1);
				if (activetab != -1)
					intent.putExtra("tab_active", activetab);

				startActivity(intent);
				getActivity().finish();

			} else {

				LoadActivity.setbundlepop();
				LoadActivity.fragmentManager.popBackStack();

			}

		}
	}

	/**
	 * Copies every cookie of the shared HTTP client into the WebView under invoiceUrl, so the
	 * checkout page loads with the cookies the app's own requests used. Each cookie becomes
	 * name=value; domain=D, and path, expiry and secure flags are not carried over. The store is
	 * synced after each cookie.
	 */
	private void syncCookies() {
		try {
			DefaultHttpClient mClient = AppSettings.getClient();
			List<Cookie> cookies = mClient.getCookieStore().getCookies();
			if (cookies.isEmpty()) {

				CustomLogger.showLog("CheckoutRuleHandler", "No cookies");
			}

			else {
				// createInstance must run before CookieSyncManager.getInstance, which the loop
				// calls.
				CookieSyncManager.createInstance(getActivity());
				for (Cookie sessionInfo : cookies) {
					String cookieString = sessionInfo.getName() + "="
							+ sessionInfo.getValue() + "; domain="
							+ sessionInfo.getDomain();
					CustomLogger.showLog("CheckoutRuleHandler",
							"cookie string is " + sessionInfo.getName()
									+ "; domain=" + sessionInfo.getDomain());
					cookieManager.setCookie(invoiceUrl, cookieString);
					CookieSyncManager.getInstance().sync();
				}
			}
		} catch (Exception ex) {
			// Failures are only logged, and the caller still loads the invoice url afterwards.
			CustomLogger.showLog("CheckoutRuleHandler", "No cookies error "
					+ ex.getMessage());
		}
	}

	/**
	 * Called by the window.HTMLOUT.processHTML script that applyCheckoutRule runs. A null argument
	 * leaves the earlier html in place.
	 */
	@JavascriptInterface
	public void processHTML(String html) {
		// keep the html of the current page for the checkout rules

		if (html != null) {

			currentHtmlString = html;

		}
	}

}
