/*
 * Fetches FAQ entries from the web service and shows them in a RecyclerView that can be refreshed
 * by pulling down. onCreate sets up the toolbar, the progress dialog and the adapter, then calls
 * getFAQs once; each pull-to-refresh calls getFAQs again. getFAQs enqueues the request
 * asynchronously, and every callback branch dismisses the dialog and stops the refresh spinner,
 * whether the call succeeds, returns no data or throws. Back and the toolbar's up arrow both leave
 * by starting MainActivity and finishing this screen.
 */
package mitavel.doit_sundarbazar_lumjung.FAQ;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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

import mitavel.doit_sundarbazar_lumjung.OtherActivities.MainActivity;
import mitavel.doit_sundarbazar_lumjung.R;
import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WebClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FAQActivity extends AppCompatActivity {

    @BindView(R.id.activity_faq_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.sw_refresh_faq)
    SwipeRefreshLayout swipeRefreshLayout;
    FAQAdapter faqAdapter;
    ProgressDialog mProgressDialog;
    /**
     * Handed to the adapter at construction, and the adapter keeps this list object; later results
     * are copied into it by updateAdapter, so reassigning this field alone does not change what
     * the list shows.
     */
    ArrayList<FAQModel> faqModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.activity_faq_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so the user can dismiss the spinner with back while a request is still in
        // flight.
        mProgressDialog.setCancelable(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        faqAdapter = new FAQAdapter(this, faqModelArrayList);
        recyclerView.setAdapter(faqAdapter);
        // The request runs asynchronously and its callbacks arrive later on the main thread, so
        // the refresh listener attached on the next line is ready before any result lands.
        getFAQs();
        handalingUI();

    }

    private void handalingUI() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // getFAQs also shows the progress dialog, so during a pull refresh the dialog and the
            // swipe spinner are both visible until a callback clears them.
            swipeRefreshLayout.setRefreshing(true);
            getFAQs();

        });
    }

    public void getFAQs() {
        // Shown before enqueue; each branch of onResponse and onFailure dismisses it.
        mProgressDialog.show();
        Call<ArrayList<FAQModel>> responseBodyCall = WebClient.getWebClient().getFAQs();
        responseBodyCall.enqueue(new Callback<ArrayList<FAQModel>>() {

            @Override
            public void onResponse(Call<ArrayList<FAQModel>> call, Response<ArrayList<FAQModel>> response) {
                try {
                    // Only HTTP 200 counts as success; any other code, such as 204 or 500, gets
                    // the same "empty" toast as a 200 with no items.
                    if (response.code() == 200) {
                        // A null body throws a NullPointerException here, which the catch below
                        // handles by clearing both progress indicators.
                        if (response.body().size() > 0) {
                            mProgressDialog.dismiss();
                            Log.d("sizeresponse", new Gson().toJson(response.body()));
                            faqModelArrayList = response.body();
                            // The adapter clears its own list and copies these items in, then
                            // redraws every row.
                            faqAdapter.updateAdapter(faqModelArrayList);
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            Toast.makeText(FAQActivity.this, "डेटा खाली", Toast.LENGTH_SHORT).show();
                            mProgressDialog.dismiss();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        Toast.makeText(FAQActivity.this, "डेटा खाली", Toast.LENGTH_SHORT).show();
                        mProgressDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                } catch (Exception e) {
                    mProgressDialog.dismiss();
                    Log.d("Error", e.toString());
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FAQModel>> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(FAQActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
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
        // Starts MainActivity as a new screen rather than returning to whatever was underneath,
        // then finishes this one.
        startActivity(new Intent(this, MainActivity.class));
        finish();

    }
}
