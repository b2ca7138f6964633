package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Storemeta {

private String appname;
@Expose
private String appstoreurl;
@Expose
private String playstoreurl;
@Expose
private Planlimit planlimit;
/**
 * Null, not empty, when the key is absent; callers must check before iterating.
 */
@Expose
private List<Appcontent> appcontents;
/**
 * Timestamps stay plain strings; nothing here parses or compares them.
 */
@Expose
private String appcontentstimestamp;
@Expose
private Appsettings appsettings;
@Expose
private String appsettingstimestamp;

/**
* 
* @return
* The appname
*/
public String getAppname() {
return appname;
}

/**
* 
* @param appname
* The appname
*/
public void setAppname(String appname) {
this.appname = appname;
}

/**
* 
* @return
* The appstoreurl
*/
public String getAppstoreurl() {
return appstoreurl;
}

/**
* 
* @param appstoreurl
* The appstoreurl
*/
public void setAppstoreurl(String appstoreurl) {
this.appstoreurl = appstoreurl;
}

/**
* 
* @return
* The playstoreurl
*/
public String getPlaystoreurl() {
return playstoreurl;
}

/**
* 
* @param playstoreurl
* The playstoreurl
*/
public void setPlaystoreurl(String playstoreurl) {
this.playstoreurl = playstoreurl;
}

/**
* 
* @return
* The planlimit
*/
public Planlimit getPlanlimit() {
return planlimit;
}

/**
* 
* @param planlimit
* The planlimit
*/
public void setPlanlimit(Planlimit planlimit) {
this.planlimit = planlimit;
}

/**
* 
* @return
* The appcontents
*/
public List<Appcontent> getAppcontents() {
// Returns the stored list itself, so changes by callers alter this object.
return appcontents;
}

/**
* 
* @param appcontents
* The appcontents
*/
public void setAppcontents(List<Appcontent> appcontents) {
this.appcontents = appcontents;
}

/**
* 
* @return
* The appcontentstimestamp
*/
public String getAppcontentstimestamp() {
return appcontentstimestamp;
}

/**
* 
* @param appcontentstimestamp
* The appcontentstimestamp
*/
public void setAppcontentstimestamp(String appcontentstimestamp) {
this.appcontentstimestamp = appcontentstimestamp;
}

/**
* 
* @return
* The appsettings
*/
public Appsettings getAppsettings() {
return appsettings;
}

/**
* 
* @param appsettings
* The appsettings
*/
public void setAppsettings(Appsettings appsettings) {
this.appsettings = appsettings;
}

/**
* 
* @return
* The appsettingstimestamp
*/
public String getAppsettingstimestamp() {
return appsettingstimestamp;
}

/**
* 
* @param appsettingstimestamp
* The appsettingstimestamp
*/
public void setAppsettingstimestamp(String appsettingstimestamp) {
this.appsettingstimestamp = appsettingstimestamp;
}

}
