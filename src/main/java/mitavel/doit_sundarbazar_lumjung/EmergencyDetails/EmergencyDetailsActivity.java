/*
 * Fetches the emergency numbers once, when the screen is created, and shows each as a two-line row
 * with its title and number. A spinner dialog covers the request and is dismissed on both success
 * and failure. The fetched list is kept in a field, so the click listener can map a tapped row
 * back to its number.
 */
package mitavel.doit_sundarbazar_lumjung.EmergencyDetails;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import mitavel.doit_sundarbazar_lumjung.Helper.DashboardScreenActivity;
import mitavel.doit_sundarbazar_lumjung.R;
import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WebClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the emergency numbers; a tap opens the dialer with the number.
 */
public class EmergencyDetailsActivity extends DashboardScreenActivity {

    @BindView(R.id.activity_emergency_details_listview)
    ListView listView;

    ProgressDialog mProgressDialog;
    /**
     * Starts empty and is replaced wholesale by the server's list. Rows are built from it in
     * order, so a row's position is its index here.
     */
    ArrayList<EmergencyNumbersModel> emergencyNumbersModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_details);
        ButterKnife.bind(this);

        setToolbar(R.id.activity_emergency_details_toolbar);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Being cancelable lets back dismiss the spinner, but the request keeps running and its
        // callback still fills the list.
        mProgressDialog.setCancelable(true);

        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only fills in the dialer, so no call permission is needed. For example,
            // tapping the row at position 2 dials the third entry's number.
            intent.setData(Uri.parse("tel:" + emergencyNumbersModelArrayList.get(position).getNumber()));
            startActivity(intent);
        });

        getEmergencyNumbers();
    }

    public void getEmergencyNumbers() {
        mProgressDialog.show();
        WebClient.getWebClient().getEmergencyNumbers().enqueue(new Callback<ArrayList<EmergencyNumbersModel>>() {
            @Override
            public void onResponse(Call<ArrayList<EmergencyNumbersModel>> call, Response<ArrayList<EmergencyNumbersModel>> response) {
                mProgressDialog.dismiss();
                try {
                    // Any other status code falls through without a message, and the list keeps
                    // whatever it showed before.
                    if (response.code() == 200) {
                        if (response.body().size() > 0) {
                            emergencyNumbersModelArrayList = response.body();
                            ArrayList<String> rows = new ArrayList<>();
                            for (EmergencyNumbersModel number : emergencyNumbersModelArrayList) {
                                // The title and number share one row, split by a newline, because
                                // simple_list_item_1 has a single text view.
                                rows.add(number.getTitle() + "\n" + number.getNumber());
                            }
                            listView.setAdapter(new ArrayAdapter<>(EmergencyDetailsActivity.this, android.R.layout.simple_list_item_1, rows));
                        } else {
                            Toast.makeText(EmergencyDetailsActivity.this, "डेटा खाली", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // A null body on a 200 answer lands here and is only logged.
                    Log.d("Error", e.toString());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<EmergencyNumbersModel>> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(EmergencyDetailsActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
