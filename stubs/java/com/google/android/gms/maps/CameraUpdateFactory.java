// Stand-in for the Google Maps Android API (Play services), which cannot run here: only the members
// that the app calls, keeping what is put on the map so that a run can read it. It draws no map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        // Zoom is dropped, unlike Maps, which zooms the camera.
        return new CameraUpdate(latLng);
    }
}
