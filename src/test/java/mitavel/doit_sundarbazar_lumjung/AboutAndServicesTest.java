/*
 * Drives the municipality screen and the services screen in Robolectric against canned answers for
 * their endpoints, and checks what each tab and list shows. Each test registers its answers,
 * launches a screen, then waits on a view's text or on the server's request count, because the
 * lists fill in only after their answers come back. Request counts follow which tab pages exist:
 * two when the screen opens, and four once the pager has built its last two pages. The offline
 * test first fetches everything while online, then removes the network and expects the stored
 * copies to be shown.
 */
package mitavel.doit_sundarbazar_lumjung;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import mitavel.doit_sundarbazar_lumjung.AboutMunicipality.MunicipalityActivity;
import mitavel.doit_sundarbazar_lumjung.Services.ServicesActivity;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AboutAndServicesTest extends SiteTest {

    @Test
    public void aboutShowsIntroductionRepresentativesStaffAndGis() {
        // Four endpoints answer here, matching the four tabs whose count is asserted below.
        answer("/introduction-api", "[{\"title\":\"नगरपालिकाको परिचय\",\"body\":\"<p>दस वडा</p>\"}]");
        answer("/elected-officials-api", """
                [{"title":"राम गुरुङ","designation":"नगर प्रमुख","phone":"9856000001","email":"pramukh@example.org",
                  "photo":"<img src=\\"http://127.0.0.1:1/pramukh.png\\" />"}]""");
        answer("/staff-api", """
                [{"title_staff":"सरिता श्रेष्ठ","designation_staff":"लेखा अधिकृत","phone_staff":"9856000012",
                  "email_staff":"lekha@example.org","section_staff":"आर्थिक प्रशासन शाखा","photo_staff":""}]""");
        answer("/resource-map-api", "[{\"title_map\":\"स्रोत नक्सा\",\"body_map\":\"<p>वन</p>\"}]");
        MunicipalityActivity screen = launch(MunicipalityActivity.class);
        assertEquals(4, ((TabLayout) screen.findViewById(R.id.activity_tabs_tablayout)).getTabCount());

        // The introduction text arrives asynchronously, so the test waits for it rather than
        // asserting at once.
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.title).equals("नगरपालिकाको परिचय"));
        View representative = row(screen.findViewById(R.id.activity_representatives_recyclerview), 0);
        assertEquals("राम गुरुङ", text(representative, R.id.textview_name));
        assertEquals("नगर प्रमुख", text(representative, R.id.textview_designation));
        // Tapping the contact number must start an activity whose data is a tel: URI built from
        // the phone field, so 9856000001 becomes tel:9856000001.
        representative.findViewById(R.id.representative_design_contact_no).performClick();
        assertEquals("tel:9856000001", shadowOf(screen).getNextStartedActivity().getDataString());

        ((ViewPager) screen.findViewById(R.id.activity_tabs_viewpager)).setCurrentItem(3);
        // After the pager moves to its last page, the staff row shows the section_staff value in
        // its section view.
        View staff = row(screen.findViewById(R.id.activity_staff_recyclerview), 0);
        assertEquals("आर्थिक प्रशासन शाखा", text(staff, R.id.staff_textview_section));
        // The view with this id is expected to show the map entry's title_map, not its body_map.
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.activity_gis_shrot_body).equals("स्रोत नक्सा"));
    }

    @Test
    public void leavingTheAboutTabsBeforeTheirRequestsFailIsQuiet() {
        // The latch is released only after destroy, so the tab requests fail after the screen is
        // gone. The test has no assertion and fails only if handling those late failures throws.
        CountDownLatch left = dropRequestsOnceReleased();
        ActivityController<MunicipalityActivity> about = Robolectric.buildActivity(MunicipalityActivity.class).setup();
        ((ViewPager) about.get().findViewById(R.id.activity_tabs_viewpager)).setCurrentItem(3, false);
        about.pause().stop().destroy();
        left.countDown();
        // Four requests: the two opening pages plus the two built when the pager jumps to its last
        // page.
        waitFor(() -> server.getRequestCount() == 4);
        settle();
    }

    @Test
    public void servicesListsEachService() {
        answer("/services-api", """
                [{"title":"जन्म दर्ता","body":"<p>वडा कार्यालयमा</p>"},{"title":"नागरिकता सिफारिस","body":"<p>प्रतिलिपि</p>"}]""");
        ServicesActivity screen = launch(ServicesActivity.class);
        RecyclerView list = screen.findViewById(R.id.activity_other_services_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("नागरिकता सिफारिस", text(row(list, 1), R.id.item_services_title));
        // The body HTML is shown as plain text, so <p>वडा कार्यालयमा</p> appears without its tags,
        // and row 0 is the first entry, so the fetched order is kept.
        assertEquals("वडा कार्यालयमा", text(row(list, 0), R.id.item_services_body));
    }

    @Test
    public void withoutNetworkAboutAndServicesShowWhatTheyLastFetched() {
        answer("/introduction-api", "[{\"title\":\"नगरपालिकाको परिचय\",\"body\":\"<p>दस वडा</p>\"}]");
        answer("/elected-officials-api", """
                [{"title":"राम गुरुङ","designation":"नगर प्रमुख","phone":"9856000001"},
                 {"title":"गीता थापा","designation":"उपप्रमुख","phone":"9856000002"}]""");
        answer("/staff-api", "[{\"title_staff\":\"हरि अधिकारी\",\"section_staff\":\"प्रशासन शाखा\",\"photo_staff\":\"\"}]");
        answer("/services-api", "[{\"title\":\"घर नक्सा पास\",\"body\":\"<p>निवेदन</p>\"}]");
        MunicipalityActivity online = launch(MunicipalityActivity.class);
        // Opening the screen fetches only the first two tabs; moving to page 2 builds the
        // remaining pages and raises the count to four.
        waitFor(() -> server.getRequestCount() == 2);
        ((ViewPager) online.findViewById(R.id.activity_tabs_viewpager)).setCurrentItem(2, false);
        waitFor(() -> server.getRequestCount() == 4);
        launch(ServicesActivity.class);
        // Services adds the fifth request. settle lets all five answers be handled before the
        // network goes away, so each screen has something stored.
        waitFor(() -> server.getRequestCount() == 5);
        settle();

        Context context = RuntimeEnvironment.getApplication();
        // A null active network is how the screens are made to see no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MunicipalityActivity about = launch(MunicipalityActivity.class);
        View page = about.getWindow().getDecorView();
        assertEquals("नगरपालिकाको परिचय", text(page, R.id.title));
        // Offline, the introduction body reaches the WebView as the raw stored HTML, tags
        // included.
        assertEquals("<p>दस वडा</p>", shadowOf((WebView) page.findViewById(R.id.details)).getLastLoadDataWithBaseURL().data);
        ViewPager tabs = about.findViewById(R.id.activity_tabs_viewpager);
        // Jumping to the last page builds the staff list from its stored copy.
        tabs.setCurrentItem(3, false);
        assertEquals("हरि अधिकारी", text(row(about.findViewById(R.id.activity_staff_recyclerview), 0), R.id.staff_textview_name));
        tabs.setCurrentItem(1, false);
        RecyclerView representatives = about.findViewById(R.id.activity_representatives_recyclerview);
        // Both stored representatives come back, in their fetched order.
        assertEquals(2, representatives.getAdapter().getItemCount());
        assertEquals("उपप्रमुख", text(row(representatives, 1), R.id.textview_designation));

        ServicesActivity services = launch(ServicesActivity.class);
        assertEquals("घर नक्सा पास", text(row(services.findViewById(R.id.activity_other_services_recyclerview), 0), R.id.item_services_title));
        // settle first, so that any late request is counted before the total is checked.
        settle();
        assertEquals(6, server.getRequestCount()); // offline, only the GIS tab, which has no offline copy
    }
}
