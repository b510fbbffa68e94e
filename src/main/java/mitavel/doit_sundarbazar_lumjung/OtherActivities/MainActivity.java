/*
 * Builds the dashboard: nine tiles in a three-column grid, each carrying a string id from "1" to
 * "9" that DashboardAdapter receives with it. An options menu opens the FAQ or the contact screen.
 * The toolbar is set up here without an up button, and opening either menu screen finishes this
 * activity.
 */
package mitavel.doit_sundarbazar_lumjung.OtherActivities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import mitavel.doit_sundarbazar_lumjung.Dashboard.DashboardAdapter;
import mitavel.doit_sundarbazar_lumjung.Dashboard.DashboardObject;
import mitavel.doit_sundarbazar_lumjung.FAQ.FAQActivity;
import mitavel.doit_sundarbazar_lumjung.Map.ContactUs.ContactUsActivity;
import mitavel.doit_sundarbazar_lumjung.R;

import java.util.ArrayList;

/**
 * The dashboard: a tile for each screen, and a menu with the FAQ and the contact details.
 */
public class MainActivity extends AppCompatActivity {

    @BindView(R.id.activity_main_recyclerview)
    RecyclerView recyclerView;

    /**
     * Filled in onCreate before the adapter is built; nine tiles in three columns make three rows.
     */
    ArrayList<DashboardObject> dashboardObjectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.activity_main_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // No up button is enabled here, unlike DashboardScreenActivity's setToolbar, so back from
        // the dashboard uses the default behaviour.
        setSupportActionBar(toolbar);

        // Each positionID is a string, unique per tile, and is handed to DashboardAdapter along
        // with the tile's name and icon.
        dashboardObjectList.add(new DashboardObject(getString(R.string.about_municipality), R.drawable.ic_about, "1"));
        dashboardObjectList.add(new DashboardObject(getString(R.string.services), R.drawable.ic_services, "2"));
        dashboardObjectList.add(new DashboardObject(getString(R.string.budget), R.drawable.ic_budget, "3"));
        dashboardObjectList.add(new DashboardObject(getString(R.string.news), R.drawable.ic_news, "4"));
        dashboardObjectList.add(new DashboardObject(getString(R.string.suggestions), R.drawable.ic_suggestions, "5"));
        dashboardObjectList.add(new DashboardObject(getString(R.string.report_problem), R.drawable.ic_problem, "6"));
        dashboardObjectList.add(new DashboardObject(getString(R.string.wards), R.drawable.ic_ward, "7"));
        dashboardObjectList.add(new DashboardObject(getString(R.string.important_places), R.drawable.ic_places, "8"));
        dashboardObjectList.add(new DashboardObject(getString(R.string.emergency_numbers), R.drawable.ic_emergency, "9"));

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new DashboardAdapter(this, dashboardObjectList));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_main_faq) {
            startActivity(new Intent(this, FAQActivity.class));
            // finish() takes the dashboard off the back stack. Screens built on
            // DashboardScreenActivity start a fresh one on back rather than returning to this
            // instance.
            finish();
            return true;
        } else if (item.getItemId() == R.id.menu_main_contact_us) {
            startActivity(new Intent(this, ContactUsActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
