// Stand-in for the Google Maps Android API (Play services), which cannot run here: only the members
// that the app calls, keeping what is put on the map so that a run can read it. It draws no map.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    /** No window is drawn here. */
    public void showInfoWindow() {
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
