package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Mirrors SectionDatum field for field with identical JSON keys, but has only the implicit
 * no-argument constructor, so every field starts null.
 */
public class SectionDatum_ {

@Expose
private String name;
/**
 * Snake_case JSON keys map to camelCase fields through SerializedName.
 */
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
