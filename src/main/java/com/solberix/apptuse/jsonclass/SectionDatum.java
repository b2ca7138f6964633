package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Same fields and JSON keys as SectionDatum_; this class adds a constructor for building a banner
 * entry in code.
 */
public class SectionDatum {

/**
 * No SerializedName here, so the JSON key is the field name "name".
 */
@Expose
private String name;
@SerializedName("select_val")
@Expose
private String selectVal;
@SerializedName("banner_url")
@Expose
private String bannerUrl;
@SerializedName("link_type")
@Expose
private String linkType;
@SerializedName("linked_to")
@Expose
private String linkedTo;

/**
 * This constructor replaces the implicit no-argument one; name and selectVal stay null when built
 * this way.
 */
public SectionDatum(String bannerUrl, String linkType, String linkedTo) {
    this.bannerUrl = bannerUrl;
    this.linkType = linkType;
    this.linkedTo = linkedTo;
}

/**
* 
* @return
* The name
*/
public String getName() {
return name;
}

/**
* 
* @param name
* The name
*/
public void setName(String name) {
this.name = name;
}

/**
* 
* @return
* The selectVal
*/
public String getSelectVal() {
return selectVal;
}

/**
* 
* @param selectVal
* The select_val
*/
public void setSelectVal(String selectVal) {
this.selectVal = selectVal;
}

/**
* 
* @return
* The bannerUrl
*/
public String getBannerUrl() {
return bannerUrl;
}

/**
* 
* @param bannerUrl
* The banner_url
*/
public void setBannerUrl(String bannerUrl) {
this.bannerUrl = bannerUrl;
}

/**
* 
* @return
* The linkType
*/
public String getLinkType() {
return linkType;
}

/**
* 
* @param linkType
* The link_type
*/
public void setLinkType(String linkType) {
this.linkType = linkType;
}

/**
* 
* @return
* The linkedTo
*/
public String getLinkedTo() {
return linkedTo;
}

/**
* 
* @param linkedTo
* The linked_to
*/
public void setLinkedTo(String linkedTo) {
this.linkedTo = linkedTo;
}

}
