/*
 * Opens the news-and-events screen with a single news tab. It uses the shared tab layout, so the
 * screen keeps the dashboard toolbar and back handling.
 */
package mitavel.doit_sundarbazar_lumjung.NewsEvents;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import mitavel.doit_sundarbazar_lumjung.Helper.DashboardScreenActivity;
import mitavel.doit_sundarbazar_lumjung.NewsEvents.News.NewsActivity;
import mitavel.doit_sundarbazar_lumjung.R;

public class NewsEventsActivity extends DashboardScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTabs(new Fragment[]{new NewsActivity()}, R.string.news);
    }
}
