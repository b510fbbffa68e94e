// Stand-in for the Google Maps Android API (Play services), which cannot run here: only the members
// that the app calls, keeping what is put on the map so that a run can read it. It draws no map.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain tinted view stands where Maps would draw the map.
        View view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.rgb(0xC8, 0xE6, 0xC9));
        return view;
    }

    /** Hands the map to the callback on the main thread, after the caller's current work. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
