package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlatformData {

/**
 * These keys contain spaces, so the SerializedName strings must match the JSON exactly; field
 * names can change freely.
 */
@SerializedName("Website url")
@Expose
private String ShopUrl;
@SerializedName("Web Key")
@Expose
private String WebKey;

/**
* 
* @return
* The ShopUrl
*/
public String getShopUrl() {
return ShopUrl;
}

/**
* 
* @param ShopUrl
* The Website url
*/
public void setShopUrl(String ShopUrl) {
this.ShopUrl = ShopUrl;
}

/**
* 
* @return
* The WebKey
*/
public String getWebKey() {
return WebKey;
}

/**
* 
* @param WebKey
* The Web Key
*/
public void setWebKey(String WebKey) {
this.WebKey = WebKey;
}

}
