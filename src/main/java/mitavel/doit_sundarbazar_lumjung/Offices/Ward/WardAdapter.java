/*
 * Lists wards on cards built from item_ward. Each card shows the HTML title, population, contact
 * number, ward id, document text and an HTML body rendered in a WebView. Tapping the title shows
 * or hides the body. Tapping the number opens the dialer. Tapping the document text opens the link
 * parsed from docs_ward. View More requests the details for that card's ward_id and, on a
 * non-empty 200 reply, fills the card's nested RecyclerView with a WardDetailsViewAdapter. The
 * dialog, detail list, layout manager and detail adapter fields are shared by all cards and
 * overwritten by each reply.
 */
package mitavel.doit_sundarbazar_lumjung.Offices.Ward;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import mitavel.doit_sundarbazar_lumjung.R;
import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WardDetail;
import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WebClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WardAdapter extends RecyclerView.Adapter<WardAdapter.ViewHolder> {

    Context mContext;
    WardDetailsDisplayInterface mInterface;
    /**
     * Holds the caller's list object directly; updateAdapter mutates it in place.
     */
    ArrayList<WardModel> wardModelList;
    /**
     * This field and the ones below are adapter-wide, so each View More reply overwrites them
     * whichever card asked. Each nested list keeps the adapter and layout manager it was given.
     */
    WardDetailsViewAdapter wardDetailsViewAdapter;
    /**
     * Stays null until the first View More reply arrives, which is why onFailure checks it.
     */
    ProgressDialog progressDialog;
    ArrayList<WardDetail> wardDetails = new ArrayList<>();
    LinearLayoutManager lln;

    public WardAdapter(Context mContext, ArrayList<WardModel> wardModelList) {
        this.mContext = mContext;
        this.wardModelList = wardModelList;
        mInterface = mInterface;
    }

    /**
     * Clears, then copies, so data must be a different list object from wardModelList, or it is
     * emptied before addAll.
     */
    public void updateAdapter(ArrayList<WardModel> data) {
        wardModelList.clear();
        wardModelList.addAll(data);
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ward, viewGroup, false);
        return new ViewHolder(v);
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(final ViewHolder viewHolder, final int pos) {

        // Non-recyclable holders keep their toggled body and filled nested list instead of passing
        // them to other wards.
        viewHolder.setIsRecyclable(false);
        WardModel wm = wardModelList.get(pos);
        // The link is parsed from docs_ward at tap time. An empty displayed text or an unparsable
        // field gives the no-data toast.
        viewHolder.mWard_Documents.setOnClickListener((view) -> {
            // Text without a parsable link counts as no data.
            String link = parsePDF(pos);
            if (viewHolder.mWard_Documents.getText().toString().isEmpty() || link == null) {
                Toast.makeText(mContext, "डाटा छैन", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                mContext.startActivity(intent);
            }
        });

        viewHolder.mWard_Number.setText(Html.fromHtml(wardModelList.get(pos).title_ward));
        viewHolder.mWard_Population.setText(wardModelList.get(pos).population);
        viewHolder.mWard_ContactNo.setText(wardModelList.get(pos).contact_no);
        // The displayed document text is the plain-text form of the HTML field, not the parsed
        // link.
        String doc = String.valueOf(Html.fromHtml(wm.docs_ward));
        viewHolder.mWard_Documents.setText(doc);
       viewHolder.mWardId.setText(wardModelList.get(pos).ward_id);


        // A null base URL loads the HTML as UTF-8 text with no page origin for relative links.
        viewHolder.mWard_Description.loadDataWithBaseURL(null, wardModelList.get(pos).body_ward, "text/html", "UTF-8", null);

        // If the body and its layout are both visible, both are hidden; otherwise both are shown
        // and their alpha is set back to 1.
        viewHolder.mWard_Number.setOnClickListener((view) -> {
            if (viewHolder.mWard_Description.getVisibility() == View.VISIBLE && viewHolder.mLinearLayout.getVisibility() == View.VISIBLE) {

                viewHolder.mWard_Description.setVisibility(View.GONE);
                viewHolder.mLinearLayout.setVisibility(View.GONE);

            } else {
                viewHolder.mWard_Description.setVisibility(View.VISIBLE);
                viewHolder.mLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.mWard_Description.animate().alpha(1f);
                 viewHolder.mLinearLayout.animate().alpha(1f);
            }
        });


        viewHolder.mWard_ContactNo.setOnClickListener((v) -> {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // These flags replace any flags already on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.setData(Uri.parse("tel:" + wardModelList.get(pos).contact_no));
           mContext.startActivity(intent);

        });

        viewHolder.mViewMore.setOnClickListener((v) -> {

            // The request is asynchronous; the callback below runs once for this card's ward_id.
            WebClient.getWebClient().getWardDetail(wardModelList.get(pos).ward_id).enqueue(new Callback<ArrayList<WardDetail>>() {
                @Override
                public void onResponse(Call<ArrayList<WardDetail>> call, Response<ArrayList<WardDetail>> response) {
                    // The dialog is created and shown only after the reply has arrived, so it
                    // spans handling the body, not the network wait.
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setMessage("Loading");
                    progressDialog.setCancelable(true);
                    progressDialog.show();

                    Log.d("fskdsd00", new Gson().toJson(response.body()));
                    try {

                        // Only 200 counts as success. A 200 with a null body throws on size() and
                        // the catch closes the dialog.
                        if (response.code() == 200) {
                            if (response.body().size() > 0) {
                                // Replaces the shared list field; the nested adapter below keeps
                                // this reply's list.
                                wardDetails = response.body();
                                wardDetailsList(wardDetails);
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(mContext, "डेटा खाली", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(mContext, "No Data Available", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Log.d("Error", e.toString());
                    }
                }

                // Closes the dialog, then gives this card's nested RecyclerView a new layout
                // manager and a new WardDetailsViewAdapter. Repeated View More taps replace both.
                private void wardDetailsList(ArrayList<WardDetail> wardDetail) {
                    progressDialog.dismiss();
                    Log.d("fskdsd001", new Gson().toJson(wardDetail));
                    lln = new LinearLayoutManager(mContext);
                    viewHolder.mRecyclerView_Ward_Details.setLayoutManager(lln);
                    wardDetailsViewAdapter = new WardDetailsViewAdapter(wardDetail, mContext);
                    viewHolder.mRecyclerView_Ward_Details.setAdapter(wardDetailsViewAdapter);
                }

                @Override
                public void onFailure(Call<ArrayList<WardDetail>> call, Throwable t) {
                    // The dialog only exists once a response has arrived
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(mContext, "No Data Available", Toast.LENGTH_SHORT).show();

                }
            });
        });
    }

    /**
     * Same cut as parsePDF, applied to image_ward.
     */
    private String parseImageUrl(int pos) {
        String doc = String.valueOf(wardModelList.get(pos).image_ward);
        String subString = null, fromHttp;
        try {
            fromHttp = doc.substring(doc.indexOf("http"));
            int index = fromHttp.indexOf("\"");
            if (index != -1) {
                subString = fromHttp.substring(0, index);
            }
            Log.d("DocParseData", "pos = " + pos + " " + subString);
        } catch (Exception ex) {
            Log.d("Expection", ex.toString());
        }
        return subString;
    }


    /**
     * Returns null when docs_ward has no "http" or no closing quote; the click handler then shows
     * that there is no data.
     */
    private String parsePDF(int pos) {
        // String.valueOf turns a null docs_ward into "null"; with no "http", substring(-1) throws
        // and the catch leaves the result null.
        String doc = String.valueOf(wardModelList.get(pos).docs_ward);
        String subString = null, fromHttp;
        try {
            fromHttp = doc.substring(doc.indexOf("http"));
            int index = fromHttp.indexOf("\"");
            if (index != -1) {
                subString = fromHttp.substring(0, index);
            }
            Log.d("DocParseData", "pos = " + pos + " " + subString);
        } catch (Exception ex) {
            Log.d("Expection", ex.toString());
        }
        return subString;
    }

    @Override
    public int getItemCount() {
        return wardModelList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.item_ward_number)
        TextView mWard_Number;

        @BindView(R.id.item_ward_population)
        TextView mWard_Population;

        @BindView(R.id.item_ward_contact_number)
        TextView mWard_ContactNo;

        @BindView(R.id.ward_id_name)
        TextView mWardId;

        @BindView(R.id.item_ward_details)
        WebView mWard_Description;

        @BindView(R.id.item_ward_document)
        TextView mWard_Documents;

        /**
         * Stays empty until a View More reply fills it.
         */
        @BindView(R.id.rc_ward_details)
        RecyclerView mRecyclerView_Ward_Details;

        @BindView(R.id.btn_item_view_more)
        Button mViewMore;


        @BindView(R.id.item_ward_body_linear_layout)
        LinearLayout mLinearLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    public interface WardDetailsDisplayInterface {
        void getWardDetails(String id);
    }
}
