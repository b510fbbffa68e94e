/*
 * Shows the municipality's contact details and its location on a Google Map. onCreate asks for
 * location and call permissions, starts loading the map, and sets up taps on the phone and email
 * rows, which read the first record of contactUsModelArrayList and do nothing while it is empty.
 * Only when the map is ready does onMapReady fetch the municipality info; a 200 response with at
 * least one record fills the text views from the first record, parses its coordinates, moves the
 * camera there and adds a marker. So the contact text appears only after the map has loaded.
 */
package mitavel.doit_sundarbazar_lumjung.Map.ContactUs;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import mitavel.doit_sundarbazar_lumjung.Helper.SetPermission;
import mitavel.doit_sundarbazar_lumjung.OtherActivities.MainActivity;
import mitavel.doit_sundarbazar_lumjung.R;
import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WebClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsActivity extends AppCompatActivity implements OnMapReadyCallback {

    @BindView(R.id.activity_contact_us_title)
    TextView titleTextView;
    @BindView(R.id.activity_contact_us_location)
    TextView locationTextView;
    @BindView(R.id.activity_contact_us_telephone)
    TextView telephoneTextView;
    @BindView(R.id.activity_contact_us_email)
    TextView emailTextView;
    Button call;
    TextView mMailTextView, mCallTextView;
    @BindView(R.id.activity_contact_us_tel_layout)
    LinearLayout telLayout;
    ProgressDialog mProgressDialog;

    /**
     * Set in onMapReady before the request is enqueued, so the response callback can always use
     * it.
     */
    private GoogleMap mMap;
    /**
     * Parsed from the first record's coordinate strings when the response arrives.
     */
    Double latitude, longitude;


    @BindView(R.id.activity_contact_us_email_layout)
    LinearLayout emailLayout;

    private SetPermission setPermission = new SetPermission();

    /**
     * Empty until the response arrives; the tap handlers check this so they do nothing before
     * then.
     */
    ArrayList<ContactUsModel> contactUsModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ButterKnife.bind(this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        setPermission.requestLocationCallPermission(this);
        Log.d("asff", String.valueOf(setPermission.requestLocationCallPermission(this)));
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map loads asynchronously and calls onMapReady on the main thread, which starts the
        // data fetch.
        mapFragment.getMapAsync(this);
        Toolbar toolbar = findViewById(R.id.activity_contact_us_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        telLayout.setOnClickListener(view -> {
            if (contactUsModelArrayList.isEmpty()) {
                return;
            }
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NEW_TASK);
            // For example, a telephone value of 061-123456 becomes the URI tel:061-123456.
            callIntent.setData(Uri.parse("tel:" + contactUsModelArrayList.get(0).getTelephone()));
            startActivity(callIntent);
        });
        emailLayout.setOnClickListener(view -> {
            if (contactUsModelArrayList.isEmpty()) {
                return;
            }
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type limits the choice to apps that handle mail.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]
                    {contactUsModelArrayList.get(0).getEmail()});
            try {
                // the user can choose the email client
                startActivity(Intent.createChooser(emailIntent,
                        "पत्र पठाउनुहोस्..."));
            } catch (ActivityNotFoundException ex) {
                // Reached when no installed app can handle the send intent.
                Toast.makeText(ContactUsActivity.this, "यहाँ कुनै ई-मेल ग्राहकहरू स्थापित छैनन् ।",
                        Toast.LENGTH_SHORT).show();
            }
        });


    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        Call<ArrayList<ContactUsModel>> responseBodyCall = WebClient.getWebClient().getMunicipalityInfo();
        responseBodyCall.enqueue(new Callback<ArrayList<ContactUsModel>>() {

            @Override
            public void onResponse(Call<ArrayList<ContactUsModel>> call, Response<ArrayList<ContactUsModel>> response) {
                try {
                    // Codes other than 200 fall through without a message.
                    if (response.code() == 200) {
                        if (response.body().size() > 0) {
                            Log.d("sizeresponse", new Gson().toJson(response.body()));
                            contactUsModelArrayList = response.body();
                            // The title may carry HTML markup, so it is rendered rather than shown
                            // raw.
                            titleTextView.setText(Html.fromHtml(contactUsModelArrayList.get(0).getTitle()));
                            locationTextView.setText(contactUsModelArrayList.get(0).getAddress());
                            telephoneTextView.setText(contactUsModelArrayList.get(0).getTelephone());
                            emailTextView.setText(contactUsModelArrayList.get(0).getEmail());
                            // For example, a latitude of "28.2" becomes 28.2; text that is not a
                            // number throws NumberFormatException and a null value throws
                            // NullPointerException, both handled by the catch below.
                            latitude = Double.valueOf(contactUsModelArrayList.get(0).getLatitude());
                            Log.d("latitude", new Gson().toJson(latitude));
                            longitude = Double.valueOf(contactUsModelArrayList.get(0).getLongitude());
                            LatLng latLng = new LatLng(latitude, longitude);
                            // Zoom level 14 frames the surrounding streets, and the camera moves
                            // with an animation.
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                            // showInfoWindow opens the marker's title at once instead of waiting
                            // for a tap.
                            mMap.addMarker(new MarkerOptions().position(latLng)
                                    .title(getResources().getString(R.string.ktm_municipality))).showInfoWindow();
                            Log.d("LOcation", latitude + "adea0" + longitude);
                            mProgressDialog.dismiss();
                        } else {
                            Toast.makeText(ContactUsActivity.this, "डेटा खाली", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    // The text views are filled before the coordinates are parsed, so bad
                    // coordinates leave the contact details visible but no marker on the map.
                    mProgressDialog.dismiss();
                    Log.d("Error", e.toString());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ContactUsModel>> call, Throwable t) {
                // Reached on network errors or when the response cannot be converted.
                mProgressDialog.dismiss();
                Toast.makeText(ContactUsActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so both exits behave the same.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity as a new screen instead of returning to the one underneath, then
        // finishes this one.
        startActivity(new Intent(this, MainActivity.class));
        finish();

    }


}
