package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;

/**
 * Postal address of the contact entry with its map position. The position stays a string.
 */
public class Address {

    @Expose
    private String location;
    @Expose
    private String latitude;
    @Expose
    private String longitude;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

}
