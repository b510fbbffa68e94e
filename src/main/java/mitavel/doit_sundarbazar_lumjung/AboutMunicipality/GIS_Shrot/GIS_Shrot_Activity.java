/*
 * Shows one map entry fetched from the server. The fragment inflates its layout, binds a title
 * TextView and a WebView, and at once starts an asynchronous request for the map list. When a 200
 * reply has at least one entry, only the first entry is used: its title is rendered from HTML into
 * the TextView and its body is loaded as an HTML page into the WebView. An empty list shows a
 * short toast, a failed request shows "No Data Available", and nothing is cached, so each opening
 * of the screen fetches again.
 */
package mitavel.doit_sundarbazar_lumjung.AboutMunicipality.GIS_Shrot;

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

import mitavel.doit_sundarbazar_lumjung.Map.ResourceMapModel;
import mitavel.doit_sundarbazar_lumjung.R;
import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WebClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GIS_Shrot_Activity extends Fragment {


    @BindView(R.id.activity_gis_shrot_body)
    TextView textView;

    @BindView(R.id.activity_gis_shrot_webview)
    WebView webView;

    /**
     * Replaced wholesale by the reply body on success, and starts empty so it is not null before
     * any reply arrives.
     */
    ArrayList<ResourceMapModel> resourceMapModelArrayList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_gis_shrot, null, false);
        ButterKnife.bind(this, view);
        getGISMap();
        return view;
    }


    public void getGISMap() {

        WebClient.getWebClient().getGISMap().enqueue(new Callback<ArrayList<ResourceMapModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ResourceMapModel>> call, Response<ArrayList<ResourceMapModel>> response) {
                try {
                    if (response.code() == 200) {

                        if (response.body().size() > 0) {

                            Log.d("sizeresponse", new Gson().toJson(response.body()));
                            resourceMapModelArrayList = response.body();
                            textView.setText(Html.fromHtml(resourceMapModelArrayList.get(0).getTitle_map()));
                            // A null base URL leaves relative links in the body with no page to
                            // resolve against. loadDataWithBaseURL takes the raw markup, unlike
                            // loadData, which needs it percent-encoded or Base64.
                            webView.loadDataWithBaseURL(null, resourceMapModelArrayList.get(0).getBody_map(), "text/html", "UTF-8", null);

                        } else {
                            Toast.makeText(getContext(), "डेटा खाली", Toast.LENGTH_SHORT).show();
                        }

                    }

                } catch (Exception e) {
                    // Errors while reading the reply or filling the views are only logged, and the
                    // views keep their empty state.
                    Log.d("Error", e.toString());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ResourceMapModel>> call, Throwable throwable) {
                // The screen was left before the request failed.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "No Data Available", Toast.LENGTH_SHORT).show();

            }
        });

    }

}
