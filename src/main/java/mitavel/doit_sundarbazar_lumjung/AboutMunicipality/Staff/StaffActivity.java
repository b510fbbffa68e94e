/*
 * Shows the municipality staff list in this fragment's RecyclerView. onCreateView binds the views,
 * creates one adapter over the shared staffModelArrayList and then checks connectivity. With a
 * network, getStaff fetches the list through WebClient, stores it in the "staff" table via
 * DbOpenHelper and refreshes the adapter. Without one, the stored rows are read back and a new
 * adapter is installed over them. The database helper and the adapter must exist before
 * isNetworkConnected runs, because both of its paths use them.
 */
package mitavel.doit_sundarbazar_lumjung.AboutMunicipality.Staff;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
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

public class StaffActivity extends Fragment {

    @BindView(R.id.activity_staff_recyclerview)
    RecyclerView recyclerView;

    ProgressDialog mProgressDialog;
    StaffAdapter staffAdapter;
    /**
     * This list object is handed to the first adapter, which keeps it and refills it in place.
     * Later assignments only repoint this field and do not change what that adapter holds.
     */
    ArrayList<StaffModel> staffModelArrayList = new ArrayList<>();
    DbOpenHelper dbOpenHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the container's layout params are not applied here; the fragment
        // manager attaches the returned view.
        View v = inflater.inflate(R.layout.activity_staff, null, false);

        ButterKnife.bind(this, v);

        dbOpenHelper = new DbOpenHelper(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        staffAdapter = new StaffAdapter(getContext(), staffModelArrayList);
        recyclerView.setAdapter(staffAdapter);

        // The return value is ignored; the call is made only to start loading one way or the
        // other.
        isNetworkConnected();
        return v;
    }

    public void getStaff() {
        WebClient.getWebClient().getStaff().enqueue(new Callback<ArrayList<StaffModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StaffModel>> call, Response<ArrayList<StaffModel>> response) {
                // The screen was left before the reply came.
                if (getActivity() == null) {
                    return;
                }
                try {
                    if (response.code() == 200) {
                        // An empty list shows a notice and leaves both the adapter's rows and the
                        // stored table as they were.
                        if (response.body().size() > 0) {

                            Log.d("sizeresponse", new Gson().toJson(response.body()));
                            staffModelArrayList = response.body();
                            // The stored table is replaced before the screen refreshes, so a later
                            // offline open reads back this same list.
                            dbOpenHelper.replaceRows("staff", staffModelArrayList);
                            staffAdapter.updateAdapter(staffModelArrayList);
                        } else {
                            Toast.makeText(getContext(), "डेटा खाली", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "No Data Available", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Any exception, such as from a null body on a 200 reply, ends in the same
                    // notice as a non-200 reply.
                    Log.d("Error", e.toString());
                    Toast.makeText(getContext(), "No Data Available", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ArrayList<StaffModel>> call, Throwable t) {
                // This is the same detach guard as in onResponse, so no toast is made once the
                // fragment has left its activity.
                if (getActivity() == null) {
                    return;
                }

                Toast.makeText(getContext(), "No Data Available", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * getActiveNetworkInfo is used only as a "some network exists" check, not as proof the server
     * can be reached. The method returns true on both paths, so its result says nothing about
     * connectivity.
     */
    public boolean isNetworkConnected() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null) {
            getStaff();
        } else {
            // Offline: fall back to the locally stored staff list
            staffModelArrayList = dbOpenHelper.getStaffDetail();
            // A new adapter is made here rather than calling updateAdapter, so the first adapter's
            // list is left untouched on this path.
            staffAdapter = new StaffAdapter(getActivity(), staffModelArrayList);
            recyclerView.setAdapter(staffAdapter);
        }

        return true;
    }
}
