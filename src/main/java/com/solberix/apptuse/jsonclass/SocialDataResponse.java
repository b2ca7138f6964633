package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;

public class SocialDataResponse {

/**
 * Primitive booleans: a missing "success" or "updated" key reads as false, so absence cannot be
 * told from false.
 */
@Expose
private boolean success;
@Expose
private boolean updated;
/**
 * Null when the key is absent.
 */
@Expose
private Storemeta storemeta;

/**
* 
* @return
* The success
*/
public boolean getSuccess() {
return success;
}

/**
* 
* @param success
* The success
*/
public void setSuccess(boolean success) {
this.success = success;
}

/**
* 
* @return
* The updated
*/
public boolean getUpdated() {
return updated;
}

/**
* 
* @param updated
* The updated
*/
public void setUpdated(boolean updated) {
this.updated = updated;
}

/**
* 
* @return
* The storemeta
*/
public Storemeta getStoremeta() {
return storemeta;
}

/**
* 
* @param storemeta
* The storemeta
*/
public void setStoremeta(Storemeta storemeta) {
this.storemeta = storemeta;
}

}
