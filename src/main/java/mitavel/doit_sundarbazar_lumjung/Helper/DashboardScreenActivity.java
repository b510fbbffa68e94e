/*
 * Gives each dashboard screen a shared base. A subclass either sets its own layout and then calls
 * setToolbar, or calls showTabs, which sets a layout itself. The up button and the back key both
 * go through onBackPressed, so the two behave the same way.
 */
package mitavel.doit_sundarbazar_lumjung.Helper;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import mitavel.doit_sundarbazar_lumjung.OtherActivities.MainActivity;
import mitavel.doit_sundarbazar_lumjung.R;

/**
 * A screen that the dashboard opens: its toolbar has an up button, and back returns to the
 * dashboard.
 */
public abstract class DashboardScreenActivity extends AppCompatActivity {

    /**
     * The layout must already be set, because the toolbar is looked up by id in it.
     */
    protected void setToolbar(int toolbarId) {
        Toolbar toolbar = findViewById(toolbarId);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Shows the fragments as tabs under the toolbar, each with its title.
     */
    protected void showTabs(Fragment[] fragments, int... titles) {
        // Replaces any layout set earlier, so a subclass that calls showTabs needs no
        // setContentView of its own.
        setContentView(R.layout.activity_tabs);
        setToolbar(R.id.activity_tabs_toolbar);

        ViewPager viewPager = findViewById(R.id.activity_tabs_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // titles needs at least as many entries as fragments; with three fragments and two
                // titles, the third tab's lookup throws.
                return getString(titles[position]);
            }
        });
        TabLayout tabLayout = findViewById(R.id.activity_tabs_tablayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Starts the dashboard and finishes this screen instead of popping the back stack, so back
        // reaches the dashboard whatever screen came before.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
