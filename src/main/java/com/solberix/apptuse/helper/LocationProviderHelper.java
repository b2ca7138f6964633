/*
 * Picks a location provider from the granted permissions and the enabled providers, then asks
 * LocationManager for a single update. The listener turns the resulting Location into
 * GPSCoordinates for the caller. The looper argument is null, so the callback arrives on the
 * calling thread's Looper, and the caller must be on a thread that has one, such as the main
 * thread.
 */
package com.solberix.apptuse.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * Asks the location service for one position fix and hands it to the callback. Nothing is
 * called back when the location permission is missing or no provider is enabled.
 */
public class LocationProviderHelper {

    public interface LocationCallback {
        /**
         * Called at most once per request, because a single update is asked for.
         */
        void onNewLocationAvailable(GPSCoordinates location);
    }

    public static void requestSingleUpdate(Context context, final LocationCallback callback) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider;
        // GPS is used only when fine permission is granted and the GPS provider is on.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if ((ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            CustomLogger.showLog("Location", "no location permission or provider");
            // The caller gets neither a callback nor an error here, so it must not wait for one.
            return;
        }
        locationManager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The doubles are narrowed to float, which keeps about 7 significant digits:
                // 12.9715987 becomes about 12.97160.
                callback.onNewLocationAvailable(new GPSCoordinates(location.getLatitude(), location.getLongitude()));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, null);
    }

    public static class GPSCoordinates {
        /**
         * Degrees as float. This is less precise than the Location they came from.
         */
        public float latitude;
        public float longitude;

        public GPSCoordinates(double latitude, double longitude) {
            this.latitude = (float) latitude;
            this.longitude = (float) longitude;
        }

        @Override
        public String toString() {
            return "(" + latitude + ", " + longitude + ")";
        }
    }
}
