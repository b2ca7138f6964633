/*
 * Stand-in for the map view of the Google Maps Android SDK. No served version of that SDK still
 * has MapView.getMap(), which the app calls, and a map renderer is not rebuilt here: this view
 * keeps the camera and markers the app sets on its GoogleMap and shows them as plain text on a
 * flat placeholder.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final TextView placeholder;
    private GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#DCE8D2"));
        placeholder = new TextView(context);
        placeholder.setTextColor(Color.parseColor("#33402A"));
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refresh();
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    public GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap(this);
        }
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /** Shows the map's current camera and markers. */
    void refresh() {
        StringBuilder text = new StringBuilder("Map");
        if (map != null) {
            if (map.getCameraTarget() != null) {
                text.append("\n").append(map.getCameraTarget());
            }
            text.append("\nzoom ").append(map.getCameraZoom());
            for (Marker marker : map.getMarkers()) {
                text.append("\n\u25CF ").append(marker.getTitle()).append(" ").append(marker.getPosition());
            }
        }
        placeholder.setText(text);
    }
}
