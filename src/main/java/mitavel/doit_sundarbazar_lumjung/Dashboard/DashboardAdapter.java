/*
 * Fills the home screen list with one card per DashboardObject, showing its name and image
 * resource. A tap on a card opens the section that matches the object's positionID. The adapter
 * holds the host Activity rather than a plain context, so the same object can start the next
 * screen and then finish itself.
 */
package mitavel.doit_sundarbazar_lumjung.Dashboard;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mitavel.doit_sundarbazar_lumjung.AboutMunicipality.MunicipalityActivity;
import mitavel.doit_sundarbazar_lumjung.Budget.BudgetActivity;
import mitavel.doit_sundarbazar_lumjung.EmergencyDetails.EmergencyDetailsActivity;
import mitavel.doit_sundarbazar_lumjung.Map.ImportantLocations.ImportantLocationsActivity;
import mitavel.doit_sundarbazar_lumjung.NewsEvents.NewsEventsActivity;
import mitavel.doit_sundarbazar_lumjung.Offices.Ward.WardActivity;
import mitavel.doit_sundarbazar_lumjung.R;
import mitavel.doit_sundarbazar_lumjung.Services.ServicesActivity;
import mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Problem.ReportProblemActivity;
import mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Suggestions.SuggestionsActivity;

import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {

    /**
     * Read at bind and click time. It is not copied, so changes made by the caller show up after a
     * data refresh.
     */
    List<DashboardObject> dashboardObjectList;
    /**
     * Must be an Activity, because finish is called on it after each navigation.
     */
    Activity mContext;

    public DashboardAdapter(Activity mContext, List<DashboardObject> dashboardObjectList){
        this.mContext = mContext;
        this.dashboardObjectList = dashboardObjectList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the RecyclerView can add the card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dashboard,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DashboardAdapter.ViewHolder holder, int position) {
        // getImage must return a drawable resource id, since it goes straight to setImageResource.
        holder.mDashboardTextView.setText(dashboardObjectList.get(position).getName());
        holder.mDashboardImageView.setImageResource(dashboardObjectList.get(position).getImage());

        // The click uses the position captured at bind time to read the object again when tapped.
        holder.cardView.setOnClickListener(v -> {
            // Each positionID from "1" to "9" is tested with == against a string literal, in
            // order. The first match starts its screen; for example "3" opens the budget screen. A
            // value that matches none of the nine literals does nothing.
            if (dashboardObjectList.get(position).getPositionID() == "1"){
                mContext.startActivity(new Intent(mContext, MunicipalityActivity.class));
                // Finishing the host removes the dashboard from the back stack, so Back from the
                // new screen does not return to it.
                mContext.finish();
            } else if (dashboardObjectList.get(position).getPositionID() == "2"){
                mContext.startActivity(new Intent(mContext, ServicesActivity.class));
                mContext.finish();
            } else if (dashboardObjectList.get(position).getPositionID() == "3"){
                mContext.startActivity(new Intent(mContext, BudgetActivity.class));
                mContext.finish();
            } else if (dashboardObjectList.get(position).getPositionID() == "4"){
                mContext.startActivity(new Intent(mContext, NewsEventsActivity.class));
                mContext.finish();
            } else if (dashboardObjectList.get(position).getPositionID() == "5"){
                mContext.startActivity(new Intent(mContext, SuggestionsActivity.class));
                mContext.finish();
            } else if (dashboardObjectList.get(position).getPositionID() == "6"){
                mContext.startActivity(new Intent(mContext, ReportProblemActivity.class));
                mContext.finish();
            } else if (dashboardObjectList.get(position).getPositionID() == "7"){
                mContext. startActivity(new Intent(mContext, WardActivity.class));
                mContext.finish();
            } else if (dashboardObjectList.get(position).getPositionID() == "8"){
                mContext.startActivity(new Intent(mContext, ImportantLocationsActivity.class));
                mContext.finish();
            } else if (dashboardObjectList.get(position).getPositionID() == "9"){
                mContext.startActivity(new Intent(mContext, EmergencyDetailsActivity.class));
                // The last branch has no else, so other IDs leave the dashboard open and
                // unchanged.
                mContext.finish();
            }
        });
    }


    @Override
    public int getItemCount() {
        // One card per object, and an empty list shows no cards.
        return dashboardObjectList.size();
    }

    /**
     * Holds the image, label and card of one dashboard entry, bound by ButterKnife from the item
     * layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_dashboard_imageview)
        ImageView mDashboardImageView;
        @BindView(R.id.item_dashboard_textview)
        TextView mDashboardTextView;
        @BindView(R.id.item_dashboard_cardview)
        CardView cardView;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
