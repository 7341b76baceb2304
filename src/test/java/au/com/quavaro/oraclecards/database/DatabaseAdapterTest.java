/*
 * Takes DatabaseAdapter through a save, read and delete cycle in the Robolectric application's
 * database. Saved readings come back as one JSONObject of parallel arrays, where index i of each
 * array belongs to the same row. An empty table yields null rather than empty arrays.
 */
package au.com.quavaro.oraclecards.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import au.com.quavaro.oraclecards.bean.SavedCardBean;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAdapterTest {

    /**
     * cardIds is stored as JSON array text and comes back parsed as a nested array.
     */
    private static SavedCardBean reading(String title, int deckId, int spreadId, String cardIds) {
        SavedCardBean bean = new SavedCardBean();
        bean.setTitle(title);
        bean.setDeckId(deckId);
        bean.setCardSelectionId(spreadId);
        bean.setCardIds(cardIds);
        return bean;
    }

    @Test
    public void savedRowsBecomeParallelArraysAndDeleteRemovesOnlyItsRow() throws Exception {
        DatabaseAdapter database = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        // Nothing has been saved yet, so the result is null.
        assertNull(database.getSavedCardJson());

        database.addSavedCard(reading("First", 3, 31, "[301,302,303]"));
        // Each save shows a toast.
        assertEquals("Reading saved.", ShadowToast.getTextOfLatestToast());
        database.addSavedCard(reading("Second", 5, 52, "[506]"));

        JSONObject json = database.getSavedCardJson();
        // The language key is present but empty.
        assertEquals("", json.getString("language"));
        assertEquals(2, json.getJSONArray("database_id").length());
        assertEquals("Second", json.getJSONArray("database_title").getString(1));
        assertEquals(5, json.getJSONArray("deck_id").getInt(1));
        assertEquals(31, json.getJSONArray("cardselection_id").getInt(0));
        // Row 0's card id text becomes a nested array, so its second id is 302.
        assertEquals(302, json.getJSONArray("selected_cards_id").getJSONArray(0).getInt(1));
        // Parsing is the check itself: the timestamp must be a whole number in text, or a
        // NumberFormatException fails the test.
        Long.parseLong(json.getJSONArray("database_timeStamp").getString(0));

        // Deletes by the stored database id, not by array position.
        database.deleteSavedCard(json.getJSONArray("database_id").getInt(0));
        JSONObject left = database.getSavedCardJson();
        assertEquals(1, left.getJSONArray("database_id").length());
        // The remaining row moves up to index 0.
        assertEquals("Second", left.getJSONArray("database_title").getString(0));
    }
}
