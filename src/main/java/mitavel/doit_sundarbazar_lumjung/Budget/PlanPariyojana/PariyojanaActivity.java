/*
 * Shows the plan and project entries as a scrolling list. When its view is created it builds a
 * spinner dialog and a RecyclerView backed by Pariyojana_Adapter, then fetches all news items
 * through WebClient. In the Retrofit callback, only the items whose tag equals the
 * plan-and-project tag string are copied into filtered and pushed into the adapter. The dialog,
 * the adapter and both lists are fields shared by onCreateView and the callback, so getPariyojana
 * relies on onCreateView having set them first.
 */
package mitavel.doit_sundarbazar_lumjung.Budget.PlanPariyojana;

import android.app.ProgressDialog;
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

import mitavel.doit_sundarbazar_lumjung.NewsEvents.News.NewsModelWeb;
import mitavel.doit_sundarbazar_lumjung.R;
import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WebClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PariyojanaActivity extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView, so it is null before the view exists.
     */
    @BindView(R.id.activity_pariyojana_recyclerview)
    RecyclerView recyclerView;

    ProgressDialog mProgressDialog;
    Pariyojana_Adapter pariyojana_adapter;
    /**
     * This first instance is handed to the adapter, which keeps it as its own list. The callback
     * later points this field at the response body, so the two no longer share a list.
     */
    ArrayList<NewsModelWeb> newsArrayList = new ArrayList<>();
    /**
     * Collects the matching items for one response and is handed to the adapter after each match.
     */
    ArrayList<NewsModelWeb> filtered = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vu = inflater.inflate(R.layout.activity_pariyojana, null, false);

        ButterKnife.bind(this, vu);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The user can back out of the spinner, but the request keeps running and its callback
        // still fires.
        mProgressDialog.setCancelable(true);
        pariyojana_adapter = new Pariyojana_Adapter(getContext(), newsArrayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(pariyojana_adapter);
        getPariyojana();

        return vu;
    }

    public void getPariyojana() {

        mProgressDialog.show();
        /*Execute Api on another Thread and return output on Main Thread*/
        WebClient.getWebClient().getNewsWeb().enqueue(new Callback<ArrayList<NewsModelWeb>>() {
            @Override
            public void onResponse(Call<ArrayList<NewsModelWeb>> call, Response<ArrayList<NewsModelWeb>> response) {
                // The screen was left before the reply came.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // Only HTTP 200 is read. Any other code dismisses the dialog and shows a
                    // toast.
                    if (response.code() == 200) {

                        // A 200 reply with a null body throws here. The catch below then dismisses
                        // the dialog and logs the error.
                        if (response.body().size() > 0) {
                            mProgressDialog.dismiss();

                            newsArrayList = response.body();
                            // A recreated view fetches again: start the list anew.
                            filtered.clear();
                            for (int i = 0; i < newsArrayList.size(); i++) {

                                // The tag is compared with equals on the literal, so items with a
                                // null tag are skipped.
                                if ("योजना तथा परियोजना".equals(newsArrayList.get(i).getTags_news())) {
                                    filtered.add(newsArrayList.get(i));
                                    // This runs once per match, and each call replaces the
                                    // adapter's rows with everything matched so far. For example,
                                    // with 5 items where items 1 and 3 match, it runs twice and
                                    // the list ends with 2 rows. With no matches the adapter keeps
                                    // its old rows and no message appears.
                                    pariyojana_adapter.updatePariyojanaAdapter(filtered);
                                }

                            }

                        } else {
                            Toast.makeText(getContext(), "डेटा खाली", Toast.LENGTH_SHORT).show();
                            mProgressDialog.dismiss();
                        }

                    } else {
                        mProgressDialog.dismiss();
                        Toast.makeText(getActivity(), "No Data Available", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    mProgressDialog.dismiss();
                    Log.d("Error", e.toString());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<NewsModelWeb>> call, Throwable t) {
                // Same guard as in onResponse: with no host activity, the dialog and toast are
                // skipped.
                if (getActivity() == null) {
                    return;
                }
                /*Dismiss Progress Dialog*/
                mProgressDialog.dismiss();
                Toast.makeText(getActivity(), "No Data Available", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
