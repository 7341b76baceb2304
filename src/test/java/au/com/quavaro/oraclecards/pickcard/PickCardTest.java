/*
 * Walks a reading from the spread list through PickCardActivity's carousel to
 * SelectedCardActivity. Only the card at the centre of the carousel is picked. Picking three cards
 * for the three-card spread starts the selected-card screen with the picked beans and finishes the
 * picker. A picked row is drawn at half alpha, and rebinding that row for an unpicked card
 * restores full alpha. An unbought deck offers only its first five cards, which are read through a
 * private field by reflection.
 */
package au.com.quavaro.oraclecards.pickcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.TestSupport;
import au.com.quavaro.oraclecards.bean.CardListingBean;
import au.com.quavaro.oraclecards.pickcard.selectedcard.SelectedCardActivity;
import au.com.quavaro.oraclecards.util.IabHelper;

@RunWith(RobolectricTestRunner.class)
public class PickCardTest {

    @Before
    public void setUp() {
        // Each test begins with the billing helper reset.
        IabHelper.resetForTest();
    }

    @Test
    public void pickingThreeCentreCardsOpensTheSelectedCardsWithTheSpreadsTitles() {
        // Spread index 1 is the three-card spread.
        PickCardActivity picker = TestSupport.openPicker(TestSupport.openSpreads(false), 1);
        RecyclerView carousel = picker.findViewById(R.id.coverflow);

        // A card beside the centre is not picked.
        TestSupport.waitUntil("the carousel", () -> carousel.findViewHolderForAdapterPosition(1) != null);
        carousel.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
        // The condition is true at once, so this is a short settle step rather than a wait for any
        // state.
        TestSupport.waitUntil("a while", () -> true);
        // Nothing was started, because the off-centre tap picked nothing.
        assertNull(shadowOf(picker).peekNextStartedActivity());

        // Positions 0, 1 and 2 are each tapped as the centre card.
        TestSupport.tapCentreCards(picker, 0, 1, 2);
        Intent intent = TestSupport.started(picker);
        assertEquals(SelectedCardActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<CardListingBean> picked = intent.getParcelableArrayListExtra("cardBeanList");
        assertEquals(3, picked.size());
        // The picker finishes itself once the result screen has been started.
        assertTrue(picker.isFinishing());

        // A row that showed a picked card, recycled for an unpicked one, shows it whole again.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> cards = (RecyclerView.Adapter<RecyclerView.ViewHolder>) carousel.getAdapter();
        RecyclerView.ViewHolder row = cards.createViewHolder(carousel, 0);
        cards.bindViewHolder(row, 0);
        // Position 0 was picked, so its row is drawn half transparent.
        assertEquals(0.5f, row.itemView.findViewById(R.id.image).getAlpha(), 0.001f);
        cards.bindViewHolder(row, 3);
        // The same holder, rebound to unpicked position 3, has to drop the 0.5 alpha it was left
        // with.
        assertEquals(1.0f, row.itemView.findViewById(R.id.image).getAlpha(), 0.001f);

        SelectedCardActivity selected = TestSupport.start(SelectedCardActivity.class, intent);
        TextView title = selected.findViewById(R.id.tvCardTitle);
        // The first title comes from the spread's title1.
        assertEquals("Past", title.getText().toString());
        ((RecyclerView) selected.findViewById(R.id.coverflow)).scrollToPosition(1);
        // The title follows the carousel position and changes once the scroll settles.
        TestSupport.waitUntil("the second title", () -> title.getText().toString().equals("Present"));
    }

    /**
     * Reads the private cardArrayList field, so renaming that field breaks this helper.
     */
    private static Set<Integer> carouselCardIds(PickCardActivity picker) throws Exception {
        java.lang.reflect.Field field = PickCardActivity.class.getDeclaredField("cardArrayList");
        field.setAccessible(true);
        Set<Integer> ids = new HashSet<>();
        for (Object card : (ArrayList<?>) field.get(picker)) {
            ids.add(((CardListingBean) card).getId());
        }
        return ids;
    }

    @Test
    public void anUnboughtDeckPreviewsItsFirstFiveCardsAndABoughtOneShowsAll() throws Exception {
        PickCardActivity preview = TestSupport.openPicker(TestSupport.openSpreads(false), 0);
        // The unbought deck keeps ids 101 to 105, and the adapter shows only those five.
        assertEquals(Set.of(101, 102, 103, 104, 105), carouselCardIds(preview));
        assertEquals(5, ((RecyclerView) preview.findViewById(R.id.coverflow)).getAdapter().getItemCount());

        PickCardActivity bought = TestSupport.openPicker(TestSupport.openSpreads(true), 0);
        // With the deck bought, all six cards are shown.
        assertEquals(6, ((RecyclerView) bought.findViewById(R.id.coverflow)).getAdapter().getItemCount());
    }
}
