/*
 * Wraps one SharedPreferences file named Apptuse with typed save and read methods. Each helper
 * holds a single editor, and every save method commits before returning. Reads fall back to fixed
 * defaults when a key is missing: an empty string, null, 0, false or an empty set, depending on
 * the method.
 */
package com.solberix.apptuse.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.solberix.apptuse.jsonclass.Appcontent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PreferenceHelper {
	private static final String SHARED_PREFERENCE_LAUNCHER = "Apptuse";
	private static final String LANGUAGE = "language";
	Context mContext;
	SharedPreferences myPrefs;
	SharedPreferences.Editor mPrefsEditor;

	public PreferenceHelper(Context context) {
		this.mContext = context;
		// Mode 0 is the private mode, so the file belongs to this app alone.
		myPrefs = mContext.getSharedPreferences(SHARED_PREFERENCE_LAUNCHER, 0);
		mPrefsEditor = myPrefs.edit();
	}
	
	@SuppressLint("NewApi")
	public void saveArrayList(String Key,Set set) {
		mPrefsEditor.putStringSet(Key, set);
		mPrefsEditor.commit();
	}
	
	/**
	 * A missing key returns a new empty set, not null.
	 */
	@SuppressLint("NewApi")
	public Set getArrayList(String key) {
		return myPrefs.getStringSet(key,new HashSet<String>());
	}

	
	public void savePrefernce(String KEY, String VALUE) {
		mPrefsEditor.putString(KEY, VALUE);
		mPrefsEditor.commit();
	}
	
	/**
	 * Builds the JSON array by joining each item's Gson output with commas inside brackets: two
	 * items give [a,b], and an empty list gives []. Any exception is only logged, and commit still
	 * runs, so the key keeps its old value if the put was never reached.
	 */
	public void savePreferenceList(String Key, ArrayList<Appcontent> VALUE) {
		try{
		        Gson gson = new Gson();
		        String jsonFavorites ="[";
		         
		        CustomLogger.showLog("jsonFavorites", "List for the menu dfgdfgdf: " + VALUE.size());
		        for(int i=0; i<VALUE.size(); i++){
		        	String itemJson = gson.toJson(VALUE.get(i), Appcontent.class);
		        	if(i==VALUE.size()-1){
		      		  jsonFavorites += itemJson;
		      	  }else{
		        	jsonFavorites += gson.toJson(VALUE.get(i), Appcontent.class)+",";
		        }
		        }
		        jsonFavorites += "]";
		         
		        CustomLogger.showLog("jsonFavorites", "List for the menu dfgdfgdf: " +jsonFavorites.length());
		        mPrefsEditor.putString(Key, jsonFavorites);
		}catch(Exception e){
			Log.d("splashmeta",e.getCause()+"\n"+e.getMessage());
		}
		mPrefsEditor.commit();
	}
	
	/**
	 * Returns null both for a missing key and for text Gson cannot parse: Gson gives null for a
	 * null string, and reading its length then throws into the catch block.
	 */
	public ArrayList<Appcontent> getPreferenceList(String Key) {
		ArrayList<Appcontent> list;
		try{
	        String menu = myPrefs.getString(Key, null);
	        Gson gson = new Gson();
	        Appcontent[] items = gson.fromJson(menu, Appcontent[].class);
	        list = new ArrayList<Appcontent>();
	        for(int i=0; i<items.length; i++){
	        	CustomLogger.showLog("List", "\nList for the menusdfsdfsdf : " + i +" : " + items[i].getTabTitle());
	        	list.add(items[i]);
	        }
	        
		}catch(Exception e){
			e.printStackTrace();
			list = null;
		}
		
        return list;

	}

	public void savePrefernceDespaySize(String KEY, float VALUE) {
		mPrefsEditor.putFloat(KEY, VALUE);
		mPrefsEditor.commit();
	}

	public void savePrefernceBoolean(String KEY, Boolean VALUE) {
		mPrefsEditor.putBoolean(KEY, VALUE);
		mPrefsEditor.commit();
	}

	/**
	 * A missing key reads as 0; getPrefernceDeviceSize and getPrefernceBoolean likewise fall back
	 * to 0 and false.
	 */
	public long getLongPref(String key) {
		return myPrefs.getLong(key, 0);
	}

	public void savePrefLong(String KEY, long VALUE) {
		mPrefsEditor.putLong(KEY, VALUE);
		mPrefsEditor.commit();
	}

	public boolean containsPreference(String key) {
		return myPrefs.contains(key);
	}

	/**
	 * A missing key reads as an empty string here, whereas getApi and getName return null in the
	 * same case.
	 */
	public String getPreference(String KEY) {
		return myPrefs.getString(KEY, "");

	}

	/**
	 * A missing key and a stored empty string both come back as -1, so the two cases cannot be
	 * told apart.
	 */
	public String getPreferenceString(String KEY) {
		String value = myPrefs.getString(KEY, "");
		if (value.length() == 0) {
			value = "-1";
		}
		return value;

	}

	public float getPrefernceDeviceSize(String KEY) {
		return myPrefs.getFloat(KEY, 0);
	}

	public Boolean getPrefernceBoolean(String KEY) {
		return myPrefs.getBoolean(KEY, false);
	}

	public void saveApi(String KEY, String VALUE) {
		mPrefsEditor.putString(KEY, VALUE);
		mPrefsEditor.commit();
	}

	public String getApi(String KEY) {
		return myPrefs.getString(KEY, null);
	}

	public void saveName(String KEY, String VALUE) {
		mPrefsEditor.putString(KEY, VALUE);
		mPrefsEditor.commit();
	}

	public String getName(String KEY) {
		return myPrefs.getString(KEY, null);
	}
}
