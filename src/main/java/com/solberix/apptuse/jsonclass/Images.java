package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One string per screen size. The JSON keys start with digits, so the fields need a leading
 * underscore and a SerializedName.
 */
public class Images {

    @SerializedName("320x480")
    @Expose
    private String _320x480;
    @SerializedName("640x960")
    @Expose
    private String _640x960;
    @SerializedName("750x1334")
    @Expose
    private String _750x1334;
    @SerializedName("768x1024")
    @Expose
    private String _768x1024;
    @SerializedName("1536x2048")
    @Expose
    private String _1536x2048;
    @SerializedName("640x1136")
    @Expose
    private String _640x1136;
    @SerializedName("1242x2208")
    @Expose
    private String _1242x2208;
    @SerializedName("720x1280")
    @Expose
    private String _720x1280;
    /**
     * Each key is written as width x height, for example 480x800. Getters drop the underscore.
     */
    @SerializedName("480x800")
    @Expose
    private String _480x800;

    /**
     * 
     * @return
     *     The _320x480
     */
    public String get320x480() {
        return _320x480;
    }

    /**
     * 
     * @param _320x480
     *     The 320x480
     */
    public void set320x480(String _320x480) {
        this._320x480 = _320x480;
    }

    /**
     * 
     * @return
     *     The _640x960
     */
    public String get640x960() {
        return _640x960;
    }

    /**
     * 
     * @param _640x960
     *     The 640x960
     */
    public void set640x960(String _640x960) {
        this._640x960 = _640x960;
    }

    /**
     * 
     * @return
     *     The _750x1334
     */
    public String get750x1334() {
        return _750x1334;
    }

    /**
     * 
     * @param _750x1334
     *     The 750x1334
     */
    public void set750x1334(String _750x1334) {
        this._750x1334 = _750x1334;
    }

    /**
     * 
     * @return
     *     The _768x1024
     */
    public String get768x1024() {
        return _768x1024;
    }

    /**
     * 
     * @param _768x1024
     *     The 768x1024
     */
    public void set768x1024(String _768x1024) {
        this._768x1024 = _768x1024;
    }

    /**
     * 
     * @return
     *     The _1536x2048
     */
    public String get1536x2048() {
        return _1536x2048;
    }

    /**
     * 
     * @param _1536x2048
     *     The 1536x2048
     */
    public void set1536x2048(String _1536x2048) {
        this._1536x2048 = _1536x2048;
    }

    /**
     * 
     * @return
     *     The _640x1136
     */
    public String get640x1136() {
        return _640x1136;
    }

    /**
     * 
     * @param _640x1136
     *     The 640x1136
     */
    public void set640x1136(String _640x1136) {
        this._640x1136 = _640x1136;
    }

    /**
     * 
     * @return
     *     The _1242x2208
     */
    public String get1242x2208() {
        return _1242x2208;
    }

    /**
     * 
     * @param _1242x2208
     *     The 1242x2208
     */
    public void set1242x2208(String _1242x2208) {
        this._1242x2208 = _1242x2208;
    }

    /**
     * 
     * @return
     *     The _720x1280
     */
    public String get720x1280() {
        return _720x1280;
    }

    /**
     * 
     * @param _720x1280
     *     The 720x1280
     */
    public void set720x1280(String _720x1280) {
        this._720x1280 = _720x1280;
    }

    /**
     * 
     * @return
     *     The _480x800
     */
    public String get480x800() {
        return _480x800;
    }

    /**
     * 
     * @param _480x800
     *     The 480x800
     */
    public void set480x800(String _480x800) {
        this._480x800 = _480x800;
    }

}
