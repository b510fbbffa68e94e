/*
 * Opens the budget screen as two tabs, titled budget and plans-projects, backed by the
 * KaryakramActivity and PariyojanaActivity fragments in that order. The toolbar and back handling
 * come from DashboardScreenActivity.
 */
package mitavel.doit_sundarbazar_lumjung.Budget;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import mitavel.doit_sundarbazar_lumjung.Budget.BudgetKaryakram.KaryakramActivity;
import mitavel.doit_sundarbazar_lumjung.Budget.PlanPariyojana.PariyojanaActivity;
import mitavel.doit_sundarbazar_lumjung.Helper.DashboardScreenActivity;
import mitavel.doit_sundarbazar_lumjung.R;

public class BudgetActivity extends DashboardScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTabs(new Fragment[]{new KaryakramActivity(), new PariyojanaActivity()}, R.string.budget, R.string.plans_projects);
    }
}
