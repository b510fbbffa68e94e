package mitavel.doit_sundarbazar_lumjung;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import mitavel.doit_sundarbazar_lumjung.AboutMunicipality.MunicipalityActivity;
import mitavel.doit_sundarbazar_lumjung.OfflineDatabase.DbOpenHelper;
import mitavel.doit_sundarbazar_lumjung.Services.ServicesActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AboutAndServicesTest extends SiteTest {

    @Test
    public void aboutShowsIntroductionRepresentativesStaffAndGis() {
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

        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.title).equals("नगरपालिकाको परिचय"));
        View representative = row(screen.findViewById(R.id.activity_representatives_recyclerview), 0);
        assertEquals("राम गुरुङ", text(representative, R.id.textview_name));
        assertEquals("नगर प्रमुख", text(representative, R.id.textview_designation));
        representative.findViewById(R.id.representative_design_contact_no).performClick();
        assertEquals("tel:9856000001", shadowOf(screen).getNextStartedActivity().getDataString());

        ((ViewPager) screen.findViewById(R.id.activity_tabs_viewpager)).setCurrentItem(3);
        View staff = row(screen.findViewById(R.id.activity_staff_recyclerview), 0);
        assertEquals("आर्थिक प्रशासन शाखा", text(staff, R.id.staff_textview_section));
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.activity_gis_shrot_body).equals("स्रोत नक्सा"));
    }

    @Test
    public void servicesListsEachService() {
        answer("/services-api", """
                [{"title":"जन्म दर्ता","body":"<p>वडा कार्यालयमा</p>"},{"title":"नागरिकता सिफारिस","body":"<p>प्रतिलिपि</p>"}]""");
        ServicesActivity screen = launch(ServicesActivity.class);
        RecyclerView list = screen.findViewById(R.id.activity_other_services_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("नागरिकता सिफारिस", text(row(list, 1), R.id.item_services_title));
        assertEquals("वडा कार्यालयमा", text(row(list, 0), R.id.item_services_body));
    }

    @Test
    public void withoutNetworkAboutAndServicesReadTheLocalDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SQLiteDatabase db = new DbOpenHelper(context).getWritableDatabase();
        insert(db, "introduction", "title", "परिचय (सुरक्षित)", "body", "<p>विवरण</p>");
        insert(db, "representatives", "title", "गीता थापा", "designation", "उपप्रमुख", "phone", "9856000002");
        insert(db, "staff", "title_staff", "हरि अधिकारी", "section_staff", "प्रशासन शाखा", "photo_staff", "");
        insert(db, "services", "title", "घर नक्सा पास", "body", "<p>निवेदन</p>");

        MunicipalityActivity about = launch(MunicipalityActivity.class);
        waitFor(() -> text(about.getWindow().getDecorView(), R.id.title).equals("परिचय (सुरक्षित)"));
        assertEquals("उपप्रमुख", text(row(about.findViewById(R.id.activity_representatives_recyclerview), 0), R.id.textview_designation));
        ((ViewPager) about.findViewById(R.id.activity_tabs_viewpager)).setCurrentItem(2);
        assertEquals("हरि अधिकारी", text(row(about.findViewById(R.id.activity_staff_recyclerview), 0), R.id.staff_textview_name));

        ServicesActivity services = launch(ServicesActivity.class);
        assertEquals("घर नक्सा पास", text(row(services.findViewById(R.id.activity_other_services_recyclerview), 0), R.id.item_services_title));
        waitFor(() -> server.getRequestCount() >= 1);
        settle();
        assertEquals(1, server.getRequestCount()); // only the GIS tab, which has no offline copy
    }

    private static void insert(SQLiteDatabase db, String table, String... columnsAndValues) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        db.insert(table, null, row);
    }
}
