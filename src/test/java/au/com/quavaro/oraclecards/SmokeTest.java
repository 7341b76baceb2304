package au.com.quavaro.oraclecards;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.quavaro.oraclecards.dashboard.DashboardActivity;
import au.com.quavaro.oraclecards.dashboard.dashboardfragment.DashboardFragment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launches() {
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.flDashboard) instanceof DashboardFragment);
    }
}
