/*
 * Shows a list of ServicesModel items in a RecyclerView, fetched from the web when a network is
 * present and read from the local database otherwise. onCreate binds views and shows a cancelable
 * spinner. It attaches an adapter to the still-empty list before isNetworkConnected picks the
 * source. A successful non-empty fetch is written to the database through replaceRows, so the
 * offline branch on a later visit shows the last downloaded list. Back and the toolbar home button
 * both open MainActivity and close this screen.
 */
package mitavel.doit_sundarbazar_lumjung.Services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import mitavel.doit_sundarbazar_lumjung.OfflineDatabase.DbOpenHelper;
import mitavel.doit_sundarbazar_lumjung.OtherActivities.MainActivity;
import mitavel.doit_sundarbazar_lumjung.R;
import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WebClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServicesActivity extends AppCompatActivity
{
    @BindView(R.id.activity_other_services_recyclerview)
    RecyclerView recyclerView;

    /**
     * Backs the adapter created in onCreate. The offline branch fills it in place, while a web
     * response replaces the reference with the response list.
     */
    ArrayList<ServicesModel> servicesModelArrayList = new ArrayList<>();
    /**
     * Receives web results item by item and is the list handed to updateAdapter.
     */
    ArrayList<ServicesModel> filtered = new ArrayList<>();
    ServicesAdapter servicesAdapter;
    DbOpenHelper dbOpenHelper;
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_services);
        // Must follow setContentView, since ButterKnife looks up recyclerView in the inflated
        // layout.
        ButterKnife.bind(this);

        Toolbar myToolbar = findViewById(R.id.activity_other_services_toolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        dbOpenHelper = new DbOpenHelper(this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        // Shown before loading starts and dismissed on every outcome path below; because it is
        // cancelable, the user can also close it early.
        mProgressDialog.show();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        servicesAdapter = new ServicesAdapter(this, servicesModelArrayList);
        recyclerView.setAdapter(servicesAdapter);

        isNetworkConnected();
    }

    // Loads services from the web when a network is available, otherwise from the offline database
    private boolean isNetworkConnected()
    {
        // A non-null active network only means some network is up, not that the server answers; an
        // unreachable server ends in onFailure instead.
        if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null)
        {
            getServices();
        }
        else
        {
            mProgressDialog.dismiss();
            // Rows from the offline database are appended to the list, and a new adapter is
            // attached so the RecyclerView draws them.
            servicesModelArrayList.addAll(dbOpenHelper.getAllServiceModel());
            servicesAdapter = new ServicesAdapter(this,servicesModelArrayList);
            recyclerView.setAdapter(servicesAdapter);
        }
        return true;
    }

    private void getServices()
    {
        WebClient.getWebClient().getServicesWeb().enqueue(new Callback<ArrayList<ServicesModel>>()
        {
            @Override
            public void onResponse(@NonNull Call<ArrayList<ServicesModel>> call, @NonNull Response<ArrayList<ServicesModel>> response)
            {
                try
                {
                    // Only HTTP 200 is treated as data; any other status, including other 2xx
                    // codes, shows a toast.
                    if (response.code() == 200)
                    {
                        // An empty array skips replaceRows, so rows stored by an earlier fetch are
                        // kept.
                        if (response.body().size() > 0)
                        {
                            Gson gson = new Gson();
                            String json = gson.toJson(response.body());
                            // Logs the response re-serialised to JSON under the tag Bacde.
                            Log.d("Bacde", json);

                            mProgressDialog.dismiss();
                            servicesModelArrayList = response.body();
                            // Stores the fresh list under the services name so the offline branch
                            // of isNetworkConnected can show it later.
                            dbOpenHelper.replaceRows("services", servicesModelArrayList);

                            for (int i=0; i< servicesModelArrayList.size(); i++)
                            {
                                filtered.add(servicesModelArrayList.get(i));
                                // The adapter is refreshed after each appended item. For a
                                // three-item response it is updated three times and ends holding
                                // all three.
                                servicesAdapter.updateAdapter(filtered);
                            }
                        }
                        else
                        {
                            Toast.makeText(ServicesActivity.this, "डेटा खाली", Toast.LENGTH_SHORT).show();
                            mProgressDialog.dismiss();
                        }
                    }
                    else
                    {
                        mProgressDialog.dismiss();
                        Toast.makeText(ServicesActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    // Any exception thrown while handling the response lands here, so the dialog
                    // is still dismissed.
                    mProgressDialog.dismiss();
                    Log.d("Error", e.toString());
                    Toast.makeText(ServicesActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<ServicesModel>> call, @NonNull Throwable t)
            {
                // Network errors and responses the converter cannot parse arrive here. The dialog
                // is dismissed and the same toast as a non-200 reply is shown.
                mProgressDialog.dismiss();
                Toast.makeText(ServicesActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            // The toolbar up button is routed through onBackPressed, so both paths behave the
            // same.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // Replaces the default back behaviour: MainActivity is started and this activity is
        // finished instead of simply popping the back stack.
        Intent activityChangeIntent = new Intent(this, MainActivity.class);
        startActivity(activityChangeIntent);
        finish();
    }
}
