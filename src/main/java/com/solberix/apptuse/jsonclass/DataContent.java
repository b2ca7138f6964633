/*
 * Gson model with flat string fields and five nested objects covering web pages, about text, map,
 * contact, social links, chat keys, login and catalogue options. Keys with underscores are mapped
 * in two ways: some fields carry a SerializedName to a camel-case name, and others keep the key
 * itself as the field name. Renaming a field of the second kind breaks parsing unless a
 * SerializedName is added. Every value, flags and coordinates included, stays the string the
 * server sent.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Settings of one drawer entry. One class serves every module type, so each module fills only
 * its own keys and the rest stay null.
 */
public class DataContent {

    /**
     * One url key is shared by every module that sends one, so what it points to depends on the
     * entry's module_type.
     */
    @Expose
    private String url;
    /**
     * web_bar is read under its exact JSON key, so the field name has to stay unchanged.
     */
    @Expose
    private String web_bar;
    @Expose
    private String about;
    /**
     * The latitude and longitude stay strings and are null when the module does not send them.
     * Callers must check for null before parsing them to numbers.
     */
    @Expose
    private String latitude;
    @Expose
    private String longitude;
    @SerializedName("marker_title")
    @Expose
    private String markerTitle;
    /**
     * location_name, email, phone_number and contact_name also keep their JSON keys as field
     * names.
     */
    @Expose
    private String location_name;
    @Expose
    private String email;
    @Expose
    private String phone_number;
    @Expose
    private String contact_name;
    /**
     * The social keys are strings. facebook and twitter match their keys directly, while
     * google_plus is mapped through SerializedName.
     */
    @Expose
    private String facebook;
    @Expose
    private String twitter;
    @SerializedName("google_plus")
    @Expose
    private String googlePlus;
    /**
     * consumer_key and consumer_secret are read as a pair from the same module object, next to
     * screen_name and account_key.
     */
    @SerializedName("consumer_key")
    @Expose
    private String consumerKey;
    @SerializedName("consumer_secret")
    @Expose
    private String consumerSecret;
    @Expose
    private String screen_name;
    @Expose
    private String account_key;
    /**
     * The capital ID in the field name does not matter to Gson, because SerializedName fixes the
     * key.
     */
    @SerializedName("hotline_application_id")
    @Expose
    private String hotlineApplicationID;
    @SerializedName("hotline_application_key")
    @Expose
    private String hotlineApplicationKey;
    /**
     * login_url keeps its key as the field name, unlike the camel-case fields around it.
     */
    @Expose
    private String login_url;
    /**
     * The flag stays text. Callers compare it as a string, and null means the key was missing.
     */
    @SerializedName("enable_call_for_pricing")
    @Expose
    private String enableCallForPricing;
    /**
     * contact_for_pricing is a plain string paired with the flag above.
     */
    @SerializedName("contact_for_pricing")
    @Expose
    private String contactForPricing;
    /**
     * sort_cat_alpha is another flag kept as text, and null when it is absent.
     */
    @SerializedName("sort_cat_alpha")
    @Expose
    private String sortCatAlpha;
    /**
     * The nested objects are parsed into their own classes and are null when their keys are
     * absent, so callers check them before use.
     */
    @SerializedName("contact_options")
    @Expose
    private ContactOptions contactOptions;
    @Expose
    private Address address;
    /**
     * home_layout and hidden_categories are mapped to camel-case fields through SerializedName.
     */
    @SerializedName("home_layout")
    @Expose
    private HomeLayout homeLayout;
    @SerializedName("hidden_categories")
    @Expose
    private HiddenCategories hiddenCategories;
    /**
     * platform_data is parsed into PlatformData, and it is null for modules that do not send it.
     */
    @SerializedName("platform_data")
    @Expose
    private PlatformData platformData;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWeb_bar() {
        return web_bar;
    }

    public void setWeb_bar(String web_bar) {
        this.web_bar = web_bar;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMarkerTitle() {
        return markerTitle;
    }

    public void setMarkerTitle(String markerTitle) {
        this.markerTitle = markerTitle;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getGooglePlus() {
        return googlePlus;
    }

    public void setGooglePlus(String googlePlus) {
        this.googlePlus = googlePlus;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public void setConsumerSecret(String consumerSecret) {
        this.consumerSecret = consumerSecret;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getAccount_key() {
        return account_key;
    }

    public void setAccount_key(String account_key) {
        this.account_key = account_key;
    }

    public String getHotlineApplicationID() {
        return hotlineApplicationID;
    }

    public void setHotlineApplicationID(String hotlineApplicationID) {
        this.hotlineApplicationID = hotlineApplicationID;
    }

    public String getHotlineApplicationKey() {
        return hotlineApplicationKey;
    }

    public void setHotlineApplicationKey(String hotlineApplicationKey) {
        this.hotlineApplicationKey = hotlineApplicationKey;
    }

    public String getLogin_url() {
        return login_url;
    }

    public void setLogin_url(String login_url) {
        this.login_url = login_url;
    }

    public String getEnableCallForPricing() {
        return enableCallForPricing;
    }

    public void setEnableCallForPricing(String enableCallForPricing) {
        this.enableCallForPricing = enableCallForPricing;
    }

    public String getContactForPricing() {
        return contactForPricing;
    }

    public void setContactForPricing(String contactForPricing) {
        this.contactForPricing = contactForPricing;
    }

    public String getSortCatAlpha() {
        return sortCatAlpha;
    }

    public void setSortCatAlpha(String sortCatAlpha) {
        this.sortCatAlpha = sortCatAlpha;
    }

    public ContactOptions getContactOptions() {
        return contactOptions;
    }

    public void setContactOptions(ContactOptions contactOptions) {
        this.contactOptions = contactOptions;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public HomeLayout getHomeLayout() {
        return homeLayout;
    }

    public void setHomeLayout(HomeLayout homeLayout) {
        this.homeLayout = homeLayout;
    }

    public HiddenCategories getHiddenCategories() {
        return hiddenCategories;
    }

    public void setHiddenCategories(HiddenCategories hiddenCategories) {
        this.hiddenCategories = hiddenCategories;
    }

    public PlatformData getPlatformData() {
        return platformData;
    }

    public void setPlatformData(PlatformData platformData) {
        this.platformData = platformData;
    }

}
