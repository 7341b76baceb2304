/*
 * Runs DashboardActivity end to end under Robolectric against the deck data TestSupport provides.
 * The tests cover seven decks paged six at a time, the see-all grid, a purchase made from the
 * spread screen and delivered back to the running dashboard, and the offline alert. Each screen
 * after the dashboard is started from the Intent its predecessor recorded. The purchase test
 * counts Volley dispatchers to show that the whole path kept using the queue the deck list
 * created.
 */
package au.com.quavaro.oraclecards.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.TestSupport;
import au.com.quavaro.oraclecards.cardspread.CardSpreadActivity;
import au.com.quavaro.oraclecards.product.ProductActivity;
import au.com.quavaro.oraclecards.dashboard.dashboardfragment.DashboardFragment;
import au.com.quavaro.oraclecards.util.IabHelper;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() {
        // Each test begins with the billing helper reset.
        IabHelper.resetForTest();
    }

    @Test
    public void launchListsTheDecksOnPagesOfSixWithTheIndicator() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must point at the dashboard.
        assertEquals(DashboardActivity.class.getName(), launcher.getComponent().getClassName());
        DashboardActivity dashboard = TestSupport.launchDashboard();
        // The dashboard's content is a fragment placed in flDashboard.
        Fragment dashboardFragment = dashboard.getSupportFragmentManager().findFragmentById(R.id.flDashboard);
        assertTrue(dashboardFragment instanceof DashboardFragment);

        ViewPager pager = dashboard.findViewById(R.id.pager);
        // Seven decks at six per page give two pages.
        assertEquals(2, pager.getAdapter().getCount());
        // The pages are built as children of the dashboard fragment.
        assertSame(dashboardFragment, ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getParentFragment());
        assertEquals(6, TestSupport.dashboardPage(dashboard, R.id.pager, 0).getAdapter().getCount());
        GridView second = TestSupport.dashboardPage(dashboard, R.id.pager, 1);
        // The second page holds the seventh deck on its own.
        assertEquals(1, second.getAdapter().getCount());
        TextView name = second.getAdapter().getView(0, null, second).findViewById(R.id.grid_item_label);
        assertEquals("Crystal Heart Oracle", name.getText().toString());
        // Page numbers in the description start at 1.
        assertEquals("Page 1 of 2", dashboard.findViewById(R.id.pageIndicator).getContentDescription());

        // With nothing purchased, the purchased section is hidden and a message is shown in its
        // place.
        assertEquals(View.GONE, dashboard.findViewById(R.id.LLPurchased).getVisibility());
        TextView purchased = dashboard.findViewById(R.id.tvPurchased);
        assertEquals(View.VISIBLE, purchased.getVisibility());
        assertEquals(dashboard.getString(R.string.tvMsgPurchased), purchased.getText().toString());
    }

    @Test
    public void seeAllOpensTheGridOfAllDecksAndBackClosesIt() {
        DashboardActivity dashboard = TestSupport.launchDashboard();
        ((Button) dashboard.findViewById(R.id.btnSeeAllBuyNew)).performClick();
        // The grid does not open immediately, so the test polls for it.
        TestSupport.waitUntil("the see-all grid", () -> dashboard.findViewById(R.id.grid_view) != null);

        assertEquals(dashboard.getString(R.string.tvBuyNow), ((TextView) dashboard.findViewById(R.id.tvHeaderTitle)).getText().toString());
        // All seven decks appear in one grid rather than in pages.
        assertEquals(7, ((GridView) dashboard.findViewById(R.id.grid_view)).getAdapter().getCount());

        dashboard.onBackPressed();
        TestSupport.waitUntil("the grid to close", () -> dashboard.findViewById(R.id.grid_view) == null);
        // Back closes only the grid and leaves the activity running.
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void aRecordedPurchaseBringsBackTheDashboardWithTheDeckPurchased() {
        // Started before the activity is built, so its first deck request gets an answer.
        TestSupport.startWebService();
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        // The adapter is set only after the deck list response has been handled.
        TestSupport.waitUntil("the deck list", () -> ((ViewPager) controller.get().findViewById(R.id.pager)).getAdapter() != null);
        // Counted once the deck list has loaded, so any later request has to reuse that queue to
        // keep the count.
        long dispatchers = TestSupport.volleyDispatchers();
        ProductActivity product = TestSupport.start(ProductActivity.class, TestSupport.tapDeck(controller.get(), R.id.pager, 0));
        TestSupport.click(product.getWindow().getDecorView(), product.getString(R.string.start_reading));
        CardSpreadActivity spreads = TestSupport.start(CardSpreadActivity.class, TestSupport.started(product));

        // Called before the buy tap below, so that tap's purchase flow is the one affected.
        IabHelper.payNextFlowForTest();
        spreads.findViewById(R.id.btnBuyFullApp).performClick();
        Intent back = TestSupport.started(spreads);
        assertEquals(DashboardActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP lets the existing dashboard be reused and clears the screens above it.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Delivers the Intent to the running dashboard, as the system would for CLEAR_TOP, instead
        // of building a new one.
        controller.newIntent(back);
        ViewPager purchased = controller.get().findViewById(R.id.pagerPurchase);
        // The reload is asynchronous; the purchased pager gets its one deck when the reload
        // completes.
        TestSupport.waitUntil("the purchased deck", () -> purchased.getAdapter() != null && purchased.getAdapter().getCount() == 1);
        GridView grid = TestSupport.dashboardPage(controller.get(), R.id.pagerPurchase, 0);
        TextView name = grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_item_label);
        assertEquals("Tides Of The Heart Oracle", name.getText().toString());
        // The main pager drops to one page: seven decks less the purchased one leave six, which is
        // one page's worth.
        assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.pager)).getAdapter().getCount());
        // The spreads, the transaction and the reload went through the deck list's request queue.
        assertEquals(dispatchers, TestSupport.volleyDispatchers());
    }

    @Test
    public void offlineTheDashboardAlertsInsteadOfLoading() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        // Exactly one dialog is shown, the network alert.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(dashboard.getString(R.string.alert_network), shadowOf(alert).getMessage().toString());
        // No adapter means the deck list was never loaded.
        assertNull(((ViewPager) dashboard.findViewById(R.id.pager)).getAdapter());
    }
}
