/*
 * Covers the saved-readings list end to end. Two readings are written straight through
 * DatabaseAdapter and the list is opened from the dashboard. The second row is then opened on the
 * selected-card screen, and the first row is deleted.
 */
package au.com.quavaro.oraclecards.savedCardList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.TestSupport;
import au.com.quavaro.oraclecards.bean.SavedCardBean;
import au.com.quavaro.oraclecards.dashboard.DashboardActivity;
import au.com.quavaro.oraclecards.database.DatabaseAdapter;
import au.com.quavaro.oraclecards.pickcard.selectedcard.SelectedCardActivity;

@RunWith(RobolectricTestRunner.class)
public class SavedCardListTest {

    /**
     * Writes one saved reading. cardIds is the id list as JSON-style text, and spreadId goes to
     * the card selection id.
     */
    private static void save(DatabaseAdapter database, String title, int deckId, int spreadId, String cardIds) {
        SavedCardBean reading = new SavedCardBean();
        reading.setTitle(title);
        reading.setDeckId(deckId);
        reading.setCardSelectionId(spreadId);
        reading.setCardIds(cardIds);
        database.addSavedCard(reading);
    }

    @Test
    public void savedReadingsAreListedOpenedAndDeleted() throws Exception {
        DashboardActivity dashboard = TestSupport.launchDashboard();
        DatabaseAdapter database = new DatabaseAdapter(dashboard);
        // Morning holds three cards of deck 1 and Evening one card of deck 2, so the row opened
        // below should show a single card.
        save(database, "Morning", 1, 12, "[101,103,105]");
        save(database, "Evening", 2, 21, "[204]");

        TestSupport.click(dashboard.getWindow().getDecorView(), dashboard.getString(R.string.saved_readings));
        SavedCardListActivity saved = TestSupport.start(SavedCardListActivity.class, TestSupport.started(dashboard));
        RecyclerView rows = saved.findViewById(R.id.recyclerViewSavedCard);
        // Both counts must reach 2, because the adapter may know the rows before the RecyclerView
        // has laid them out, and getChildAt(1) needs the laid-out row.
        TestSupport.waitUntil("the saved readings", () -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        View evening = rows.getChildAt(1);
        assertEquals("Evening", ((TextView) evening.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("One card reading", ((TextView) evening.findViewById(R.id.tv_desc)).getText().toString());

        evening.findViewById(R.id.lin_savedCard).performClick();
        Intent intent = TestSupport.started(saved);
        assertTrue(intent.getBooleanExtra("isFromSavedCardList", false));
        SelectedCardActivity selected = TestSupport.start(SelectedCardActivity.class, intent);
        // Opened from the saved list, the reading is already stored, so the save button is
        // expected to be gone.
        assertEquals(View.GONE, selected.findViewById(R.id.ib_saveReading).getVisibility());
        assertEquals("Your message", ((TextView) selected.findViewById(R.id.tvCardTitle)).getText().toString());
        // One item, matching the single id in Evening's [204].
        assertEquals(1, ((RecyclerView) selected.findViewById(R.id.coverflow)).getAdapter().getItemCount());

        // Deleting row 0, Morning, must shrink both the list and the stored rows to one.
        rows.getChildAt(0).findViewById(R.id.ib_delete).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(1, database.getSavedCardJson().getJSONArray("database_id").length());
    }
}
