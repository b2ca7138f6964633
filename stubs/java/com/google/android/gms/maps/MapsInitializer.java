/*
 * Stand-in for the start-up call of the Google Maps Android SDK (see MapView for why): the
 * placeholder map needs no setup.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return 0;
    }
}
