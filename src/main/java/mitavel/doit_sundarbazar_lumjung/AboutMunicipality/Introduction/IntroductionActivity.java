/*
 * Shows the municipality introduction, with an offline fallback. The fragment builds a cancelable
 * spinner dialog and then checks for an active network. With a network, it fetches the
 * introduction list, writes it to the local database under "introduction" and shows the first
 * entry. Without one, it reads the rows last saved there and shows the first of them. The title
 * goes through Html.fromHtml into a TextView, and the body is loaded as HTML into a WebView. Each
 * reply or failure that arrives while the fragment is still attached dismisses the dialog.
 */
package mitavel.doit_sundarbazar_lumjung.AboutMunicipality.Introduction;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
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

public class IntroductionActivity extends Fragment {

    ProgressDialog mProgressDialog;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.details)
    WebView details;

    ArrayList<IntroductionModel> introductionModelArrayList = new ArrayList<>();

    DbOpenHelper dbOpenHelper;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_introduction, null, false);
        ButterKnife.bind(this, view);

        // Created before networkConnected runs, because the offline read and the online cache
        // write both use it.
        dbOpenHelper = new DbOpenHelper(getActivity());

        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so a back press can hide the spinner while the request keeps running.
        mProgressDialog.setCancelable(true);

        networkConnected();

        return view;
    }


    private boolean networkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // This only checks that some network is active, not that the server is reachable. A dead
        // connection takes the request path and ends in a toast rather than the cached rows.
        if (networkInfo != null) {
            getIntroInfo();

        } else {
            try {
                mProgressDialog.dismiss();
                // Appends the saved rows to the list. If the table is empty, get(0) below throws
                // IndexOutOfBoundsException, which the catch prints, and both views stay blank.
                introductionModelArrayList.addAll(dbOpenHelper.getIntrodutionModel());
                title.setText(Html.fromHtml(introductionModelArrayList.get(0).title));
                details.loadDataWithBaseURL(null, introductionModelArrayList.get(0).body, "text/html", "UTF-8", null);

            } catch (Exception e) {
                e.printStackTrace();
                mProgressDialog.dismiss();
            }

        }


        return true;
    }

    public void getIntroInfo() {

        mProgressDialog.show();
        WebClient.getWebClient().getIntroduction().enqueue(new Callback<ArrayList<IntroductionModel>>() {
            @Override
            public void onResponse(Call<ArrayList<IntroductionModel>> call, Response<ArrayList<IntroductionModel>> response) {
                // The screen was left before the reply came.
                if (getActivity() == null) {
                    return;
                }
                try {
                    if (response.code() == 200) {

                        // A 200 reply with an empty list touches neither the cache nor the views,
                        // so earlier saved rows survive.
                        if (response.body().size() > 0) {

                            Log.d("sizeresponse", new Gson().toJson(response.body()));
                            introductionModelArrayList = response.body();
                            // Overwrites the saved introduction rows with the fresh list, so the
                            // offline branch shows the latest reply next time.
                            dbOpenHelper.replaceRows("introduction", introductionModelArrayList);
                            title.setText(Html.fromHtml(introductionModelArrayList.get(0).title));
                            details.loadDataWithBaseURL(null, introductionModelArrayList.get(0).body, "text/html", "UTF-8", null);
                            mProgressDialog.dismiss();
                        } else {
                            mProgressDialog.dismiss();
                            Toast.makeText(getContext(), "डेटा खाली", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "No Data Available", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    mProgressDialog.dismiss();
                    Log.d("Error", e.toString());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<IntroductionModel>> call, Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                mProgressDialog.dismiss();

                Toast.makeText(getContext(), "No Data Available", Toast.LENGTH_SHORT).show();

            }
        });

    }
}
