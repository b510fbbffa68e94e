/*
 * Opens the about-municipality screen as four tabs: introduction, representatives, staff and GIS.
 * Each tab is a fragment paired with its title string. The toolbar, the up button and the return
 * to the dashboard all come from DashboardScreenActivity.
 */
package mitavel.doit_sundarbazar_lumjung.AboutMunicipality;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import mitavel.doit_sundarbazar_lumjung.AboutMunicipality.GIS_Shrot.GIS_Shrot_Activity;
import mitavel.doit_sundarbazar_lumjung.AboutMunicipality.Introduction.IntroductionActivity;
import mitavel.doit_sundarbazar_lumjung.AboutMunicipality.Representatives.RepresentativesActivity;
import mitavel.doit_sundarbazar_lumjung.AboutMunicipality.Staff.StaffActivity;
import mitavel.doit_sundarbazar_lumjung.Helper.DashboardScreenActivity;
import mitavel.doit_sundarbazar_lumjung.R;

public class MunicipalityActivity extends DashboardScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments and titles are paired by index, so both lists must keep the same order and
        // length.
        showTabs(new Fragment[]{new IntroductionActivity(), new RepresentativesActivity(), new StaffActivity(), new GIS_Shrot_Activity()},
                R.string.introduction, R.string.representatives, R.string.staff, R.string.gis);
    }
}
