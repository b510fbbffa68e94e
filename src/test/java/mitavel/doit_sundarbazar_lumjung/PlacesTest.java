/*
 * Checks the ward, important-place, emergency and contact screens against replies registered per
 * test on the SiteTest mock site. The tests look at what each screen shows from the JSON, which
 * tel: intent a tap starts, and which markers land on the map. The map helper waits for a screen's
 * map fragment to hand over its GoogleMap so that markers and camera can be read.
 */
package mitavel.doit_sundarbazar_lumjung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import mitavel.doit_sundarbazar_lumjung.EmergencyDetails.EmergencyDetailsActivity;
import mitavel.doit_sundarbazar_lumjung.Map.ContactUs.ContactUsActivity;
import mitavel.doit_sundarbazar_lumjung.Map.ImportantLocations.ImportantLocationsActivity;
import mitavel.doit_sundarbazar_lumjung.Offices.Ward.WardActivity;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

/**
 * Wards, important places, emergency numbers and the contact details.
 */
public class PlacesTest extends SiteTest {

    @Test
    public void wardExpandsAndListsItsOfficials() {
        // The first ward's document is an HTML link and the second has none. Fields the test does
        // not read are left empty.
        answer("/wards-api", """
                [{"ward_id":"1","title_ward":"वडा नं. १","body_ward":"<p>केन्द्र</p>","population":"४,२१०","contact_no":"066400101",
                  "docs_ward":"<a href=\\"http://127.0.0.1:1/w1.pdf\\">वडा प्रोफाइल</a>","image_ward":""},
                 {"ward_id":"2","title_ward":"वडा नं. २","body_ward":"","population":"३,८७५","contact_no":"066400102","docs_ward":"","image_ward":""}]""");
        // Officials are fetched per ward by ward_id, so only ward 2's list is answered. The
        // designation shown comes from the "desgination" key as spelled here.
        answer("/ward-officials-api/2", """
                [{"title_ward":"दिल बहादुर थापा","desgination":"वडा अध्यक्ष","contact_no":"9856000201","image_ward":""}]""");
        WardActivity screen = launch(WardActivity.class);
        RecyclerView wards = screen.findViewById(R.id.activity_ward_recyclerview);
        waitFor(() -> wards.getAdapter().getItemCount() == 2);
        // The document row shows the link's text, not its markup.
        assertEquals("वडा प्रोफाइल", text(row(wards, 0), R.id.item_ward_document));

        View ward = row(wards, 1);
        // Tapping the ward number expands the row, showing its body and details.
        ward.findViewById(R.id.item_ward_number).performClick();
        assertEquals(View.VISIBLE, ward.findViewById(R.id.item_ward_body_linear_layout).getVisibility());
        assertEquals(View.VISIBLE, ward.findViewById(R.id.item_ward_details).getVisibility());
        // View more loads the officials into a nested list, whose adapter appears only once the
        // reply arrives.
        ward.findViewById(R.id.btn_item_view_more).performClick();
        RecyclerView officials = ward.findViewById(R.id.rc_ward_details);
        waitFor(() -> officials.getAdapter() != null);
        View official = row(officials, 0);
        assertEquals("वडा अध्यक्ष", text(official, R.id.textview_ward_designation));
        official.findViewById(R.id.representative_design_contact_no_ward).performClick();
        // The official's number becomes a tel: URI for the dialer, and the ward's own number below
        // does the same.
        assertEquals("tel:9856000201", shadowOf(screen).getNextStartedActivity().getDataString());

        ward.findViewById(R.id.item_ward_contact_number).performClick();
        assertEquals("tel:066400102", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void wardDocumentWithoutAnAddressHasNoData() {
        // This document holds no link, so tapping it finds no address and shows the no-data toast
        // instead of starting anything.
        answer("/wards-api", """
                [{"ward_id":"3","title_ward":"वडा नं. ३","body_ward":"","population":"","contact_no":"","docs_ward":"<p>प्रोफाइल</p>","image_ward":""}]""");
        WardActivity screen = launch(WardActivity.class);
        RecyclerView wards = screen.findViewById(R.id.activity_ward_recyclerview);
        waitFor(() -> wards.getAdapter().getItemCount() == 1);
        row(wards, 0).findViewById(R.id.item_ward_document).performClick();
        assertEquals("डाटा छैन", toast());
    }

    @Test
    public void importantPlacesPutTheChosenCategoryOnTheMap() throws Exception {
        // Both categories are in vocabulary 6, which the screen asks for by query parameter. The
        // first category has two places and the second none.
        answer("/restme/taxonomy_term", """
                [{"tid":"1","vid":"6","name":"स्वास्थ्य संस्था"},{"tid":"2","vid":"6","name":"विद्यालय"}]""");
        answer("/important-places-api/1", """
                [{"title":"नगर अस्पताल","latitude":"28.2110","longitude":"84.4140"},
                 {"title":"स्वास्थ्य चौकी","latitude":"28.1985","longitude":"84.4051"}]""");
        answer("/important-places-api/2", "[]");
        ImportantLocationsActivity screen = launch(ImportantLocationsActivity.class);
        // getMarkers is read once and then polled, so the test relies on this list reflecting
        // markers added later and cleared on the category change.
        List<Marker> markers = map(screen).getMarkers();
        waitFor(() -> markers.size() == 2);
        // The first request recorded is the category load. takeRequest without a timeout blocks
        // until a request exists.
        RecordedRequest categories = server.takeRequest();
        // The value is trimmed before comparison, so whitespace around the sent vid does not
        // matter.
        assertEquals("6", categories.getRequestUrl().queryParameter("parameters[vid]").trim());
        assertEquals("स्वास्थ्य चौकी", markers.get(1).getTitle());
        // The camera centres on the first place, latitude 28.2110.
        assertEquals(28.2110, map(screen).getCameraTarget().latitude, 1e-9);

        ((Spinner) screen.findViewById(R.id.activity_important_locations_spinner)).setSelection(1);
        // Choosing the second category loads /important-places-api/2, whose empty list clears the
        // markers and shows the empty-data toast.
        waitFor(() -> "डेटा खाली".equals(toast()));
        assertTrue(markers.isEmpty());
        // Requests were recorded in order: categories, then the places of category 1, then those
        // of category 2.
        assertEquals("/important-places-api/1", server.takeRequest().getPath());
        assertEquals("/important-places-api/2", server.takeRequest().getPath());
    }

    @Test
    public void emergencyNumberOpensTheDialer() {
        answer("/emergency-numbers-api", "[{\"title\":\"प्रहरी\",\"number\":\"100\"},{\"title\":\"एम्बुलेन्स\",\"number\":\"102\"}]");
        EmergencyDetailsActivity screen = launch(EmergencyDetailsActivity.class);
        ListView list = screen.findViewById(R.id.activity_emergency_details_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Each row reads the title, a newline, then the number, and tapping row 1 dials 102.
        assertEquals("एम्बुलेन्स\n102", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        assertEquals("tel:102", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactUsShowsTheOfficeAndMarksIt() {
        answer("/contact-api", """
                [{"title":"नगर कार्यपालिकाको कार्यालय","address":"वडा नं. १","telephone":"066400100","email":"info@example.org",
                  "latitude":"28.2096","longitude":"84.4123"}]""");
        ContactUsActivity screen = launch(ContactUsActivity.class);
        // The test waits for the email because it fills in only once the contact reply arrives.
        // text() reads through the decor view and trims.
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.activity_contact_us_email).equals("info@example.org"));
        assertEquals("वडा नं. १", text(screen.getWindow().getDecorView(), R.id.activity_contact_us_location));
        Marker office = map(screen).getMarkers().get(0);
        assertEquals(84.4123, office.getPosition().longitude, 1e-9);
        // The marker's position comes from the reply, but its title comes from a string resource,
        // not from the reply's title.
        assertEquals(screen.getString(R.string.ktm_municipality), office.getTitle());

        screen.findViewById(R.id.activity_contact_us_tel_layout).performClick();
        assertEquals("tel:066400100", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    /**
     * getMapAsync may deliver the map later, so the callback stores it in a one-slot array the
     * lambda can write, and waitFor steps the looper until it has.
     */
    private static GoogleMap map(FragmentActivity screen) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        waitFor(() -> map[0] != null);
        return map[0];
    }
}
