/*
 * Fetches the shop's metadata from the server on a background thread and stores it for the rest of
 * the app. doInBackground builds the request URL, parses each response with Gson and passes it to
 * handleShopMeta. handleShopMeta writes timestamps, the app name, colors, splash settings, plugin
 * codes and the navigation list into preferences and into static fields of StaticConstant. The
 * result reaches the UI only as a message on the handler given to the constructor. handleShopMeta
 * reads the static context, so a task must have been constructed before it is called.
 */
package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.infographics.IAnalyticsMain;
import com.solberix.apptuse.jsonclass.Appcontent;
import com.solberix.apptuse.jsonclass.Appsettings;
import com.solberix.apptuse.jsonclass.Planlimit;
import com.solberix.apptuse.jsonclass.SocialDataResponse;
import com.solberix.apptuse.jsonclass.Storemeta;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.staticconstant.URL;
import com.solberix.apptuse.uihandler.UIHandler;
import com.solberix.apptuse.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The params, progress and result types are all String, but doInBackground ignores its arguments,
 * reports no progress and always returns null.
 */
public class SplashShopMetaTask extends AsyncTask<String, String, String> {

	/**
	 * Static, so the constructor's assignment is shared by every instance and by the static
	 * handleShopMeta; constructing a newer task replaces the context that an older one still
	 * reads.
	 */
	private static Context context;
	String response;
	private String url;
	static PreferenceHelper preferenceHelper;
	static DatabaseHelper databaseHelper;
	/**
	 * Gets one message per run: either the failure code or GET_IMAGE.
	 */
	private Handler handler;

	public SplashShopMetaTask(Context pcontext, Handler handler) {
		this.context = pcontext;
		this.handler = handler;
		response = "";

	}

	@Override
	protected String doInBackground(String... params) {

		int count = 0;
		boolean statuscondition = false, isUpdated = false;
		// The payload hash is built from the context and joined to the shop meta endpoint by
		// buildUrl; the URL is built once and reused for every attempt.
		String data = Utils.genratePayloadHash(context);
		url = Utils.buildUrl(URL.getShopMeta(), data, context);

		try {

			// Up to three attempts run back to back with no delay: count becomes 1, 2, then 3, and
			// the check count <= 2 ends the loop after the third, or sooner once a response
			// reports success.
			do {
				CustomLogger.showLog("Alpha", "inside call server--- " + url);
				// A null stream counts as a failed attempt, and the loop tries again.
				InputStream inputStream = Utils.getGZipDataStream(context, url);
				if (inputStream != null) {
					CustomLogger.showLog("Alpha", "inpuStream is not null in call Server");
					InputStreamReader isr = new InputStreamReader(inputStream);
					Gson gson = new Gson();
					// Parsing reads straight from the stream; a malformed body throws and skips
					// the retries, landing in the catch below, which sends 777.
					SocialDataResponse shopMetaData = gson.fromJson(isr, SocialDataResponse.class);
					Boolean status = shopMetaData.getSuccess();
					Boolean isupdate = shopMetaData.getUpdated();
					// Assigning the Boolean to a boolean unboxes it, so a response without a
					// success field throws here and ends the whole task with 777.
					statuscondition = status;
					// If getUpdated returns null, this unboxing throws the same way.
					isUpdated = isupdate;
					CustomLogger.showLog("auth", "success athentication: " + isr);
					// Runs for every parsed response, even one whose success is false, so its
					// storemeta is written before the loop decides whether to retry; an exception
					// in here fails the task even when success was true.
					handleShopMeta(shopMetaData);
				} else {
					CustomLogger.showLog("Alpha", "inpuStream is null in call Server");

				}
				count++;
			} while (count <= 2 & !statuscondition);
			CustomLogger.showLog("Alpha",
					"Success is " + statuscondition + " updated  : " + isUpdated);
			Message msg = handler.obtainMessage();
			// The handler receives 777 when every attempt failed or an exception ended them, and 50
			// on success.
			if (!statuscondition) {
				CustomLogger.showLog("Alpha", " failed to response");
				// Reached when all three attempts ended without success, whether from null streams
				// or from responses whose success was false.
				msg.what = UIHandler.FAIL_SERVER_RESPONSE;
				handler.sendMessage(msg);
			} else {

				/******** For insight data posting ************/
				if (!StaticConstant.isDemo) {
					// Analytics preferences are cleared only on success and only outside demo
					// mode, before the handler is told to continue.
					IAnalyticsMain.cleanPref();
				}

				/********* data posting end **************/

				CustomLogger.showLog("Alpha", "sending handler to shop data");
				// sendMessage queues the message for the handler's own thread, so the UI reacts
				// there and not on this background thread.
				msg.what = UIHandler.GET_IMAGE;
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			// Any exception, including one thrown inside handleShopMeta, ends the remaining
			// retries at once.
			CustomLogger.showLog("Alpha", "Exception in call server doIn " + e.toString());
			Message msg = handler.obtainMessage();
			msg.what = UIHandler.FAIL_SERVER_RESPONSE;
			handler.sendMessage(msg);
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// Nothing is done with the result; all reporting already went through the handler.
		super.onPostExecute(result);
	}

	/**
	 * Copies each non-null part of storemeta into preferences and static StaticConstant fields. A
	 * missing part leaves the previously stored value in place, and a null storemeta writes
	 * nothing. The caller must pass a non-null response object.
	 */
	public static void handleShopMeta(SocialDataResponse shopMetaData) {
		CustomLogger.showLog("Alpha", "inside store social data");
		// A fresh PreferenceHelper is made on each call and kept in the shared static field.
		preferenceHelper = new PreferenceHelper(context);
		String appcontentstimestamp = "", appsettingstimestamp = "0", appname = "", iswhitelabel = "";
		Storemeta storemeta = shopMetaData.getStoremeta();
		if (storemeta != null) {
			databaseHelper = DatabaseHelper.getInstance(context);
			// The content and settings timestamps go to D-prefixed keys whenever isDemoActive is
			// set, whatever the value of isDemo.
			if (storemeta.getAppcontentstimestamp() != null) {
				appcontentstimestamp = storemeta.getAppcontentstimestamp();
				if (StaticConstant.isDemoActive) {
					preferenceHelper.savePrefernce("Dappcontentkey", appcontentstimestamp);
				} else {
					preferenceHelper.savePrefernce("appcontentkey", appcontentstimestamp);
				}

			}

			if (storemeta.getAppsettingstimestamp() != null) {
				appsettingstimestamp = storemeta.getAppsettingstimestamp();

				if (StaticConstant.isDemoActive) {
					preferenceHelper.savePrefernce("Dappsettingskey", appsettingstimestamp);
				} else {
					preferenceHelper.savePrefernce("appsettingskey", appsettingstimestamp);
				}

			}

			if (storemeta.getAppname() != null) {
				appname = storemeta.getAppname();
				CustomLogger.showLog("Appname", "app name  : " + appname);
				// Unlike the timestamps, the app name uses the demo key only when isDemo and
				// isDemoActive both hold.
				if (StaticConstant.isDemo) {
					if (StaticConstant.isDemoActive) {
						preferenceHelper.savePrefernce(StaticConstant.DemoHash.Appname, appname);
					} else {
						preferenceHelper.savePrefernce(StaticConstant.Hash.Appname, appname);
					}
				} else {
					preferenceHelper.savePrefernce(StaticConstant.Hash.Appname, appname);
				}
			}

			if (storemeta.getPlanlimit() != null) {
				Planlimit planlimit = storemeta.getPlanlimit();
				if (planlimit != null) {
					// The whitelabel value follows the same demo key rule as the app name.
					iswhitelabel = planlimit.getWhitelabel();
					if (StaticConstant.isDemo) {
						if (StaticConstant.isDemoActive) {
							preferenceHelper.savePrefernce("Diswhitelabel", iswhitelabel);
						} else {
							preferenceHelper.savePrefernce("iswhitelabel", iswhitelabel);
						}
					} else {
						preferenceHelper.savePrefernce("iswhitelabel", iswhitelabel);
					}
				} else {
					preferenceHelper.savePrefernce("iswhitelabel", "0");
				}
			}

			Appsettings appsettings = storemeta.getAppsettings();
			if (appsettings != null) {
				// Without logo data, sblogostatus is reset to "0" while urlside keeps its old
				// value.
				if (appsettings.getSbLogo() != null) {
					preferenceHelper.savePrefernce("urlside",
							appsettings.getSbLogo().getUrl());
					preferenceHelper.savePrefernce("sblogostatus",
							appsettings.getSbLogo().getDisableSbLogo());
				}else{
					preferenceHelper.savePrefernce("sblogostatus","0");
				}

				if (appsettings.getColorData() != null) {

					// Each color that is present is kept both in a static ColorConfig field, for
					// use in this run, and in preferences, for later launches. An absent color
					// leaves both unchanged, and none of these keys has a demo variant.
					if (appsettings.getColorData().getAccentColor() != null) {
						String tintColor = appsettings.getColorData().getAccentColor();
						StaticConstant.ColorConfig.tintedColor = tintColor;
						CustomLogger.showLog("india", "metasplash : " + tintColor);
						preferenceHelper.savePrefernce("tintColor", tintColor);
					}

					if (appsettings.getColorData().getBuyBtn() != null) {
						String buycolor = appsettings.getColorData().getBuyBtn();
						StaticConstant.ColorConfig.buyColor = buycolor;
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.BuyColor,
								buycolor);
					}
					if (appsettings.getColorData().getCheckoutBtn() != null) {
						String checoutColor = appsettings.getColorData().getCheckoutBtn();
						StaticConstant.ColorConfig.checkoutColor = checoutColor;
						CustomLogger.showLog("color", "checkout : " + checoutColor);
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.CheckoutColor,
								StaticConstant.ColorConfig.checkoutColor);
					}
					if (appsettings.getColorData().getSbBg() != null) {
						String sbbg = appsettings.getColorData().getSbBg();
						StaticConstant.ColorConfig.sbBg = sbbg;
						CustomLogger.showLog("color", "sidebar banner : " + sbbg);
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.SbBg,
								StaticConstant.ColorConfig.sbBg);
					}

					if (appsettings.getColorData().getSbSelect() != null) {
						String sbSelect = appsettings.getColorData().getSbSelect();
						StaticConstant.ColorConfig.sbSelect = sbSelect;
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.SbSelect,
								StaticConstant.ColorConfig.sbSelect);
					}
					if (appsettings.getColorData().getSbText() != null) {
						String sbText = appsettings.getColorData().getSbText();
						StaticConstant.ColorConfig.sbText = sbText;
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.SbText,
								StaticConstant.ColorConfig.sbText);
					}

					if (appsettings.getColorData().getSbSelectText() != null) {
						String sbSText = appsettings.getColorData().getSbSelectText();
						StaticConstant.ColorConfig.sbSelectText = sbSText;
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.SbSelectText,
								StaticConstant.ColorConfig.sbSelectText);
					}
					if (appsettings.getColorData().getSbWatermark() != null) {
						String sbWatermark = appsettings.getColorData().getSbWatermark();
						StaticConstant.ColorConfig.sbWatermark = sbWatermark;
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.SbWatermark,
								StaticConstant.ColorConfig.sbWatermark);
					}
					if (appsettings.getColorData().getTopBg() != null) {
						String topBg = appsettings.getColorData().getTopBg();
						StaticConstant.ColorConfig.topBg = topBg;
						CustomLogger.showLog("color",
								"top bg color : " + StaticConstant.ColorConfig.topBg);
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.TopBg,
								StaticConstant.ColorConfig.topBg);
					}
					if (appsettings.getColorData().getTopText() != null) {
						String topText = appsettings.getColorData().getTopText();
						StaticConstant.ColorConfig.top_text = topText;
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.Top_text,
								StaticConstant.ColorConfig.top_text);
					}
					if (appsettings.getColorData().getTabBg() != null) {
						String tabBg = appsettings.getColorData().getTabBg();
						StaticConstant.ColorConfig.tabBg = tabBg;
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.TabBg,
								StaticConstant.ColorConfig.tabBg);
					}
					if (appsettings.getColorData().getTabText() != null) {
						String tabtext = appsettings.getColorData().getTabText();
						StaticConstant.ColorConfig.deSelectedTabColor = tabtext;
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.DeSelectedTabColor,
								StaticConstant.ColorConfig.deSelectedTabColor);
					}
					if (appsettings.getColorData().getTabSelect() != null) {
						String tabSelect = appsettings.getColorData().getTabSelect();
						StaticConstant.ColorConfig.tabSelect = tabSelect;
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.TabSelect,
								StaticConstant.ColorConfig.tabSelect);
					}
				}

				// splashtype is "3" for an advanced image, "2" when useAppIcon is 0, "1" for any
				// other useAppIcon value, and "0" when there is no splash data or no useAppIcon
				// value; splashurl stays empty for "1" and "0".
				String splashtype = "", splashurl = "";
				if (appsettings.getSplashData() != null) {

					// getAdvanceSplash() is dereferenced without a null check, so advanced data
					// lacking that field throws and fails the whole task.
					if (appsettings.getSplashData().getAdvancedData() != null
							&& appsettings.getSplashData().getAdvancedData().getAdvanceSplash().equals("1")
							&& appsettings.getSplashData().getAdvancedData().getUrl() != null) {
						splashtype = "3";
						String splashImageUrl;
						int deviceWidth = Utils.widthDevice(context);
						int deviceHeight = Utils.heightDevice(context);
						splashImageUrl = appsettings.getSplashData().getAdvancedData().getUrl();
						// The image variant is chosen by device height: 1280 or more picks
						// 720x1280, 800 to 1279 picks 480x800, and anything lower picks 320x480.
						// For example, a height of 1000 gives the base url plus get480x800(). The
						// width is only logged.
						if (deviceHeight >= 1280) {

							splashImageUrl = splashImageUrl + appsettings.getSplashData().getAdvancedData().getImages()
									.get720x1280();
						} else if (1280 > deviceHeight && deviceHeight >= 800) {
							splashImageUrl = splashImageUrl + appsettings.getSplashData().getAdvancedData().getImages()
									.get480x800();

						} else if (800 > deviceHeight && deviceHeight >= 480) {
							splashImageUrl = splashImageUrl + appsettings.getSplashData().getAdvancedData().getImages()
									.get320x480();
						} else {
							splashImageUrl = splashImageUrl + appsettings.getSplashData().getAdvancedData().getImages()
									.get320x480();
						}
						splashurl = splashImageUrl;
						CustomLogger.showLog("splash", "device size(wxh) : " + deviceWidth + "x" + deviceHeight);

					} else
						// if advanced splash = 0
						if (appsettings.getSplashData().getUseAppIcon() != null) {
							// 0 selects the app logo URL with type "2"; any other value gives type
							// "1" and no URL.
							if (appsettings.getSplashData().getUseAppIcon() == 0) {
								splashtype = "2";
								splashurl = appsettings.getSplashData().getAppLogo();
							} else {
								splashtype = "1";
							}
						} else {
							splashtype = "0";
						}
					// bgcolor is turned into a string by appending "", while watermark is stored
					// as is. Like the app name, these use D keys only when isDemo and isDemoActive
					// both hold.
					if (StaticConstant.isDemo) {
						if (StaticConstant.isDemoActive) {
							if (appsettings.getSplashData().getBgcolor() != null) {
								preferenceHelper.savePrefernce("Dbgcolor",
										appsettings.getSplashData().getBgcolor() + "");
							}
							if (appsettings.getSplashData().getWatermark() != null) {
								preferenceHelper.savePrefernce("Dwatermark",
										appsettings.getSplashData().getWatermark());
							}
						} else {
							if (appsettings.getSplashData().getBgcolor() != null) {
								preferenceHelper.savePrefernce("bgcolor",
										appsettings.getSplashData().getBgcolor() + "");
							}
							if (appsettings.getSplashData().getWatermark() != null) {
								preferenceHelper.savePrefernce("watermark",
										appsettings.getSplashData().getWatermark());
							}
						}
					} else {

						if (appsettings.getSplashData().getBgcolor() != null) {
							preferenceHelper.savePrefernce("bgcolor",
									appsettings.getSplashData().getBgcolor() + "");
						}
						if (appsettings.getSplashData().getWatermark() != null) {
							preferenceHelper.savePrefernce("watermark",
									appsettings.getSplashData().getWatermark());
						}
					}
				} else {
					splashtype = "0";
				}

				// These two keys are written whenever appsettings exists, so a response without
				// splash data overwrites an earlier splash setting with "0" and an empty URL.
				if (StaticConstant.isDemoActive) {
					preferenceHelper.savePrefernce("Dsplashtype", splashtype);
					preferenceHelper.savePrefernce("Dsplashlogourl", splashurl);
				} else {
					preferenceHelper.savePrefernce("splashtype", splashtype);
					preferenceHelper.savePrefernce("splashlogourl", splashurl);
				}

				if (appsettings.getGeneralSettings() != null) {
					// General settings are skipped entirely while demo mode is active, and web_bar
					// is written only when it is present.
					if (!StaticConstant.isDemoActive) {
						preferenceHelper.savePrefernce("apprating",
								appsettings.getGeneralSettings().getAppRating());
						preferenceHelper.savePrefernce("appsharing",
								appsettings.getGeneralSettings().getAppSharing());

						if(appsettings.getGeneralSettings().getWeb_bar()!=null) {
                            preferenceHelper.savePrefernce("web_bar",
                                    appsettings.getGeneralSettings().getWeb_bar());
                        }
					}

				}

				// The plugin codes here and below are stored only outside demo mode, with their
				// status numbers turned into strings by String.valueOf.
				if (appsettings.getAndroidGa() != null) {
					if (!StaticConstant.isDemo) {

						CustomLogger.showLog("plugins",
								"code : " + appsettings.getAndroidGa().getWebPropertyId() + "   status : "
										+ appsettings.getAndroidGa().getStatus());
						preferenceHelper.savePrefernce("android_ga_code",
								appsettings.getAndroidGa().getWebPropertyId());
						preferenceHelper.savePrefernce("android_ga_status",
								String.valueOf(appsettings.getAndroidGa().getStatus()));
					}
				}

				if (appsettings.getGlobalGA() != null) {
					if (!StaticConstant.isDemo) {
						CustomLogger.showLog("plugins", "global code : " + appsettings.getGlobalGA().getGlobalGAAndroid());
						preferenceHelper.savePrefernce("android_global_ga_code",
								appsettings.getGlobalGA().getGlobalGAAndroid());
					}
				}

				if (appsettings.getAndroidFlurry() != null) {
					if (!StaticConstant.isDemo) {
						preferenceHelper.savePrefernce("android_flurry_code",
								appsettings.getAndroidFlurry().getFlurryId());
						preferenceHelper.savePrefernce("android_flurry_status",
								String.valueOf(appsettings.getAndroidFlurry().getStatus()));
					}
				}

				if (appsettings.getPushNotification() != null){
					if (!StaticConstant.isDemo) {
						preferenceHelper.savePrefernce("push_application_id",
								appsettings.getPushNotification().getApplicationId());
						preferenceHelper.savePrefernce("push_client_key",
								appsettings.getPushNotification().getClientKey());
					}
				}

			} // appsetings

			// A list that is present replaces StaticConstant.lsNav and is saved. An absent list
			// restores lsNav from preferences, so later code still has the last saved list. The
			// cast to ArrayList relies on Gson filling List fields with ArrayList.
			List<Appcontent> lsNavList = storemeta.getAppcontents();
			if (lsNavList != null) {
				if (StaticConstant.isDemo) {
					if (StaticConstant.isDemoActive) {
						CustomLogger.showLog("Demo", " inside the splashshopmeta DemoActive " + StaticConstant.isDemoActive);
						// The list goes under Dlistkey only when isDemo and isDemoActive both
						// hold; in every other case it goes under listkey.
						StaticConstant.lsNav = (ArrayList<Appcontent>) lsNavList;
						preferenceHelper.savePreferenceList("Dlistkey", StaticConstant.lsNav);
						CustomLogger.showLog("splashmeta", "count of appcontent (if)   : "
								+ preferenceHelper.getPreferenceList("Dlistkey").size());
					} else {
						CustomLogger.showLog("Demo", " inside the splashshopmeta else part DemoActive " + StaticConstant.isDemoActive);
						StaticConstant.lsNav = (ArrayList<Appcontent>) lsNavList;
						preferenceHelper.savePreferenceList("listkey", StaticConstant.lsNav);
						CustomLogger.showLog("splashmeta", "count of appcontent (if)   : "
								+ preferenceHelper.getPreferenceList("listkey").size());
					}
				} else {
					CustomLogger.showLog("Demo", " inside the splashshopmeta DemoActive " + StaticConstant.isDemoActive);
					CustomLogger.showLog("splashmeta", "count of appcontent : " + lsNavList.size());
					StaticConstant.lsNav = (ArrayList<Appcontent>) lsNavList;
					preferenceHelper.savePreferenceList("listkey", StaticConstant.lsNav);
					CustomLogger.showLog("splashmeta", "count of appcontent (if)   : "
							+ preferenceHelper.getPreferenceList("listkey").size());
				}

			} else {
				if (StaticConstant.isDemo) {
					if (StaticConstant.isDemoActive) {
						// The restore reads the same key that the save branch above would have
						// written in the current mode.
						StaticConstant.lsNav = preferenceHelper.getPreferenceList("Dlistkey");
						CustomLogger.showLog("demo", " Demo count of appcontent (else) : " + StaticConstant.lsNav.size());
					} else {
						StaticConstant.lsNav = preferenceHelper.getPreferenceList("listkey");
						CustomLogger.showLog("demo", "ND count of appcontent (else) : " + StaticConstant.lsNav.size());
					}
				} else {
					StaticConstant.lsNav = preferenceHelper.getPreferenceList("listkey");
					CustomLogger.showLog("splashmeta", "ND count of appcontent (else) : " + StaticConstant.lsNav.size());
				}
			}

			// itemCounter holds the index of the first entry marked home with data among the
			// entries with data (the drawer drops the others), and stays 0 when no such entry
			// exists. For example, with entries [0, 0 without data, 1] it stores "1".
			int size = (StaticConstant.lsNav == null) ? 0 : StaticConstant.lsNav.size();
			// Skipped when the list is empty or null, so itemCounter then keeps its earlier stored
			// value.
			if (size != 0) {
				int itemCounter = 0;
				for (int i = 0, shown = 0; i < size; i++) {
					Appcontent item = StaticConstant.lsNav.get(i);
					// getIsHome() must be non-null for every entry checked before the home entry
					// is found, or equals throws.
					if (item.getIsHome().equals("1") && item.getData() != null) {
						itemCounter = shown;
						break;
					}
					if (item.getData() != null) shown++;
				}
				// Stored as a decimal string, for example "1" in the case traced above.
				preferenceHelper.savePrefernce("itemCounter", itemCounter + "");
			}

		} // storemeta

	}

}
