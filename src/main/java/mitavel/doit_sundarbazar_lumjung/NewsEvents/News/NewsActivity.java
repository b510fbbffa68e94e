/*
 * Shows news items fetched from the web service inside a fragment. onCreateView builds the view,
 * shows a spinner dialog, attaches a NewsRecyclerAdapter to the list and then calls getNewsEvents,
 * which enqueues an asynchronous request. On a successful, non-empty reply the callback keeps only
 * the items whose tags_news equals the news tag and pushes them into the adapter. An empty reply,
 * another status code, an exception or a network failure instead closes the dialog and shows a
 * toast or writes a log line.
 */
package mitavel.doit_sundarbazar_lumjung.NewsEvents.News;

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

import mitavel.doit_sundarbazar_lumjung.R;
import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WebClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsActivity extends Fragment {

    @BindView(R.id.activity_news_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Given to the adapter each time the view is built. It is empty at first; once a reply has
     * arrived, getNewsEvents has pointed it at that reply's full list, so a rebuilt view starts
     * with that list.
     */
    ArrayList<NewsModelWeb> newsArrayList;

    NewsRecyclerAdapter newsRecyclerAdapter;

    ProgressDialog mProgressDialog;

    ArrayList<String> arrayListImage;

    /**
     * Starts the list empty so onCreateView always has a non-null list to give the adapter.
     */
    public NewsActivity() {
        newsArrayList = new ArrayList<>();
    }

    /**
     * Matching items; each reply fills it anew, as a recreated view fetches again.
     */
    ArrayList<NewsModelWeb> filtered = new ArrayList<>();

    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and not attached; the fragment framework attaches the view
        // returned below.
        View v = inflater.inflate(R.layout.activity_news, null, false);
        ButterKnife.bind(this, v);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back closes the spinner but does not cancel the request; the later dismiss calls then
        // act on an already closed dialog.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        // The adapter keeps this exact list object and later clears and refills it in place
        // through updateNewsAdapter.
        newsRecyclerAdapter = new NewsRecyclerAdapter(getContext(), newsArrayList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(newsRecyclerAdapter);
        // The dialog is shown before the call so every path of getNewsEvents must dismiss it; the
        // success, empty, other status, exception and failure branches each do.
        getNewsEvents();
        return v;
    }

    public void getNewsEvents() {
        WebClient.getWebClient().getNewsWeb().enqueue(new Callback<ArrayList<NewsModelWeb>>() {
            @Override
            public void onResponse(Call<ArrayList<NewsModelWeb>> call, Response<ArrayList<NewsModelWeb>> response) {
                // The screen was left before the reply came.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, goes to the toast branch.
                    if (response.code() == 200) {
                        arrayListImage = new ArrayList<>();
                        // A 200 reply with a null body throws here and lands in the catch, which
                        // still closes the dialog.
                        if (response.body().size() > 0) {
                            mProgressDialog.dismiss();
                            newsArrayList = response.body();
                            filtered.clear();
                            // Example: a reply of 5 items, 2 of them tagged as news, leaves
                            // filtered with 2 items, and the adapter is refreshed once per match,
                            // twice here, ending with both. If no item matches, the adapter keeps
                            // whatever it showed before.
                            for (int i = 0; i < newsArrayList.size(); i++) {


                                if ("सूचना तथा समाचार".equals(newsArrayList.get(i).tags_news)) {
                                    filtered.add(newsArrayList.get(i));
                                    // The adapter copies the elements into its own list, so
                                    // clearing filtered on the next reply does not empty the
                                    // screen by itself.
                                    newsRecyclerAdapter.updateNewsAdapter(filtered);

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
                if (getActivity() == null) {
                    return;
                }
                mProgressDialog.dismiss();
                Toast.makeText(getActivity(), "No Data Available", Toast.LENGTH_SHORT).show();

            }
        });
    }

}
