/*
 * Follows a deck from the dashboard to its information screen and checks the text fields and
 * author list that InformationActivity shows. The deck on page 1 of the pager is used, and each
 * screen is started from the Intent its predecessor recorded.
 */
package au.com.quavaro.oraclecards.information;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.TestSupport;
import au.com.quavaro.oraclecards.product.ProductActivity;
import au.com.quavaro.oraclecards.util.IabHelper;

@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    @Test
    public void informationShowsIsbnDatePublisherAndTheAuthors() {
        // Reset inside the test because this class has no setup method.
        IabHelper.resetForTest();
        ProductActivity product = TestSupport.start(ProductActivity.class,
                TestSupport.tapDeck(TestSupport.launchDashboard(), R.id.pager, 1));
        // Called directly with a null view; the handler still starts InformationActivity.
        product.onClickInformation(null);
        InformationActivity information = TestSupport.start(InformationActivity.class, TestSupport.started(product));

        assertEquals("978-0-00-000002-8", ((TextView) information.findViewById(R.id.tvIsbn)).getText().toString());
        assertEquals("2020-06-15", ((TextView) information.findViewById(R.id.tvPublished)).getText().toString());
        assertEquals("Nightbloom Books", ((TextView) information.findViewById(R.id.tvPublisher)).getText().toString());
        ListView authors = information.findViewById(R.id.lvInformation);
        // The header row comes first, then one row per author.
        assertEquals(3, authors.getAdapter().getCount());
        // Index 2 is the second author, because the header takes index 0.
        TextView second = authors.getAdapter().getView(2, null, authors).findViewById(R.id.tvAuthorName);
        assertEquals("Tom Reyes", second.getText().toString());
    }
}
