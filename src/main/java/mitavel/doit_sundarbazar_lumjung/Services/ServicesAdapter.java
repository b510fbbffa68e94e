/*
 * Binds a list of services to RecyclerView rows, each showing a title and a body rendered from
 * HTML. The adapter keeps the list it was constructed with and refills that same list in place on
 * update, so the caller's list changes too.
 */
package mitavel.doit_sundarbazar_lumjung.Services;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mitavel.doit_sundarbazar_lumjung.R;

import java.util.ArrayList;

public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ViewHolder> {

    Context mContext;
    ArrayList<ServicesModel> servicesModelArrayList;

    public ServicesAdapter(Context mContext, ArrayList<ServicesModel> servicesModelArrayList) {
        this.mContext = mContext;
        this.servicesModelArrayList = servicesModelArrayList;
    }

    /**
     * Clears before adding, so data must be a different list from the one held here, or the result
     * is empty. notifyDataSetChanged then redraws every row.
     */
    public void updateAdapter(ArrayList<ServicesModel> data) {
        servicesModelArrayList.clear();
        servicesModelArrayList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_services, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServicesModel servicesModel = servicesModelArrayList.get(position);
        // fromHtml turns markup in the fetched text into styled text, so a tag such as <b> shows
        // as bold rather than as literal characters.
        holder.titleTextView.setText(Html.fromHtml(servicesModel.title));
        holder.bodyTextView.setText(Html.fromHtml(servicesModel.body));
    }

    @Override
    public int getItemCount() {
        return servicesModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_services_title)
        TextView titleTextView;
        @BindView(R.id.item_services_body)
        TextView bodyTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
