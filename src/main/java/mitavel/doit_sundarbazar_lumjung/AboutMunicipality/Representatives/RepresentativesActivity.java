/*
 * Lists elected representatives in a RecyclerView, with a local-database fallback when no network
 * is active. The fragment first attaches an adapter backed by its own empty list. It then either
 * fetches the list from the server or, offline, reads the saved rows and swaps in a new adapter
 * over them. A non-empty 200 reply is written to the database under "representatives" before the
 * adapter is refreshed, so the offline branch shows the last successful reply. An empty reply
 * shows a toast and leaves the rows unchanged. A failed request shows a toast unless the fragment
 * has detached.
 */
package mitavel.doit_sundarbazar_lumjung.AboutMunicipality.Representatives;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import mitavel.doit_sundarbazar_lumjung.OfflineDatabase.DbOpenHelper;
import mitavel.doit_sundarbazar_lumjung.R;
import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WebClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RepresentativesActivity extends Fragment {

    @BindView(R.id.activity_representatives_recyclerview)
    RecyclerView recyclerView;

    DbOpenHelper dbOpenHelper;

    ArrayList<RepresentativesModel> representativeArrayListWeb = new ArrayList<>();
    RepresentativesAdapter representativesAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_representatives, null, false);
        ButterKnife.bind(this, view);

        dbOpenHelper = new DbOpenHelper(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter keeps the list object passed here, not a copy, and updateAdapter later
        // clears and refills that object.
        representativesAdapter = new RepresentativesAdapter(getContext(), representativeArrayListWeb);
        recyclerView.setAdapter(representativesAdapter);

        networkstate();

        return view;
    }

    private boolean networkstate() {

        ConnectivityManager connectivityManager = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // An active network is enough to take the request path; it does not show that the server
        // will answer.
        if (networkInfo != null) {

            getElectedRepresentatives();
        } else {

            // Offline, both the field and the adapter are replaced, so the adapter made in
            // onCreateView is dropped and the rows come straight from the database.
            representativeArrayListWeb = dbOpenHelper.getAllRepresentatives();
            representativesAdapter = new RepresentativesAdapter(getActivity(), representativeArrayListWeb);
            recyclerView.setAdapter(representativesAdapter);

        }

        return true;
    }

    public void getElectedRepresentatives() {

        WebClient.getWebClient().getRepresentatives().enqueue(new Callback<ArrayList<RepresentativesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<RepresentativesModel>> call, Response<ArrayList<RepresentativesModel>> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body().size() > 0) {

                            Log.d("sizeresponse", new Gson().toJson(response.body()));
                            // The field now points to the reply body, while the adapter still
                            // holds the list from onCreateView. updateAdapter copies the body into
                            // that list, so the two are not the same object when it clears first.
                            representativeArrayListWeb = response.body();
                            dbOpenHelper.replaceRows("representatives", representativeArrayListWeb);
                            representativesAdapter.updateAdapter(representativeArrayListWeb);

                        } else {
                            Toast.makeText(getContext(), "डेटा खाली", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Log.d("Error", e.toString());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<RepresentativesModel>> call, Throwable throwable) {
                // The screen was left before the request failed.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "No Data Available", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
