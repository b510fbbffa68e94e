// Stand-in for the Google Maps Android API (Play services), which cannot run here: only the members
// that the app calls, keeping what is put on the map so that a run can read it. It draws no map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void animateCamera(CameraUpdate update) {
        // The camera jumps here at once, while Maps animates it over time.
        cameraTarget = update.target;
    }

    /** Stand-in only: the markers on the map now. */
    public List<Marker> getMarkers() {
        return markers;
    }

    /** Stand-in only: where the camera was last sent. */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }
}
