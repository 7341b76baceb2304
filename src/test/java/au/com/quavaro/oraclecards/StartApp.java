package au.com.quavaro.oraclecards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import au.com.quavaro.oraclecards.dashboard.DashboardActivity;

/**
 * Starts the app in its host (README: "Start"): the web-service stand-in, then the launcher
 * activity; waits for the deck list, saves a screenshot to target/screens/ and prints the texts on
 * the screen. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Must be up before the activity is built, since setup runs onCreate and with it the deck
        // list request.
        TestSupport.startWebService();
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The pager gets its adapter only once the deck list has arrived.
        TestSupport.waitUntil("the deck list", () -> pager.getAdapter() != null);
        // About three seconds more of looper time, so image loads reach their views before the
        // screenshot.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            // The condition always holds, so each call runs the looper one step and returns.
            TestSupport.waitUntil("the images", () -> true);
            Thread.sleep(100);
        }

        View screen = activity.getWindow().getDecorView();
        // Drawn at the decor view's size; 360x640 dp at xhdpi is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens/dashboard.png");
        // Creates target/screens when it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        System.out.println("On the screen:");
        for (String text : TestSupport.shownTexts(screen)) {
            System.out.println("  " + text);
        }
    }
}
