/*
 * Binds WardDetail records to rows built from item_ward_details, the nested list inside a ward
 * card. Each row shows a name from getTitle_ward, a contact number, a designation and a photo. The
 * photo URL is cut from getImage_ward by parseImageUrl, which keeps the text from the first "http"
 * up to the next double quote. Glide shows a person icon while loading and when the URL is missing
 * or fails. Tapping the number opens the dialer.
 */
package mitavel.doit_sundarbazar_lumjung.Offices.Ward;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import mitavel.doit_sundarbazar_lumjung.R;
import mitavel.doit_sundarbazar_lumjung.RetroFitHelper.WardDetail;

import java.util.ArrayList;

public class WardDetailsViewAdapter extends RecyclerView.Adapter<WardDetailsViewAdapter.ViewHolder> {
    ArrayList<WardDetail> wardDetails;
    Context mContext;

    /**
     * Keeps the given list as is. There is no update method, so new details mean a new adapter, as
     * WardAdapter creates on each reply.
     */
    public WardDetailsViewAdapter(ArrayList<WardDetail> wardDetail, Context mContext) {
        this.wardDetails = wardDetail;
        this.mContext = mContext;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ward_details, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        Log.d("response433434", String.valueOf(wardDetails.get(i).getTitle_ward()));
        // Captured by the listener below so a tap dials this row's number even after the holder's
        // position changes.
        final WardDetail wardDetail = wardDetails.get(i);
        viewHolder.mwardPersonName.setText(wardDetails.get(i).getTitle_ward());
        viewHolder.mContactNo.setText(wardDetails.get(i).getContact_no());
        viewHolder.mWardPersonDesigination.setText(wardDetails.get(i).getDesgination());

        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_persons_blue)
                .error(R.drawable.ic_persons_blue);
        // A null URL from parseImageUrl leaves Glide no model, so the ic_persons_blue error
        // drawable is shown.
        Glide.with(mContext)
                .load(parseImageUrl(i))
                .apply(requestOptions)
                .into(viewHolder.mwardPersonImage);

            viewHolder.mContactNo.setOnClickListener((view) -> {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Same flags as in WardAdapter; they overwrite any existing flags on the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.setData(Uri.parse("tel:" + wardDetail.getContact_no()));
                mContext.startActivity(intent);

            });


    }

    /**
     * Trace: for the text a"httpZ"b, the cut starts at index 2 giving httpZ"b; the quote is at
     * index 5, so httpZ is returned. A missing "http" makes substring(-1) throw; the catch leaves
     * the result null.
     */
    private String parseImageUrl(int pos) {
        String doc = String.valueOf(wardDetails.get(pos).getImage_ward());
        String subString = null, fromHttp;
        try {
            fromHttp = doc.substring(doc.indexOf("http"));
            int index = fromHttp.indexOf("\"");
            if (index != -1) {
                subString = fromHttp.substring(0, index);
            }
            Log.d("ImageUrlAfterParse", "pos = " + pos + " " + subString);
        } catch (Exception ex) {
            Log.d("Expection", ex.toString());
        }
        return subString;
    }

    @Override
    public int getItemCount() {
        // One row per WardDetail in the reply list.
        return wardDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textview_ward_designation)
        TextView mWardPersonDesigination;

        @BindView(R.id.textview_name_person)
        TextView mwardPersonName;

        @BindView(R.id.representative_design_contact_no_ward)
        TextView mContactNo;

        @BindView(R.id.imageview_image_ward)
        ImageView mwardPersonImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
