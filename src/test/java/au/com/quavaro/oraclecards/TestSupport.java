package au.com.quavaro.oraclecards;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import au.com.quavaro.oraclecards.dashboard.DashboardActivity;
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

    /** Runs the main looper until the condition holds; Volley and Glide answer on it. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting for " + what);
    }

    /** The texts of the shown TextViews (and buttons) under a view, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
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
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** The intent the activity started last; fails when it started none. */
    public static Intent started(Activity activity) {
        waitUntil("a started activity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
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
        GridView grid = dashboardPage(dashboard, pagerId, 0);
        grid.getAdapter().getView(position, null, grid).performClick();
        return started(dashboard);
    }

    /** A file that the web-service stand-in wrote (transactions.txt, emails.txt), or "". */
    public static String outbox(String name) {
        File file = new File(WebServiceStandIn.outboxDir(), name);
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
