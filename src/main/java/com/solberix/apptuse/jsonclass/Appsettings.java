/*
 * Gson model grouping the app's settings sections, each a nested model read from its own JSON key:
 * logo, global Google Analytics, colours, splash, general settings, Google Analytics, Flurry and
 * push notifications. The getters and setters only read and write these fields, and a section
 * whose key is absent from the JSON stays null.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Appsettings {

    @SerializedName("sb_logo")
    @Expose
    private SbLogo sbLogo;
    @SerializedName("global_ga")
    @Expose
    private GlobalGA globalGA;
    @SerializedName("color_data")
    @Expose
    private ColorData colorData;
    @SerializedName("splash_data")
    @Expose
    private SplashData splashData;
    @SerializedName("General Settings")
    @Expose
    private GeneralSettings GeneralSettings;
    /**
     * google_analytics fills an AndroidGa, while global_ga above fills a separate GlobalGA; the
     * two sections are read independently.
     */
    @SerializedName("google_analytics")
    @Expose
    private AndroidGa androidGa;
    @SerializedName("android_flurry")
    @Expose
    private AndroidFlurry androidFlurry;
    /**
     * The JSON key is plural, push_notifications, while the field and its type are singular.
     */
    @SerializedName("push_notifications")
    @Expose
    private PushNotification pushNotification;

    /**
     *
     * @return
     * The sbLogo
     */
    public SbLogo getSbLogo() {
        return sbLogo;
    }

    /**
     *
     * @param sbLogo
     * The sb_logo
     */
    public void setSbLogo(SbLogo sbLogo) {
        this.sbLogo = sbLogo;
    }

    /**
     *
     * @return
     * The globalGA
     */
    public GlobalGA getGlobalGA() {
        return globalGA;
    }

    /**
     *
     * @param globalGA
     * The global_ga
     */
    public void setGlobalGA(GlobalGA globalGA) {
        this.globalGA = globalGA;
    }

    /**
     *
     * @return
     * The colorData
     */
    public ColorData getColorData() {
        return colorData;
    }

    /**
     *
     * @param colorData
     * The color_data
     */
    public void setColorData(ColorData colorData) {
        this.colorData = colorData;
    }

    /**
     *
     * @return
     * The splashData
     */
    public SplashData getSplashData() {
        return splashData;
    }

    /**
     *
     * @param splashData
     * The splash_data
     */
    public void setSplashData(SplashData splashData) {
        this.splashData = splashData;
    }

    /**
     *
     * @return
     * The GeneralSettings
     */
    public GeneralSettings getGeneralSettings() {
        return GeneralSettings;
    }

    /**
     *
     * @param GeneralSettings
     * The General Settings
     */
    public void setGeneralSettings(GeneralSettings GeneralSettings) {
        this.GeneralSettings = GeneralSettings;
    }

    /**
     *
     * @return
     * The androidGa
     */
    public AndroidGa getAndroidGa() {
        return androidGa;
    }

    /**
     *
     * @param androidGa
     * The google_analytics
     */
    public void setAndroidGa(AndroidGa androidGa) {
        this.androidGa = androidGa;
    }

    /**
     *
     * @return
     * The androidFlurry
     */
    public AndroidFlurry getAndroidFlurry() {
        return androidFlurry;
    }

    /**
     *
     * @param androidFlurry
     * The android_flurry
     */
    public void setAndroidFlurry(AndroidFlurry androidFlurry) {
        this.androidFlurry = androidFlurry;
    }

    /**
     *
     * @return
     * The pushNotification
     */
    public PushNotification getPushNotification() {
        return pushNotification;
    }

    /**
     *
     * @param pushNotification
     * The push_notifications
     */
    public void setPushNotification(PushNotification pushNotification) {
        this.pushNotification = pushNotification;
    }

}
