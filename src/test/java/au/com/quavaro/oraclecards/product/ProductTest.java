/*
 * Checks the product screen of the first deck on the dashboard: its hard-copy link, buying through
 * IabHelper, browsing card fronts, the buy buttons of four screens, and the screen's own checks on
 * a paid answer. IabHelper is reset before each test and answers every flow unpaid unless a test
 * calls payNextFlowForTest or markOwnedForTest. It answers by a post to the main looper rather
 * than inside the click. Recorded purchases are counted as lines in the transactions outbox, and
 * each test compares the count before and after its own actions, so lines already in the file do
 * not matter.
 */
package au.com.quavaro.oraclecards.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.TestSupport;
import au.com.quavaro.oraclecards.bean.CardListingBean;
import au.com.quavaro.oraclecards.cardspread.CardSpreadActivity;
import au.com.quavaro.oraclecards.information.InformationActivity;
import au.com.quavaro.oraclecards.pickcard.PickCardActivity;
import au.com.quavaro.oraclecards.util.IabHelper;
import au.com.quavaro.oraclecards.util.IabResult;
import au.com.quavaro.oraclecards.util.Purchase;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    /**
     * The first dashboard deck is expected to carry this SKU; the hard-copy URL and the
     * transaction lines are both keyed on it.
     */
    private static final String SKU = "deck_tides";

    @Before
    public void setUp() {
        IabHelper.resetForTest();
    }

    /** The product screen of the first deck to buy, opened from the dashboard. */
    private ProductActivity openFirstDeck() {
        // The dashboard tap must yield an intent for ProductActivity. Checking the component
        // before starting makes a wrong target fail here, with a plain message.
        Intent intent = TestSupport.tapDeck(TestSupport.launchDashboard(), R.id.pager, 0);
        assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
        return TestSupport.start(ProductActivity.class, intent);
    }

    /**
     * Clicks child 0 of the container. In a container with no children, getChildAt returns null
     * and the click throws.
     */
    private static void clickFirstChild(Activity activity, int containerId) {
        ((ViewGroup) activity.findViewById(containerId)).getChildAt(0).performClick();
    }

    private static int transactionsOf(String sku) {
        // Counts occurrences of the SKU followed by a tab. The limit -1 keeps trailing empty
        // pieces, so text with two matches, the last at its very end, splits into 3 pieces and
        // gives 2.
        return TestSupport.outbox("transactions.txt").split(sku + "\t", -1).length - 1;
    }

    @Test
    public void aDeckFromTheDashboardOpensItsProductScreenAndBuyHardCopyViewsItsUrl() {
        ProductActivity product = openFirstDeck();
        product.findViewById(R.id.btnBuyhardcopy).performClick();

        Intent view = shadowOf(product).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The hard-copy link is the shop URL with the SKU appended.
        assertEquals("https://api.example/shop/" + SKU, view.getDataString());
    }

    @Test
    public void buyIsAnsweredUnpaidAndOnlyAPaidAnswerRecordsTheTransaction() {
        ProductActivity product = openFirstDeck();
        int before = transactionsOf(SKU);

        // The alert shown before the click is kept, so the test can prove that the unpaid answer
        // adds none.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        clickFirstChild(product, R.id.llbuyFullApp);
        // IabHelper answers by a post to the main looper, and the checks below assume that answer
        // has been handled. This wait, whose condition already holds, comes before them for that
        // reason.
        TestSupport.waitUntil("the unpaid answer", () -> true);
        // An unpaid answer leaves the same latest alert, keeps the screen open and records no
        // transaction.
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(product.isFinishing());
        assertEquals(before, transactionsOf(SKU));

        // launchPurchaseFlow copies payNextFlow into the new flow and clears it, so only the next
        // flow is paid. The first flow above closed when it was answered, so this launch does not
        // meet IabAsyncInProgressException.
        IabHelper.payNextFlowForTest();
        clickFirstChild(product, R.id.llbuyFullApp);
        // For a paid flow the helper builds a Purchase with the launch payload and reports
        // RESPONSE_OK; the screen is expected to record one line and finish.
        TestSupport.waitUntil("the recorded transaction", product::isFinishing);
        assertEquals(before + 1, transactionsOf(SKU));
    }

    @Test
    public void browseCardsShowsCardFrontsInThePicker() {
        ProductActivity product = openFirstDeck();
        ((ViewGroup) product.findViewById(R.id.llStartReading)).getChildAt(1).performClick();

        // Child 1 of the start-reading container is the browse-cards button. Its intent asks the
        // picker to show fronts and carries the deck's six cards.
        Intent intent = TestSupport.started(product);
        assertTrue(intent.getBooleanExtra("is_display_front", false));
        ArrayList<CardListingBean> cards = intent.getParcelableArrayListExtra("cardBeanList");
        assertEquals(6, cards.size());
        assertTrue(cards.get(0).getFrontImage().endsWith("/images/card.png"));
        PickCardActivity picker = TestSupport.start(PickCardActivity.class, intent);
        // The picker must actually show the cards, so its coverflow adapter needs at least one
        // item.
        assertTrue(((RecyclerView) picker.findViewById(R.id.coverflow)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void everyBuyButtonRunsItsScreensPurchaseListener() {
        ProductActivity product = openFirstDeck();
        // The click handlers are called with a null View, so this works only while they do not
        // read their argument.
        product.onClickStartReading(null);
        CardSpreadActivity spread = TestSupport.start(CardSpreadActivity.class, TestSupport.started(product));
        product.onClickInformation(null);
        InformationActivity information = TestSupport.start(InformationActivity.class, TestSupport.started(product));
        ListView spreads = spread.findViewById(R.id.lvSpreadCard);
        // getView builds the first spread row outside layout, and clicking it opens the picker
        // from the spread screen.
        spreads.getAdapter().getView(0, null, spreads).performClick();
        PickCardActivity picker = TestSupport.start(PickCardActivity.class, TestSupport.started(spread));

        // An owned SKU is answered with response 7, which every screen's listener reports.
        IabHelper.markOwnedForTest(SKU);
        View[] buyButtons = {((ViewGroup) product.findViewById(R.id.llbuyFullApp)).getChildAt(0),
                spread.findViewById(R.id.btnBuyFullApp), picker.findViewById(R.id.btnBuyFullAppPickcard),
                information.findViewById(R.id.ibCart)};
        for (View buy : buyButtons) {
            // The alert shown before the click is kept, and the wait ends once a different alert
            // object is the latest, because each answer arrives by a post. With the SKU owned,
            // handleActivityResult reports that before any paid check, so every screen gets the
            // same message.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            buy.performClick();
            TestSupport.waitUntil("the listener's alert", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
            assertEquals(product.getString(R.string.purchase_already_owned),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }

    @Test
    public void aPaidPurchaseIsRecordedOnlyWithTheLaunchPayloadAndThisScreensSku() throws Exception {
        ProductActivity product = openFirstDeck();
        Field field = ProductActivity.class.getDeclaredField("mPurchaseFinishedListener");
        field.setAccessible(true);
        // Reflection reaches the private listener so the test can send answers the helper never
        // produces: a wrong payload, and another screen's SKU.
        IabHelper.OnIabPurchaseFinishedListener listener = (IabHelper.OnIabPurchaseFinishedListener) field.get(product);
        int before = transactionsOf(SKU);

        // The answer is RESPONSE_OK, but its payload, tampered, differs from the launch payload,
        // so it must be refused with the purchase error alert.
        listener.onIabPurchaseFinished(new IabResult(IabHelper.RESPONSE_OK, "Success"), new Purchase(SKU, "token", "tampered"));
        assertEquals(product.getString(R.string.purchase_error_purchasing),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The payload here is empty, as IabHelper.markOwnedForTest uses for the screens, but the
        // SKU is deck_other, not this screen's. The screen must not finish, and neither SKU gains
        // a line.
        listener.onIabPurchaseFinished(new IabResult(IabHelper.RESPONSE_OK, "Success"), new Purchase("deck_other", "token", ""));
        TestSupport.waitUntil("any answer", () -> true);
        assertFalse(product.isFinishing());
        assertEquals(before, transactionsOf(SKU));
        assertEquals(0, transactionsOf("deck_other"));
    }
}
