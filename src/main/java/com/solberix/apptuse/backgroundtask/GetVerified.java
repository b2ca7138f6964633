/*
 * Verifies the app with an HTTPS GET and reports the result to a Handler with message codes 14 and
 * 15. doInBackground only stores the body, and onPostExecute parses it. On success it saves the
 * app icon URL to StaticConstant.imageUrl and preferences and passes the user's id and email to
 * UIApplication.ctHelper.eventProfile. It then sends 14 with the body when active is true, or 15
 * with "no" when it is false.
 */
package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

import org.json.JSONObject;

public class GetVerified extends AsyncTask<Void, Void, Void>{

	private String url;
	private String responseBody;
	private Handler handler;
	private PreferenceHelper preferenceHelper;



	public GetVerified(String url, Handler handler, Context context) {
		this.url = url;
		this.handler = handler;
		this.responseBody = "";
		this.preferenceHelper = new PreferenceHelper(context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			responseBody = Utils.sendDataToServerHttpsGet(url);

		} catch (Exception e) {
			CustomLogger.showLog("leo", "Error in doinBackground" + e.getStackTrace());
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		Message m = handler.obtainMessage();
		try {
			// An empty body, from a failed request, sends 15 with no obj.
			if (!responseBody.equals("")) {
				JSONObject jsonObject = new JSONObject(responseBody);
				// A body without a success field sends no message at all.
				if (jsonObject.has("success")) {
					Boolean success = jsonObject.getBoolean("success");

					if (success) {
						StaticConstant.retryCount = 0;
						// The icon URL is saved before active and user are read. If either is
						// missing, the icon stays saved while the catch sends 15 with no obj.
						String urlLogo = jsonObject.getString("app_icon");
						StaticConstant.imageUrl = urlLogo;
						preferenceHelper.savePrefernce("imageUrlDemoURLICON", urlLogo);

						Boolean active = jsonObject.getBoolean("active");

						JSONObject user = jsonObject.getJSONObject("user");
						String id = user.getString("id");
						String email = user.getString("email");
						UIApplication.ctHelper.eventProfile(id, email);
						if (active) {
							m.what = 14;
							m.obj = responseBody;
							handler.sendMessage(m);
						} else {
							m.what = 15;
							m.obj = "no";
							handler.sendMessage(m);


						}
					} else {
						// Only a false success flag raises retryCount here; an empty body or a
						// parse error leaves it unchanged.
						StaticConstant.retryCount += 1;
						m.what = 15;
						m.obj = "data";
						handler.sendMessage(m);

					}
				}

			} else {
				m.what = 15;
				handler.sendMessage(m);
			}
		} catch (Exception e) {

			CustomLogger.showLog("Checkout", "Exception in onPos of getCheckout res" + e.toString());
			m.what = 15;
			handler.sendMessage(m);

		}
	}
}
