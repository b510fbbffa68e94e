/*
 * Fragment that lists the budget-and-programme entries from the news feed. onCreateView builds a
 * spinner and a Karyakram_Adapter over an initially empty list, then getKaryakram fetches every
 * news item through WebClient and keeps only the items with the budget tag. Those are handed to
 * the adapter with updateBudgetAdapter, which copies them into the list the adapter was built
 * with. getNewsEvents is a separate request for a PDF list that only logs the names and reattaches
 * the same adapter.
 */
package mitavel.doit_sundarbazar_lumjung.Budget.BudgetKaryakram;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import mitavel.doit_sundarbazar_lumjung.NewsEvents.News.NewsModelWeb;
import mitavel.doit_sundarbazar_lumjung.R;
import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WebClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

    public class KaryakramActivity extends Fragment {

        RecyclerView rvList;
        ProgressDialog mProgressDialog;
        Karyakram_Adapter adapter_api;
        /**
         * This first list object is what the adapter keeps; reassigning newsArrayList later does
         * not change what the adapter shows.
         */
        ArrayList<NewsModelWeb> newsArrayList =  new ArrayList<>();
        /**
         * Collects the tagged items; it is a separate object from the adapter's list, which
         * updateBudgetAdapter needs since it clears its own list before copying.
         */
        ArrayList<NewsModelWeb> filtered = new ArrayList<>();

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater,
                                 @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.activity_karyakram_api,null,false);
            rvList = view.findViewById(R.id.rv_show_list);
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(true);
            // Shown at once, before the request is queued; every branch of the response and
            // failure handlers dismisses it.
            mProgressDialog.show();
            adapter_api = new Karyakram_Adapter(getContext(),newsArrayList);
            rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvList.setAdapter(adapter_api);

            getKaryakram();

            return view;
        }

        public void getKaryakram() {
            WebClient.getWebClient().getNewsWeb().enqueue(new Callback<ArrayList<NewsModelWeb>>() {
                @Override
                public void onResponse(Call<ArrayList<NewsModelWeb>> call,
                                       Response<ArrayList<NewsModelWeb>> response) {
                    // The screen was left before the reply came.
                    if (getActivity() == null) {
                        return;
                    }
                    try{
                        // Only status 200 is treated as data; any other status shows a "No Data
                        // Available" toast.
                        if (response.code()==200 ) {
                            if (response.body().size() > 0) {
                                // Dismissed as soon as a non-empty body arrives, before filtering,
                                // so a feed with no budget items still ends with the spinner
                                // closed.
                                mProgressDialog.dismiss();
                                newsArrayList = response.body();
                                // A recreated view fetches again: start the list anew.
                                filtered.clear();
                                for (int i = 0; i < newsArrayList.size(); i++) {
                                    // Only items whose tag exactly equals this Nepali label are
                                    // kept.
                                    if ("बजेट तथा कार्यक्रम".equals(newsArrayList.get(i).getTags_news())) {
                                        filtered.add(newsArrayList.get(i));
                                        // Called once per match, each time copying all matches so
                                        // far: with three tagged items the adapter holds 1, then
                                        // 2, then 3 rows. With no match it is never called, and
                                        // the list stays as it was.
                                        adapter_api.updateBudgetAdapter(filtered);
                                    }
                                }
                            }else {
                                Toast.makeText(getContext(), "डेटा खाली", Toast.LENGTH_SHORT).show();
                                mProgressDialog.dismiss();
                            }

                        } else {
                            mProgressDialog.dismiss();
                            Toast.makeText(getActivity(), "No Data Available", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        mProgressDialog.dismiss();
                        Log.d("Error",e.toString());
                    }
                }
                @Override
                public void onFailure(Call<ArrayList<NewsModelWeb>> call, Throwable t) {
                    // Same guard as in onResponse: after the fragment detaches there is no
                    // activity to dismiss the dialog or show a toast.
                    if (getActivity() == null) {
                        return;
                    }
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "No Data Available", Toast.LENGTH_SHORT).show();
                }
            });
        }
 /**
  * Fetches the programme PDF list through getProgramPDF and logs each entry's name after HTML
  * conversion; its rows are not put into the adapter, which keeps showing the filtered news.
  */
 public void getNewsEvents() {
        // Reuses the dialog created in onCreateView, so this may only be called after the view has
        // been created.
        mProgressDialog.show();
        // The request argument is the String.valueOf form of whatever WebClient's getPdf returns.
        WebClient.getWebClient().getProgramPDF(String.valueOf(WebClient.getWebClient().getPdf())).enqueue(new Callback<ArrayList<PDFPojo_API>>() {
            @Override
            public void onResponse(Call<ArrayList<PDFPojo_API>> call,
                                   Response<ArrayList<PDFPojo_API>> response) {

               try{
                if (response.code()==200 ) {
                    if (response.body().size() > 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            Log.d("asdfjklasfnbjkl",String.valueOf(Html.fromHtml(response.body().get(i).getName())));
                        }
                        // The adapter and its data are unchanged here; the list is only reattached
                        // with a fresh layout manager.
                        rvList.setHasFixedSize(true);
                        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rvList.setAdapter(adapter_api);
                        mProgressDialog.dismiss();
                    }else {
                        Toast.makeText(getContext(), "डेटा खाली", Toast.LENGTH_SHORT).show();
                        mProgressDialog.dismiss();

                    }

                }
            }catch (Exception e){
                   mProgressDialog.dismiss();
                   Log.d("Error",e.toString());
               }
            }

            @Override
            public void onFailure(Call<ArrayList<PDFPojo_API>> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(getContext(), "No Data Available", Toast.LENGTH_SHORT).show();
            }
        });
    }
    }
