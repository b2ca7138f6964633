/*
 * Fetches checkout data with an HTTPS GET and reports the outcome to a Handler. doInBackground
 * only stores the response body. onPostExecute parses it on the UI thread and sends
 * RESPONSE_SERVER_TO_GET_CHECKOUT_DATA with the raw body when its success field is true, or
 * FAIL_SERVER_RESPONSE_TO_GET_CHECKOUT_DATA otherwise. Each outcome also updates the shared static
 * retry counter.
 */
package com.solberix.apptuse.backgroundtask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.uihandler.UIHandler;
import com.solberix.apptuse.utils.Utils;

import org.json.JSONObject;

public class GetCheckoutResponse extends AsyncTask<Void, Void, Void> {

    private String url;
    private String responseBody;
    private Handler handler;

	public GetCheckoutResponse(String url, Handler handler){
		this.url = url;
		this.handler = handler;
		// A failed request leaves the body empty, which onPostExecute reports as a failure.
		this.responseBody="";
	}
	
	@Override
	protected Void doInBackground(Void... params) {
	try{
        CustomLogger.showLog("Checkout ","Url is in getCheckout Response is"+ url);
		// Exceptions from the request are swallowed here; the outcome is judged only from the body
		// in onPostExecute.
		responseBody = Utils.sendDataToServerHttpsGet(url);
	} catch(Exception e) {
	 
	}
		return null;
	}

	@Override
    protected void onPostExecute(Void result) {
    	super.onPostExecute(result);
    	Message m = handler.obtainMessage();
        try{
            // An empty body or one without a success field throws and counts as a failure.
            JSONObject jsonObj = new JSONObject(responseBody);
            Boolean success = jsonObj.getBoolean("success");
            if(success){
                // retryCount is a static counter also used by GetVerified. Success resets it to 0,
                // while a false flag or any parse error adds 1, so three failed responses in a row
                // leave it at 3.
                StaticConstant.retryCount=0;
                m.what = UIHandler.RESPONSE_SERVER_TO_GET_CHECKOUT_DATA;
                m.obj = responseBody;
                CustomLogger.showLog("Checkout", "onPost of getCheckout response "+responseBody);
                handler.sendMessage(m);
            }else{
                StaticConstant.retryCount+=1;
                m.what = UIHandler.FAIL_SERVER_RESPONSE_TO_GET_CHECKOUT_DATA;
                handler.sendMessage(m);
            }
        }catch(Exception e){

            CustomLogger.showLog("Checkout","Exception in onPos of getCheckout res"+e.toString());
            StaticConstant.retryCount+=1;
            m.what = UIHandler.FAIL_SERVER_RESPONSE_TO_GET_CHECKOUT_DATA;
            handler.sendMessage(m);
        }
	 }
}
