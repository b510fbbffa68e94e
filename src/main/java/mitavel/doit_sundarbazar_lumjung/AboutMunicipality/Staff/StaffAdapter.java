/*
 * Binds StaffModel rows to item_staff cards. The constructor keeps the caller's list object, and
 * updateAdapter refills that same object in place. Each bind fills the five text fields and loads
 * the photo with Glide from a URL cut out of the photo field by parseImageUrl. It also makes the
 * phone number open the dialer.
 */
package mitavel.doit_sundarbazar_lumjung.AboutMunicipality.Staff;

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

import mitavel.doit_sundarbazar_lumjung.R;

import java.util.ArrayList;

public class StaffAdapter extends RecyclerView.Adapter<StaffAdapter.ViewHolder> {

    Context mContext;
    ArrayList<StaffModel> staffModelArrayList;

    public StaffAdapter(Context mContext, ArrayList<StaffModel> staffModelArrayList) {
        this.mContext = mContext;
        this.staffModelArrayList = staffModelArrayList;
    }

    /**
     * The list is cleared before newList is added, so newList must be a different object from the
     * held list or the result is empty. StaffActivity passes the reply list, which is a different
     * object.
     */
    public void updateAdapter(ArrayList<StaffModel> newList) {
        staffModelArrayList.clear();
        staffModelArrayList.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_staff, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        StaffModel staffModel = staffModelArrayList.get(position);
        Log.d("representative_response", String.valueOf(staffModelArrayList.size()));

        // This value is only logged; the URL used for loading comes from parseImageUrl.
        String urlParse = String.valueOf(staffModelArrayList.get(position).getPhoto_staff());
        Log.d("ImageUrlAfterParse==" + position, urlParse);



        // The result is discarded here and the call only logs; the Glide call below calls
        // parseImageUrl again for the value.
        parseImageUrl(position);
        // A holder marked this way is not returned to the recycle pool, so each bound row keeps
        // its own views and loaded image.
        holder.setIsRecyclable(false);



        holder.staffnameTextView.setText(staffModelArrayList.get(position).title_staff);
        holder.staffpositionTextView.setText(staffModelArrayList.get(position).designation_staff);
        holder.staffcontactNoTextView.setText(staffModelArrayList.get(position).phone_staff);
        holder.staffemailTextView.setText(staffModelArrayList.get(position).email_staff);
        holder.staffSectionTextView.setText(staffModelArrayList.get(position).section_staff);


        // The same person icon shows while loading and when loading fails. That includes the case
        // where parseImageUrl returns null.
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.drawable.ic_persons_blue)
                .error(R.drawable.ic_persons_blue);
        Glide.with(mContext).load(parseImageUrl(position)).apply(options).into(holder.staffImage);

        // The lambda captures the bound position and reads the list again at click time, so it
        // dials whatever row is at that index then.
        holder.staffcontactNoTextView.setOnClickListener(v -> {
            Intent staff_intent = new Intent(Intent.ACTION_DIAL);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not an Activity.
            staff_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            // ACTION_DIAL only fills in the dialer; the user still places the call.
            staff_intent.setData(Uri.parse("tel:" + staffModelArrayList.get(position).phone_staff));
            mContext.startActivity(staff_intent);

        });
    }

    // Extracts the quoted image URL embedded in the photo field
    private String parseImageUrl(int pos) {
        String urlParse = String.valueOf(staffModelArrayList.get(pos).getPhoto_staff());
        String urlINSide = null;
        try {
            String url1 = urlParse.substring(urlParse.indexOf("http"));
            int endIndex = url1.indexOf("\"");
            if (endIndex != -1)  {
                urlINSide = url1.substring(0, endIndex);
            }
            Log.d("ImageUrlAfterParse", "pos = " + pos + " " + urlINSide);
        } catch (Exception ex) {
            Log.d("Expection", ex.toString());
        }

        return urlINSide;
    }

    @Override
    public int getItemCount() {
        return staffModelArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.staff_imageview_image)
        ImageView staffImage;

        @BindView(R.id.staff_textview_name)
        TextView staffnameTextView;

        @BindView(R.id.staff_textview_designation)
        TextView staffpositionTextView;

        @BindView(R.id.staff_design_contact_no)
        TextView staffcontactNoTextView;

        @BindView(R.id.staff_textview_email_address)
        TextView staffemailTextView;

        @BindView(R.id.staff_textview_section)
        TextView staffSectionTextView;

        @BindView(R.id.item_staff_design_cardview)
        CardView staffcardView;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the annotated fields from this item view, so each field is set
            // before any bind uses it.
            ButterKnife.bind(this, itemView);
        }
    }
}
