package au.com.quavaro.oraclecards.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.base.BaseActivity;
import au.com.quavaro.oraclecards.dashboard.dashboardfragment.DashboardFragment;
import au.com.quavaro.oraclecards.savedCardList.SavedCardListActivity;

/**
 * The launcher: holds the dashboard fragment and hands it the purchases the billing helper owns.
 * A recorded purchase reopens it with CLEAR_TOP, and the deck list is then loaded again.
 */
public class DashboardActivity extends BaseActivity {
    private DashboardFragment dashboardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        dashboardFragment = new DashboardFragment();
        // Purchases are read once here; later changes reach the fragment only through onNewIntent.
        dashboardFragment.setArguments(this, mHelper.getOwnedPurchases(), dashboardFragment);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.flDashboard, dashboardFragment)
                .commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reached when a recorded purchase brings the activity back with CLEAR_TOP; reloads the
        // decks with the current purchases.
        dashboardFragment.callWs(mHelper.getOwnedPurchases());
    }

    public void onClickSavedReadings(View view) {
        startActivitywithFadeInOutAnimation(new Intent(this, SavedCardListActivity.class), false);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the press first; only a press it does not consume closes the screen.
        if (!dashboardFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
