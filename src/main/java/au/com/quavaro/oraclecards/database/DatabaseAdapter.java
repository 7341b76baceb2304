/*
 * Stores saved card readings in the local SQLite table tbl_savedCard and reads them back as a
 * request-shaped JSON object. The constructor calls open, which builds a DatabaseHelper. Each of
 * addSavedCard, getSavedCardJson and deleteSavedCard then asks that helper for a writable database
 * on its own. addSavedCard and deleteSavedCard close the database when they finish, while
 * getSavedCardJson closes only its cursor. close uses the helper that open sets, so it must come
 * after open.
 */
package au.com.quavaro.oraclecards.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.bean.SavedCardBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseAdapter {

    /**
     * Used to build the helper and, in addSavedCard, to load the confirmation text and show the
     * toast.
     */
    private Context context;

    /**
     * Set by open. Each method calls getWritableDatabase on it per call instead of keeping a
     * database field.
     */
    private DatabaseHelper dbHelper;

    /**
     * The adapter is ready to use as soon as it is built. open needs the context, so the
     * assignment has to come first.
     */
    public DatabaseAdapter(Context context) {
        this.context = context;
        open();
    }

    /**
     * Method to create the database helper
     */
    public void open() throws SQLException {
        // Only builds the helper. SQLiteOpenHelper opens or creates the database file later, when
        // a method first asks it for a database.
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Method to close the database helper
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Add saved card into table
     *
     * @param cardBean to get all saved card information
     */
    public void addSavedCard(SavedCardBean cardBean) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // The keys must match the column names DatabaseHelper creates. id is left out so
            // SQLite assigns the next AUTOINCREMENT value.
            ContentValues values = new ContentValues();
            values.put("deck_id", cardBean.getDeckId());
            values.put("cardselection_id", cardBean.getCardSelectionId());
            values.put("deck_title", cardBean.getTitle());
            values.put("card_ids", cardBean.getCardIds());
            // Epoch milliseconds go into a text column, so the value is later read back as a digit
            // string. A save at 1234 ms reads back as "1234".
            long millis = System.currentTimeMillis();
            values.put("time_stamp", millis);
            db.insert("tbl_savedCard", null, values);
        } catch (Exception e) {
            // Any failure while opening or inserting is printed and not rethrown.
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            Toast.makeText(context, context.getText(R.string.
                    alert_card_saved), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * To get list of all saved card in JSONObject
     *
     * @return JSONObject of all saved card
     */
    public JSONObject getSavedCardJson() {
        // The result holds a fixed auth block, conditions and an order for card selections and
        // decks, plus six arrays built from the saved rows.
        JSONObject requestData = new JSONObject();
        Cursor cursor = null;
        try {
            JSONObject auth = new JSONObject();
            auth.put("ws_email", "api-client@example.com");
            auth.put("ws_password", "YOUR_WS_PASSWORD");
            requestData.put("auth", auth);
            requestData.put("language", "");

            // Each condition and the order are plain "column=value" strings, for example
            // "cardselections.isdelete=0" and "cardselections.id=desc".
            JSONArray arrCondition = new JSONArray();
            arrCondition.put("cardselections.isdelete=" + "0");
            arrCondition.put("decks.isdelete=" + "0");
            JSONObject objParam = new JSONObject();
            objParam.put("conditions", arrCondition);
            objParam.put("order", "cardselections.id=" + "desc");
            requestData.put("params", objParam);

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery("Select * from tbl_savedCard", null);
            // With no rows the method returns null rather than an object holding only auth and
            // params, so callers must check for null. The finally block still closes the cursor.
            if (cursor != null && cursor.getCount() > 0) {
                // The six arrays are parallel: index i in each holds a field from the same row.
                // The third row read lands at index 2 in all of them.
                JSONArray database_id = new JSONArray();
                JSONArray cardselection_id = new JSONArray();
                JSONArray deck_id = new JSONArray();
                JSONArray selected_cards_id = new JSONArray();
                JSONArray database_title = new JSONArray();
                JSONArray database_timeStamp = new JSONArray();
                while (cursor.moveToNext()) {
                    database_id.put(cursor.getInt(cursor.getColumnIndex("id")));

                    cardselection_id.put(cursor.getInt(cursor.
                            getColumnIndex("cardselection_id")));

                    deck_id.put(cursor.getInt(cursor.getColumnIndex("deck_id")));

                    // card_ids must hold a JSON array string. "[3,7]" becomes a nested array, so
                    // selected_cards_id looks like [[3,7],...]. Text that is not a JSON array
                    // throws JSONException and ends the loop, and the object is then returned
                    // without any of the six arrays.
                    JSONArray cardIds = new JSONArray(cursor.getString(cursor.
                            getColumnIndex("card_ids")));
                    selected_cards_id.put(cardIds);

                    database_title.put(cursor.getString(cursor.getColumnIndex("deck_title")));

                    // Read as a string because time_stamp is a text column holding the
                    // milliseconds written by addSavedCard.
                    database_timeStamp.put(cursor.getString(cursor.getColumnIndex("time_stamp")));
                }
                requestData.put("database_id", database_id);
                requestData.put("cardselection_id", cardselection_id);
                requestData.put("deck_id", deck_id);
                requestData.put("selected_cards_id", selected_cards_id);
                requestData.put("database_title", database_title);
                requestData.put("database_timeStamp", database_timeStamp);
            } else
                return null;
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Closed on every path: rows read, empty table, or a row that failed to parse.
            if (cursor != null) {
                cursor.close();
            }
        }
        return requestData;
    }

    /**
     * To delete particular saved card
     *
     * @param databaseId to delete particular saved card using database id
     */
    public int deleteSavedCard(int databaseId) {
        // Removes the row whose id equals databaseId. Passing the value found at database_id[0]
        // from getSavedCardJson removes that row.
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            // databaseId is an int, so string concatenation here cannot inject SQL; quoting it
            // still matches the integer id through type affinity.
            database.execSQL("DELETE FROM tbl_savedCard WHERE id=" + "'" + databaseId + "'");
        } catch (Exception e) {
            // Failures are printed and not rethrown.
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return 0;
    }
}
