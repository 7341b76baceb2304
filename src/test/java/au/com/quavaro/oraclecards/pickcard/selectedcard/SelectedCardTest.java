/*
 * Drives the selected-card screen under Robolectric through three paths: tapping the centre card
 * to open its reading, saving a reading into the database, and emailing a reading. Each test
 * starts the screen from an intent built by TestSupport.pickedReading and clicks its views. It
 * then reads the outcome back from toasts, dialogs, a DatabaseAdapter on the same context, or the
 * outbox file that TestSupport exposes. IabHelper keeps its billing state in static fields, so
 * setUp clears it before every test. OwnerProfileProvider is registered only in the email test,
 * where the dialog is expected to show the profile's display name.
 */
package au.com.quavaro.oraclecards.pickcard.selectedcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import au.com.quavaro.oraclecards.R;
import au.com.quavaro.oraclecards.TestSupport;
import au.com.quavaro.oraclecards.bean.CardListingBean;
import au.com.quavaro.oraclecards.cardreading.CardReadingActivity;
import au.com.quavaro.oraclecards.database.DatabaseAdapter;
import au.com.quavaro.oraclecards.util.IabHelper;

@RunWith(RobolectricTestRunner.class)
public class SelectedCardTest {

    /** The device's contacts provider as the host gives it: the owner's profile only. */
    public static class OwnerProfileProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query answers with a cursor of the one DISPLAY_NAME column. Only URIs that
            // begin with the profile content URI get the single row, so the profile and any path
            // under it see one name and every other contacts URI sees an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME});
            if (uri.toString().startsWith(ContactsContract.Profile.CONTENT_URI.toString())) {
                cursor.addRow(new Object[]{"Ada Reader"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing written here is kept: insert gives no URI, and delete and update report zero
            // rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // The owned purchases and the paid-next flag outlive a single test in the same process;
        // clearing them keeps a purchase made in another test from changing how these screens are
        // answered.
        IabHelper.resetForTest();
    }

    @Test
    public void theCentreCardOpensItsReading() {
        Intent intent = TestSupport.pickedReading(false);
        SelectedCardActivity selected = TestSupport.start(SelectedCardActivity.class, intent);
        // The intent is kept so its cardBeanList extra can be compared with what the reading
        // screen shows; item 0 is the card expected at centre position 0.
        ArrayList<CardListingBean> cards = intent.getParcelableArrayListExtra("cardBeanList");
        CardListingBean first = cards.get(0);

        TestSupport.tapCentreCards(selected, 0);
        // The reading screen is started from the intent that the selected-card screen handed on
        // after the tap, so the check covers the data passed between screens as well as the click.
        CardReadingActivity reading = TestSupport.start(CardReadingActivity.class, TestSupport.started(selected));
        assertEquals(first.getDescription(), ((TextView) reading.findViewById(R.id.tv_desc)).getText().toString());
        // Titles are lower-cased on both sides, so a display that changes letter case still passes
        // but one that changes letters does not.
        assertEquals(first.getCardTitle().toLowerCase(), ((TextView) reading.findViewById(R.id.tvCardTitle)).getText().toString().toLowerCase());
        reading.findViewById(R.id.ibPageBack).performClick();
        assertTrue(reading.isFinishing());
    }

    @Test
    public void saveReadingRefusesAnEmptyTitleAndStoresOneRowUnderATitle() throws Exception {
        SelectedCardActivity selected = TestSupport.start(SelectedCardActivity.class, TestSupport.pickedReading(true));
        selected.findViewById(R.id.ib_saveReading).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatabaseAdapter database = new DatabaseAdapter(selected);

        // With the title field still empty the save is refused: a toast asks for a title, and
        // getSavedCardJson stays null, which here means no saved row.
        dialog.findViewById(R.id.btn_saveCard).performClick();
        assertEquals(selected.getString(R.string.alert_enter_title), ShadowToast.getTextOfLatestToast());
        assertNull(database.getSavedCardJson());

        ((EditText) dialog.findViewById(R.id.edt_cardTitle)).setText("Morning reading");
        dialog.findViewById(R.id.btn_saveCard).performClick();
        JSONObject saved = database.getSavedCardJson();
        // The saved JSON holds one array per column, index-aligned by row, so one row gives length
        // 1 and index 0 of each array belongs to it; selected_cards_id holds an inner array of
        // this reading's three card ids.
        assertEquals(1, saved.getJSONArray("database_id").length());
        assertEquals("Morning reading", saved.getJSONArray("database_title").getString(0));
        assertEquals(1, saved.getJSONArray("deck_id").getInt(0));
        assertEquals(3, saved.getJSONArray("selected_cards_id").getJSONArray(0).length());
    }

    @Test
    public void emailReadingRefusesABadAddressAndSendsAGoodOneToTheOutbox() {
        // The provider, the account and the READ_CONTACTS grant are all in place before the screen
        // starts, because the dialog is expected to show the profile's name and the account's
        // address as soon as it opens.
        Robolectric.setupContentProvider(OwnerProfileProvider.class, ContactsContract.AUTHORITY);
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("ada@example.com", "example"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        SelectedCardActivity selected = TestSupport.start(SelectedCardActivity.class, TestSupport.pickedReading(true));

        selected.findViewById(R.id.ib_emailCard).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Ada Reader", ((EditText) dialog.findViewById(R.id.edt_userName)).getText().toString());
        assertEquals("ada@example.com", ((EditText) dialog.findViewById(R.id.edt_emailFrom)).getText().toString());

        ((EditText) dialog.findViewById(R.id.edt_emailTo)).setText("friend-at-example.com");
        // The address has no @, so the send is refused with a toast and the dialog stays open for
        // a correction.
        dialog.findViewById(R.id.btn_sendMail).performClick();
        assertEquals(selected.getString(R.string.alert_enter_valid_to_email), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // System.nanoTime makes the recipient differ on each run, so the outbox search below
        // matches only the mail this run sent.
        String recipient = "friend" + System.nanoTime() + "@example.com";
        ((EditText) dialog.findViewById(R.id.edt_emailTo)).setText(recipient);
        dialog.findViewById(R.id.btn_sendMail).performClick();
        // A valid address closes the dialog at once, but the mail reaches the outbox later; this
        // is why the next step waits for its To line.
        assertFalse(dialog.isShowing());
        TestSupport.waitUntil("the email in the outbox", () -> TestSupport.outbox("emails.txt").contains("To: " + recipient));
        String mail = TestSupport.outbox("emails.txt");
        // Cutting from the last header with this sender and recipient drops anything earlier in
        // the file, so the later checks see this mail only.
        mail = mail.substring(mail.lastIndexOf("From: Ada Reader <ada@example.com>\nTo: " + recipient));
        assertTrue(mail.contains("Subject: Your reading from tides of the heart oracle"));
        // The body is the text between the first blank line and the first ----. String.split drops
        // trailing empty strings, so three lines that each end in a newline still count as 3.
        assertEquals(3, mail.substring(mail.indexOf("\n\n") + 2, mail.indexOf("----")).split("\n").length);
        // The null check comes first because no alert may exist yet; the wait ends once the latest
        // alert carries the success message.
        TestSupport.waitUntil("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && selected.getString(R.string.alert_email_successful).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }
}
