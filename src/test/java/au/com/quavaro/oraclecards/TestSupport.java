package au.com.quavaro.oraclecards;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkDispatcher;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import au.com.azoft.carousellayoutmanager.CarouselLayoutManager;
import au.com.quavaro.oraclecards.cardspread.CardSpreadActivity;
import au.com.quavaro.oraclecards.dashboard.DashboardActivity;
import au.com.quavaro.oraclecards.pickcard.PickCardActivity;
import au.com.quavaro.oraclecards.product.ProductActivity;
import au.com.quavaro.oraclecards.util.IabHelper;
import stub.webservice.WebServiceStandIn;

/**
 * Shared by the tests: the web-service stand-in, waiting for its answers, and what a screen shows.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void startWebService() {
        try {
            WebServiceStandIn.start();
        } catch (Exception e) {
            throw new AssertionError("The web-service stand-in did not start", e);
        }
    }

    /**
     * Runs the main looper, its clock going on with real time, until the condition holds; Volley
     * and Glide answer on it.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Twenty seconds at most, then fails naming what was awaited.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Moves the main looper's clock on by 20 ms and runs what is due, so delayed
            // main-thread work runs too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep lets background threads, such as the Volley dispatchers, make
                // progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps waiting until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting for " + what);
    }

    /** The texts of the shown TextViews (and buttons) under a view, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out; buttons are TextViews, so their labels count.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Starts an activity with the intent that the app built, through its whole start. */
    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** The intent the activity started last; fails when it started none. */
    public static Intent started(Activity activity) {
        // Waits first, since a start can come from a callback run on the looper.
        waitUntil("a started activity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // Peek leaves the intent queued; get takes it off, so the next call sees the next start.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The live Volley network dispatcher threads; each request queue starts its own. */
    public static long volleyDispatchers() {
        // Counted over all live threads, so dispatchers of every queue still running are included.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    /** Launches the dashboard and waits for the stand-in's deck list. */
    public static DashboardActivity launchDashboard() {
        startWebService();
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        waitUntil("the deck list", () -> pager.getAdapter() != null);
        return activity;
    }

    /** The grid of one page of a dashboard pager (R.id.pager or R.id.pagerPurchase). */
    public static GridView dashboardPage(Activity dashboard, int pagerId, int page) {
        ViewPager pager = dashboard.findViewById(pagerId);
        return (GridView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    /** Taps a deck on the first page of a dashboard pager; returns the intent that it starts. */
    public static Intent tapDeck(Activity dashboard, int pagerId, int position) {
        // Only the first page is searched.
        GridView grid = dashboardPage(dashboard, pagerId, 0);
        grid.getAdapter().getView(position, null, grid).performClick();
        return started(dashboard);
    }

    /** A file that the web-service stand-in wrote (transactions.txt, emails.txt), or "". */
    public static String outbox(String name) {
        File file = new File(WebServiceStandIn.outboxDir(), name);
        try {
            // A missing file reads as "".
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the shown view under root whose text is the label (for buttons without an id). */
    public static void click(View root, String label) {
        View found = find(root, label);
        if (found == null) {
            fail("Nothing shows " + label);
        }
        found.performClick();
    }

    private static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth first in child order; the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The card spread screen of the first deck, bought (from "purchased") or not (from "buy now"). */
    public static CardSpreadActivity openSpreads(boolean purchased) {
        if (purchased) {
            // Marked owned before launching, so the dashboard lists the deck in the purchased
            // pager.
            IabHelper.markOwnedForTest("deck_tides");
        }
        ProductActivity product = start(ProductActivity.class,
                tapDeck(launchDashboard(), purchased ? R.id.pagerPurchase : R.id.pager, 0));
        // The start-reading button is found by its text, as it has no id.
        click(product.getWindow().getDecorView(), product.getString(R.string.start_reading));
        return start(CardSpreadActivity.class, started(product));
    }

    /** Taps a spread (0: one card, 1: three cards) and returns the card picker it opens. */
    public static PickCardActivity openPicker(CardSpreadActivity spreads, int spread) {
        ListView list = spreads.findViewById(R.id.lvSpreadCard);
        // Clicks a freshly built row, running its click listener without scrolling the list.
        list.getAdapter().getView(spread, null, list).performClick();
        return start(PickCardActivity.class, started(spreads));
    }

    /** Brings each carousel position to the centre and taps its card. */
    public static void tapCentreCards(Activity activity, int... positions) {
        RecyclerView carousel = activity.findViewById(R.id.coverflow);
        for (int position : positions) {
            // The carousel settles on the looper, so the centre is awaited before the tap.
            carousel.scrollToPosition(position);
            waitUntil("card " + position + " in the centre",
                    () -> ((CarouselLayoutManager) carousel.getLayoutManager()).getCenterItemPosition() == position);
            // Only the centred card is tapped.
            carousel.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image).performClick();
        }
    }

    /** A three-card reading of the first deck, picked as a user does: the selected-card intent. */
    public static Intent pickedReading(boolean purchased) {
        PickCardActivity picker = openPicker(openSpreads(purchased), 1);
        // Spread 1 is the three-card spread; cards 0, 1 and 2 are picked in that order.
        tapCentreCards(picker, 0, 1, 2);
        // The picker starts the next screen after the third pick.
        return started(picker);
    }
}
