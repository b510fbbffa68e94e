/*
 * Shows a map with a spinner of place categories. Picking a category fetches its places and puts
 * one marker per place on the map. The spinner gets its adapter only inside the map's ready
 * callback, so a selection can only fire once mMap is set. Each successful selection clears the
 * map, adds the new markers and moves the camera to the first place. Failed requests and empty
 * lists show a toast, and parsing errors are logged.
 */
package mitavel.doit_sundarbazar_lumjung.Map.ImportantLocations;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import mitavel.doit_sundarbazar_lumjung.Helper.DashboardScreenActivity;
import mitavel.doit_sundarbazar_lumjung.R;
import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WebClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The place categories in a spinner; the chosen category's places stand on the map as markers.
 */
public class ImportantLocationsActivity extends DashboardScreenActivity implements OnMapReadyCallback {

    @BindView(R.id.activity_important_locations_spinner)
    Spinner categorySpinner;

    private GoogleMap mMap;
    /**
     * Parallel to the spinner's entries: spinner position i is the category at index i here,
     * because the names are built from this list in order.
     */
    ArrayList<LocationCategoryModel> locationCategoryModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_important_locations);
        ButterKnife.bind(this);

        setToolbar(R.id.activity_important_locations_toolbar);

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner shows nothing until the category fetch sets its adapter, so i is
                // always a valid index into the list that fetch stored.
                getLocationInfo(locationCategoryModelArrayList.get(i).getTid());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // getMapAsync calls onMapReady on the main thread once the map is usable, and everything
        // that needs the map starts from there.
        mapFragment.getMapAsync(this);
    }

    /**
     * The categories are fetched once the map is ready, since choosing one puts markers on it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        WebClient.getWebClient().getLocationCategory().enqueue(new Callback<ArrayList<LocationCategoryModel>>() {
            @Override
            public void onResponse(Call<ArrayList<LocationCategoryModel>> call, Response<ArrayList<LocationCategoryModel>> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body().size() > 0) {
                            locationCategoryModelArrayList = response.body();
                            ArrayList<String> names = new ArrayList<>();
                            for (LocationCategoryModel category : locationCategoryModelArrayList) {
                                names.add(category.getName());
                            }
                            // Setting the adapter selects the first category, which fires the
                            // listener, so its places load without a tap.
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(ImportantLocationsActivity.this, R.layout.spinner_item_header, names);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            categorySpinner.setAdapter(adapter);
                        } else {
                            Toast.makeText(ImportantLocationsActivity.this, "डेटा खाली", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Log.d("Error", e.toString());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LocationCategoryModel>> call, Throwable t) {
                Toast.makeText(ImportantLocationsActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getLocationInfo(String tid) {
        WebClient.getWebClient().getLocationInfo(tid).enqueue(new Callback<ArrayList<LocationInfoModel>>() {
            @Override
            public void onResponse(Call<ArrayList<LocationInfoModel>> call, Response<ArrayList<LocationInfoModel>> response) {
                try {
                    if (response.code() == 200) {
                        // The map is cleared before the empty check, so choosing a category with
                        // no places also removes the previous category's markers.
                        mMap.clear();
                        if (response.body().size() > 0) {
                            LatLng first = null;
                            for (LocationInfoModel place : response.body()) {
                                // Coordinates arrive as strings. One that is null or not a number
                                // throws; the catch logs it, markers already added stay, and the
                                // camera does not move.
                                LatLng latLng = new LatLng(Double.valueOf(place.getLatitude()), Double.valueOf(place.getLongitude()));
                                mMap.addMarker(new MarkerOptions().position(latLng).title(place.getTitle()));
                                if (first == null) {
                                    // Only the first place's position is kept, as the camera
                                    // target.
                                    first = latLng;
                                }
                            }
                            // Zoom 14 centres on the first place, so later markers may lie outside
                            // the view.
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(first, 14));
                        } else {
                            Toast.makeText(ImportantLocationsActivity.this, "डेटा खाली", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Log.d("Error", e.toString());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LocationInfoModel>> call, Throwable t) {
                // A failed places request leaves the previous category's markers on the map.
                Toast.makeText(ImportantLocationsActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
