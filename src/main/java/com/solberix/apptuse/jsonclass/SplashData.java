package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SplashData {

/**
 * Held as a nullable Integer: it stays null when the key is missing, so unboxing to int can throw.
 */
@SerializedName("use_app_icon")
@Expose
private Integer useAppIcon;
@SerializedName("app_logo")
@Expose
private String appLogo;
@Expose
private String watermark;
/**
 * Kept as the raw JSON string; nothing here parses or checks the color.
 */
@Expose
private String bgcolor;
/**
 * Nested object deserialized into AdvancedData; null when the key is absent.
 */
@SerializedName("advanced_data")
@Expose
private AdvancedData advancedData;

/**
* 
* @return
* The useAppIcon
*/
public Integer getUseAppIcon() {
return useAppIcon;
}

/**
* 
* @param useAppIcon
* The use_app_icon
*/
public void setUseAppIcon(Integer useAppIcon) {
this.useAppIcon = useAppIcon;
}

/**
* 
* @return
* The appLogo
*/
public String getAppLogo() {
return appLogo;
}

/**
* 
* @param appLogo
* The app_logo
*/
public void setAppLogo(String appLogo) {
this.appLogo = appLogo;
}

/**
* 
* @return
* The watermark
*/
public String getWatermark() {
return watermark;
}

/**
* 
* @param watermark
* The watermark
*/
public void setWatermark(String watermark) {
this.watermark = watermark;
}

/**
* 
* @return
* The bgcolor
*/
public String getBgcolor() {
return bgcolor;
}

/**
* 
* @param bgcolor
* The bgcolor
*/
public void setBgcolor(String bgcolor) {
this.bgcolor = bgcolor;
}

/**
* 
* @return
* The advancedData
*/
public AdvancedData getAdvancedData() {
return advancedData;
}

/**
* 
* @param advancedData
* The advanced_data
*/
public void setAdvancedData(AdvancedData advancedData) {
this.advancedData = advancedData;
}

}
