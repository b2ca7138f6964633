/*
 * Turns a DataContent object into stored contact settings. The call, email and message flags, the
 * map coordinates and the contact name go to shared preferences. Phone, email, address, Facebook,
 * Twitter and Google Plus entries are gathered as key-value pairs and handed to the database
 * helper in one call. The constructor only wires up the helpers; init does the work and returns 0
 * when there is no data and 1 after storing.
 */
package com.solberix.apptuse.handler;

import android.content.Context;

import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.ContactOptions;
import com.solberix.apptuse.jsonclass.DataContent;
import com.solberix.apptuse.pojo.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class ContactHandler {
	private static Context context = null;
	private static DatabaseHelper databaseHelper = null;
	private static PreferenceHelper preferenceHelper = null;
	private DataContent data = null;

	public ContactHandler(Context context,DataContent data) {
		ContactHandler.context = context;
		this.data=data;
		preferenceHelper = new PreferenceHelper(context);
		databaseHelper = DatabaseHelper.getInstance(context);
	}
	
	/**
	 * With non-null data, getContactOptions must also be non-null, because its flags are read
	 * without a check.
	 */
	public int init() {
		if (data == null){
			return 0;
		}
		else{

			// Contact entries go in the order phone, email, address, and social entries in the
			// order Facebook, Twitter, Google Plus; null fields are left out of both lists.
			List<KeyValue> socialList = new ArrayList<KeyValue>();
			List<KeyValue> contactList = new ArrayList<KeyValue>();
		// BEGIN CONTACT RELATED DATA
			ContactOptions options=data.getContactOptions();
		if(options.getEnableCall()!=null) preferenceHelper.savePrefernce("phone_flag", options.getEnableCall());
		if(options.getEnableEmail()!=null)preferenceHelper.savePrefernce("mail_flag", options.getEnableEmail());
		if(options.getEnableMessage()!=null)preferenceHelper.savePrefernce("message_flag", options.getEnableMessage());
			

			if (data.getPhone_number() != null) {
				KeyValue call = new KeyValue("config_phone",
						data.getPhone_number());
				contactList.add(call);	
			}

			if (data.getEmail() != null) {
				KeyValue email = new KeyValue("config_email",
						 data.getEmail());
				contactList.add(email);	
			}
			// Map_status records whether coordinates were written: 1 with latitude and longitude
			// saved as text, 0 otherwise, which leaves earlier coordinates in place.
			if (data.getAddress()!= null) {
				KeyValue address = new KeyValue("config_address",
						data.getAddress().getLocation());
				contactList.add(address);	

				preferenceHelper.savePrefernce("Map_status", "1");
				preferenceHelper.savePrefernce("latitude",
						data.getAddress().getLatitude() + "");
				preferenceHelper.savePrefernce("longitude",
						data.getAddress().getLongitude() + "");
			}else
				preferenceHelper.savePrefernce("Map_status", "0");

			if (data.getFacebook() != null) {
				KeyValue fb = new KeyValue("config_facebook",
						data.getFacebook());
				socialList.add(fb);	
			}

			if (data.getTwitter() != null) {
				KeyValue twitter = new KeyValue("config_twitter",
						data.getTwitter());
				socialList.add(twitter);	
			}

			if (data.getGooglePlus() != null) {
				KeyValue gp = new KeyValue("config_googleplus",
						data.getGooglePlus());
				socialList.add(gp);	
			}
			// Unlike the other fields, a missing name is written as an empty string, so an older
			// name does not stay behind.
			if (data.getContact_name() != null) {
			
				preferenceHelper.savePrefernce("contactName", data.getContact_name() + "");
			}else {
				preferenceHelper.savePrefernce("contactName", "");
			}
			
			databaseHelper.addStoreDetails(contactList,socialList);
		return 1;

	}
		// END CONTACT RELATED DATA
	}

}
