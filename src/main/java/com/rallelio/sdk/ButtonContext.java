package com.rallelio.sdk;

import com.rallelio.sdk.context.Location;

/**
 * What an action is asked for: the place it is about (subject) and where the user is.
 */
public class ButtonContext {

    private final Location mSubjectLocation;
    private Location mUserLocation;

    private ButtonContext(final Location subjectLocation) {
        mSubjectLocation = subjectLocation;
    }

    public static ButtonContext withSubjectLocation(final Location subjectLocation) {
        return new ButtonContext(subjectLocation);
    }

    public ButtonContext setUserLocation(final Location userLocation) {
        mUserLocation = userLocation;
        return this;
    }

    public Location getSubjectLocation() {
        return mSubjectLocation;
    }

    public Location getUserLocation() {
        return mUserLocation;
    }

}
