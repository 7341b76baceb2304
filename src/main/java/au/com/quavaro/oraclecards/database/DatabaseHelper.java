/*
 * Names the SQLite database file and its version, and creates the one saved-card table the first
 * time the file is opened. An upgrade rebuilds that table.
 */
package au.com.quavaro.oraclecards.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "rockPool";

    public static final int DATABASE_VERSION = 1;

    /**
     * These column names must match the keys DatabaseAdapter uses. "if not exists" makes the
     * statement harmless when the table is already there.
     */
    String CREATE_TABLE_SAVED_CARD = "create table if not exists tbl_savedCard" +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT, deck_id INTEGER, " +
            "cardselection_id INTEGER, " +
            "deck_title text, time_stamp text, card_ids text)";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Method is called during creation of the database
     */
    @Override
    public void onCreate(SQLiteDatabase database) {

        database.execSQL(CREATE_TABLE_SAVED_CARD);

        Log.d("table", "savedCard ::" + CREATE_TABLE_SAVED_CARD);

    }

    /**
     * Method is called during an upgrade of the database,
     * e.g. if you increase the database version
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Runs when DATABASE_VERSION is raised above the version stored in the file. Dropping the
        // table deletes every saved card, and onCreate then recreates it empty.
        database.execSQL("DROP TABLE IF EXISTS tbl_savedCard");
        onCreate(database);
    }

}
