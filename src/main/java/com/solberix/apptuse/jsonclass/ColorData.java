/*
 * Gson model of colour settings read from JSON as strings, for the sb group, tabs, the top bar, an
 * accent, a watermark, and the buy and checkout buttons. Values are kept exactly as received;
 * nothing here parses or checks the colour text, and a key missing from the JSON leaves its field
 * null.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ColorData {

    @SerializedName("sb_bg")
    @Expose
    private String sbBg;
    @SerializedName("sb_select")
    @Expose
    private String sbSelect;
    @SerializedName("sb_text")
    @Expose
    private String sbText;
    @SerializedName("sb_watermark")
    @Expose
    private String sbWatermark;
    @SerializedName("tab_bg")
    @Expose
    private String tabBg;
    @SerializedName("tab_select")
    @Expose
    private String tabSelect;
    @SerializedName("tab_text")
    @Expose
    private String tabText;
    @Expose
    private String accent_color;
    /**
     * The JSON keys for both top-bar colours carry an _android suffix that the field names drop,
     * so the annotation, not the field name, must match incoming data.
     */
    @SerializedName("top_bg_android")
    @Expose
    private String topBg;
    @SerializedName("top_text_android")
    @Expose
    private String topText;
    @SerializedName("sb_select_text")
    @Expose
    private String sbSelectText;
    /**
     * buy_btn and checkout_btn fill buyBtn and checkoutBtn; their accessors sit in reverse order
     * further down but touch only these two fields.
     */
    @SerializedName("buy_btn")
    @Expose
    private String buyBtn;
    @SerializedName("checkout_btn")
    @Expose
    private String checkoutBtn;

    /**
     * 
     * @return
     *     The sbBg
     */
    public String getSbBg() {
        return sbBg;
    }

    /**
     * 
     * @param sbBg
     *     The sb_bg
     */
    public void setSbBg(String sbBg) {
        this.sbBg = sbBg;
    }

    /**
     * 
     * @return
     *     The sbSelect
     */
    public String getSbSelect() {
        return sbSelect;
    }

    /**
     * 
     * @param sbSelect
     *     The sb_select
     */
    public void setSbSelect(String sbSelect) {
        this.sbSelect = sbSelect;
    }


    /**
     *
     * @return
     * The sbWatermark
     */
    public String getSbWatermark() {
        return sbWatermark;
    }

    /**
     *
     * @param sbWatermark
     * The sb_watermark
     */
    public void setSbWatermark(String sbWatermark) {
        this.sbWatermark = sbWatermark;
    }

    /**
     * 
     * @return
     *     The tabSelect
     */
    public String getTabSelect() {
        return tabSelect;
    }

    /**
     * 
     * @param tabSelect
     *     The tab_select
     */
    public void setTabSelect(String tabSelect) {
        this.tabSelect = tabSelect;
    }

    /**
     * 
     * @return
     *     The sbText
     */
    public String getSbText() {
        return sbText;
    }

    /**
     * 
     * @param sbText
     *     The sb_text
     */
    public void setSbText(String sbText) {
        this.sbText = sbText;
    }

    /**
     * 
     * @return
     *     The tabBg
     */
    public String getTabBg() {
        return tabBg;
    }

    /**
     * 
     * @param tabBg
     *     The tab_bg
     */
    public void setTabBg(String tabBg) {
        this.tabBg = tabBg;
    }

    /**
     * 
     * @return
     *     The tabText
     */
    public String getTabText() {
        return tabText;
    }

    /**
     * 
     * @param tabText
     *     The tab_text
     */
    public void setTabText(String tabText) {
        this.tabText = tabText;
    }

    /**
     * 
     * @return
     *     The topBg
     */
    public String getTopBg() {
        return topBg;
    }

    /**
     * 
     * @param topBg
     *     The top_bg_android
     */
    public void setTopBg(String topBg) {
        this.topBg = topBg;
    }

    /**
     * 
     * @return
     *     The topText
     */
    public String getTopText() {
        return topText;
    }

    /**
     * 
     * @param topText
     *     The top_text_android
     */
    public void setTopText(String topText) {
        this.topText = topText;
    }

    /**
     * 
     * @return
     *     The sbSelectText
     */
    public String getSbSelectText() {
        return sbSelectText;
    }

    /**
     * 
     * @param sbSelectText
     *     The sb_select_text
     */
    public void setSbSelectText(String sbSelectText) {
        this.sbSelectText = sbSelectText;
    }

    /**
     * 
     * @return
     *     The checkoutBtn
     */
    public String getCheckoutBtn() {
        return checkoutBtn;
    }

    /**
     * 
     * @param checkoutBtn
     *     The checkout_btn
     */
    public void setCheckoutBtn(String checkoutBtn) {
        this.checkoutBtn = checkoutBtn;
    }

    /**
     * 
     * @return
     *     The buyBtn
     */
    public String getBuyBtn() {
        return buyBtn;
    }

    /**
     * 
     * @param buyBtn
     *     The buy_btn
     */
    public void setBuyBtn(String buyBtn) {
        this.buyBtn = buyBtn;
    }

    /**
     * Returns the raw accent_color string, or null when the JSON had no accent_color key.
     */
    public String getAccentColor() {
        return accent_color;
    }

    public void setAccentColor(String accent_color) {
        this.accent_color = accent_color;
    }



}
