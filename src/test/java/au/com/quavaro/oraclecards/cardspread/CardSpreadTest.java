/*
 * Exercises a deck's spread list under Robolectric. TestSupport opens CardSpreadActivity, and the
 * tests read rows straight from the list adapter, tap one, and inspect the Intent the activity
 * recorded instead of following it. The guidebook test then starts GuidebookActivity from that
 * recorded Intent, so each screen is checked against the extras its predecessor actually sent.
 */
package au.com.quavaro.oraclecards.cardspread;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.TestSupport;
import au.com.quavaro.oraclecards.bean.CardListingBean;
import au.com.quavaro.oraclecards.guidebook.GuidebookActivity;
import au.com.quavaro.oraclecards.util.IabHelper;

@RunWith(RobolectricTestRunner.class)
public class CardSpreadTest {

    @Before
    public void setUp() {
        // Each test begins with the billing helper reset.
        IabHelper.resetForTest();
    }

    @Test
    public void startReadingListsTheSpreadsAndASpreadOpensThePickerWithTheDecksCards() throws Exception {
        CardSpreadActivity spreads = TestSupport.openSpreads(false);
        ListView list = spreads.findViewById(R.id.lvSpreadCard);
        // There are two spreads, so position 1 is the second and last row.
        assertEquals(2, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.tvCardTitle);
        assertEquals("Three Card Reading", title.getText().toString());

        // Clicking a freshly built row view starts the picker, even though the row is not attached
        // to the list.
        list.getAdapter().getView(1, null, list).performClick();
        Intent picker = TestSupport.started(spreads);
        // Because the default is 0, a missing extra fails the check rather than passing it.
        assertEquals(3, picker.getIntExtra("numberOfCard", 0));
        // cardTitle travels as JSON text, and its title1 key names the first position of the
        // spread.
        assertEquals("Past", new JSONObject(picker.getStringExtra("cardTitle")).getString("title1"));
        ArrayList<CardListingBean> cards = picker.getParcelableArrayListExtra("cardBeanList");
        // All six cards of the deck are sent even with openSpreads(false); PickCardTest shows that
        // the picker itself limits an unbought deck to five.
        assertEquals(6, cards.size());
        assertEquals(101, cards.get(0).getId());
        // Each card bean also carries the chosen spread's id, here 12, alongside its own id 101.
        assertEquals(12, cards.get(0).getCardSelectionId());
    }

    @Test
    public void guidebookListsTheSpreadsOfTheDeck() {
        CardSpreadActivity spreads = TestSupport.openSpreads(false);
        // The button is found by its label text, so this click follows the guidebook string.
        TestSupport.click(spreads.getWindow().getDecorView(), spreads.getString(R.string.guidebook));
        GuidebookActivity guidebook = TestSupport.start(GuidebookActivity.class, TestSupport.started(spreads));

        ListView list = guidebook.findViewById(R.id.lvGuidebook);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("One Card Reading", ((TextView) row.findViewById(R.id.tvGuideTitle)).getText().toString());
        assertEquals("Draw one card for a message about the day ahead.",
                ((TextView) row.findViewById(R.id.tvGuideDesc)).getText().toString());
    }
}
