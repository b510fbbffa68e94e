/*
 * Checks the dashboard grid's navigation: each of the nine tiles opens one screen and finishes the
 * dashboard, back from every screen returns to it, and the menu opens the FAQ and contact screens.
 * SCREENS lists the tile targets in grid order, so tile i must open SCREENS[i]. A fresh dashboard
 * is built for each tile, because a tile tap finishes the one it came from.
 */
package mitavel.doit_sundarbazar_lumjung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import mitavel.doit_sundarbazar_lumjung.AboutMunicipality.MunicipalityActivity;
import mitavel.doit_sundarbazar_lumjung.Budget.BudgetActivity;
import mitavel.doit_sundarbazar_lumjung.EmergencyDetails.EmergencyDetailsActivity;
import mitavel.doit_sundarbazar_lumjung.FAQ.FAQActivity;
import mitavel.doit_sundarbazar_lumjung.Map.ContactUs.ContactUsActivity;
import mitavel.doit_sundarbazar_lumjung.Map.ImportantLocations.ImportantLocationsActivity;
import mitavel.doit_sundarbazar_lumjung.NewsEvents.NewsEventsActivity;
import mitavel.doit_sundarbazar_lumjung.Offices.Ward.WardActivity;
import mitavel.doit_sundarbazar_lumjung.OtherActivities.MainActivity;
import mitavel.doit_sundarbazar_lumjung.Services.ServicesActivity;
import mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Problem.ReportProblemActivity;
import mitavel.doit_sundarbazar_lumjung.Suggestions_Problems.Suggestions.SuggestionsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class DashboardTest extends SiteTest {

    /**
     * The order must match the grid's tile order, because tiles are matched to entries by index.
     */
    private static final Class<?>[] SCREENS = {MunicipalityActivity.class, ServicesActivity.class,
            BudgetActivity.class, NewsEventsActivity.class, SuggestionsActivity.class, ReportProblemActivity.class,
            WardActivity.class, ImportantLocationsActivity.class, EmergencyDetailsActivity.class};

    @Test
    public void eachTileOpensItsScreenAndFinishesTheDashboard() {
        for (int tile = 0; tile < SCREENS.length; tile++) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView grid = main.findViewById(R.id.activity_main_recyclerview);
            // All nine tiles must be laid out as child views, or getChildAt would miss some of
            // them.
            assertEquals(9, grid.getChildCount());

            grid.getChildAt(tile).findViewById(R.id.item_dashboard_cardview).performClick();

            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(SCREENS[tile].getName(), started.getComponent().getClassName());
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void backFromEachScreenReturnsToTheDashboard() {
        List<Class<?>> screens = new ArrayList<>(Arrays.asList(SCREENS));
        // FAQ and contact us are reached from the menu rather than from a tile, but back from them
        // also leads to the dashboard.
        screens.add(FAQActivity.class);
        screens.add(ContactUsActivity.class);
        for (Class<?> screen : screens) {
            Activity activity = launch(screen.asSubclass(Activity.class));
            // Back must start the dashboard and finish the current screen.
            activity.onBackPressed();
            assertEquals(MainActivity.class.getName(), started(activity));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void menuOpensFaqAndContactUs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu selection is simulated with a RoboMenuItem that carries only the item id.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_main_faq));
        assertEquals(FAQActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A new dashboard is built for the second item, so its started intent is read on its own.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_main_contact_us));
        assertEquals(ContactUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
