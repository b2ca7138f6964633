package com.rallelio.sdk.context;

/**
 * A point on the map, optionally with a name (e.g. the place a ride should go to).
 */
public class Location {

    private final String mName;
    private final double mLatitude;
    private final double mLongitude;

    public Location(final double latitude, final double longitude) {
        this(null, latitude, longitude);
    }

    public Location(final String name, final double latitude, final double longitude) {
        mName = name;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public String getName() {
        return mName;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

}
