/*
 * Binds representative records to card rows. Each row shows the name, designation, phone and
 * email, loads a photo through Glide, and opens the dialer with the phone number when the number
 * is tapped. The photo field is read as text, and parseImageUrl cuts the first http address out of
 * it before Glide loads it. The adapter works on the list object it is given, and updateAdapter
 * refills that same list in place before asking RecyclerView to redraw.
 */
package mitavel.doit_sundarbazar_lumjung.AboutMunicipality.Representatives;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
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
import com.google.gson.Gson;

import mitavel.doit_sundarbazar_lumjung.R;

import java.util.ArrayList;

public class RepresentativesAdapter extends RecyclerView.Adapter<RepresentativesAdapter.ViewHolder> {

    Context mContext;
    ArrayList<RepresentativesModel> representativeArrayList ;

    public RepresentativesAdapter(Context mContext, ArrayList<RepresentativesModel> representativeArrayList) {
        this.mContext = mContext;
        this.representativeArrayList = representativeArrayList;
    }

    /**
     * Clears before copying, so the argument must be a different list from the one held here;
     * passing the held list itself would leave it empty. notifyDataSetChanged rebinds every row
     * instead of animating changes.
     */
    public void updateAdapter(ArrayList<RepresentativesModel> representativesModelArrayList) {
        this.representativeArrayList.clear();
        this.representativeArrayList.addAll(representativesModelArrayList);

        Log.d("sdffsdf1", String.valueOf(representativeArrayList.size()));
        Log.d("sdffsdf2", new Gson().toJson(representativesModelArrayList));
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_representative_design, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RepresentativesAdapter.ViewHolder holder, int position) {

        // Views that scroll off are then discarded instead of being put back in the pool and
        // reused for other positions.
        holder.setIsRecyclable(false);

        final RepresentativesModel representativesModel = representativeArrayList.get(position);
        Log.d("representative_response", String.valueOf(representativeArrayList.size()));
        parseImageUrl(position);
        holder.nameTextView.setText(representativesModel.title);
        holder.positionTextView.setText(representativesModel.designation);
        holder.contactNoTextView.setText(representativesModel.phone);
        holder.emailTextView.setText(representativesModel.email);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        requestOptions.placeholder(R.drawable.ic_persons_blue);
        requestOptions.error(R.drawable.ic_persons_blue);


        // parseImageUrl may return null. Glide then shows ic_persons_blue, which is both the
        // placeholder and the error image.
        Glide.with(mContext).load(parseImageUrl(position))
                .apply(requestOptions)
                .into(holder.imageView);

        holder.contactNoTextView.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
            // ACTION_DIAL only fills in the number and needs no call permission.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("tel:" + representativesModel.phone));
            mContext.startActivity(intent);
        });

    }

    // Extracts the first http URL from the photo field, ending at the next double quote.
    private String parseImageUrl(int i) {

        // Stays null unless both an http prefix and a closing quote are found.
        String imageUrl = null;
        String string = String.valueOf(representativeArrayList.get(i).getPhoto());
        try {

            string = string.substring(string.indexOf("http"));
            int endIndex = string.indexOf("\"");
            if (endIndex != -1) {
                imageUrl = string.substring(0, endIndex);

            }
            Log.d("ImageUrlAfterParse", "pos = " + i + " " + imageUrl);

        } catch (Exception e) {
            Log.d("Expection", e.toString());

        }
        return imageUrl;
    }


    @Override
    public int getItemCount() {
        return representativeArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageview_image)
        ImageView imageView;

        @BindView(R.id.textview_name)
        TextView nameTextView;

        @BindView(R.id.textview_wardno)
        TextView wardNoTextView;

        @BindView(R.id.textview_designation)
        TextView positionTextView;

        @BindView(R.id.representative_design_contact_no)
        TextView contactNoTextView;

        @BindView(R.id.textview_email_address)
        TextView emailTextView;

        @BindView(R.id.item_representative_design_cardview)
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
