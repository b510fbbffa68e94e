/*
 * Fetches the wards once on creation and hands a non-empty result to the ward adapter, with a
 * spinner dialog shown during the request. The RecyclerView gets its adapter right away over an
 * empty list, so the screen lays out before any data arrives.
 */
package mitavel.doit_sundarbazar_lumjung.Offices.Ward;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
 * Lists the wards; each row expands to its description, documents and officials.
 */
public class WardActivity extends DashboardScreenActivity {

    @BindView(R.id.activity_ward_recyclerview)
    RecyclerView recyclerView;

    ProgressDialog mProgressDialog;
    WardAdapter wardAdapter;
    ArrayList<WardModel> wardModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ward);
        ButterKnife.bind(this);

        setToolbar(R.id.activity_ward_toolbar);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        wardAdapter = new WardAdapter(this, wardModelArrayList);
        recyclerView.setAdapter(wardAdapter);

        getWard();
    }

    public void getWard() {
        mProgressDialog.show();
        WebClient.getWebClient().getWard().enqueue(new Callback<ArrayList<WardModel>>() {
            @Override
            public void onResponse(Call<ArrayList<WardModel>> call, Response<ArrayList<WardModel>> response) {
                // Dismissed before any check, so the dialog closes whatever the response holds.
                mProgressDialog.dismiss();
                try {
                    // Only status 200 changes the rows. Other codes show nothing, and an empty 200
                    // body shows a toast instead.
                    if (response.code() == 200) {
                        if (response.body().size() > 0) {
                            wardAdapter.updateAdapter(response.body());
                        } else {
                            Toast.makeText(WardActivity.this, "डेटा खाली", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // A null body on a 200 answer, or an error inside the adapter update, lands
                    // here and is only logged.
                    Log.d("Error", e.toString());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WardModel>> call, Throwable t) {
                mProgressDialog.dismiss();
                // Network or conversion failures close the dialog and leave any rows already
                // shown.
                Toast.makeText(WardActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
