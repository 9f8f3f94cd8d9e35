/*
 * Tests MyKeyboard, the dial pad opened with a code in its "envoie" extra. The code fills the
 * field, the call button dials it, the share menu sends it, and the contact button fills the field
 * from the address book. Two permission paths are driven end to end: CALL_PHONE through the Ui
 * helpers, and READ_CONTACTS through a faked result of the system permission activity. Each path
 * ends in a dial, a snackbar explaining the need, a settings snackbar or a settings dialog. The
 * nested Contacts provider gives the contact lookup fixed rows to read.
 */
package cg.bepro.touna_all.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyKeyboardTest {

    /** The phone's address book: one contact, 7, with one number. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c;
            // URIs starting with Phone.CONTENT_URI get the single number column. Every other URI,
            // the picked contact included, gets id 7 with HAS_PHONE_NUMBER "1".
            if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
                c = new MatrixCursor(new String[]{Phone.NUMBER});
                c.addRow(new Object[]{"066123456"});
            } else {
                c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                c.addRow(new Object[]{"7", "1"});
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Builds MyKeyboard with code as its "envoie" extra and runs it through setup, the same way
     * the long taps in the other tests open it.
     */
    static MyKeyboard keyboard(String code) {
        return Robolectric.buildActivity(MyKeyboard.class,
                new Intent(RuntimeEnvironment.getApplication(), MyKeyboard.class).putExtra("envoie", code)).setup().get();
    }

    @Test
    public void theFabOpensTheDialPadThatDialsPicksAContactAndShares() {
        TounaAccueil home = TounaAccueilTest.home();
        home.findViewById(R.id.keyboard_fab).performClick();
        assertEquals(MyKeyboard.class.getName(), Ui.next(home).getComponent().getClassName());

        MyKeyboard keyboard = keyboard("*105#");
        EditText field = keyboard.findViewById(R.id.number_input_keypad);
        assertEquals("*105#", field.getText().toString());
        Ui.grantCall();
        keyboard.findViewById(R.id.call_fab).performClick();
        // The field's *105# is dialed with the # sent as %23. An empty field below must give a
        // toast instead of a call.
        assertEquals("tel:*105%23", Ui.dialed(keyboard));

        shadowOf(keyboard).clickMenuItem(R.id.action_share_report);
        Intent share = Ui.next(keyboard);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("*105#", share.getStringExtra(Intent.EXTRA_TEXT));

        field.setText("");
        keyboard.findViewById(R.id.call_fab).performClick();
        assertEquals("Veuillez saisir un numéro", ShadowToast.getTextOfLatestToast());

        // The provider is registered under the contacts authority and READ_CONTACTS is granted
        // first, so the tap leads straight to the pick intent without a permission request.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        keyboard.findViewById(R.id.selection_contact).performClick();
        Intent pick = Ui.next(keyboard);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        // Returning the contact URI ending in 7 makes the keyboard look that contact up and put
        // its phone number, 066123456, into the field.
        shadowOf(keyboard).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("066123456", field.getText().toString());
    }

    @Test
    public void theCallPermissionResultDialsOrShowsTheSettingsOrRationaleSnackbar() {
        MyKeyboard keyboard = keyboard("*128#");
        keyboard.findViewById(R.id.call_fab).performClick();
        // A closed dialog counts as neither a grant nor a denial: it leaves no call and no
        // snackbar.
        Ui.cancel(keyboard);
        Ui.assertNoCall(keyboard);
        assertNull(Ui.snackbar(keyboard));

        keyboard.findViewById(R.id.call_fab).performClick();
        // A denial with the rationale off gives the settings snackbar. With the rationale on, it
        // gives the snackbar explaining the need, whose action asks again and, once granted, dials
        // *128#.
        Ui.rationale(false);
        Ui.answer(keyboard, PackageManager.PERMISSION_DENIED);
        assertEquals("Vous avez désactivé la permission", Ui.snackbar(keyboard));
        Ui.assertActionOpensSettings(keyboard);

        keyboard.findViewById(R.id.call_fab).performClick();
        Ui.rationale(true);
        Ui.answer(keyboard, PackageManager.PERMISSION_DENIED);
        assertEquals("Cette permission est nécessaire pour appeler", Ui.snackbar(keyboard));

        Ui.snackbarAction(keyboard);
        Ui.grantCall();
        Ui.answer(keyboard, PackageManager.PERMISSION_GRANTED);
        assertEquals("tel:*128%23", Ui.dialed(keyboard));
    }

    /** The contacts permission's answer, or none (the dialog closed), to the request the keyboard started. */
    private static void answerContacts(MyKeyboard keyboard, int... results) {
        Intent request = Ui.next(keyboard);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // Fakes the result of the system permission activity with the platform's extra names. With
        // no results, the names array is empty too, which is the form a closed dialog takes.
        shadowOf(keyboard).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                        results.length == 0 ? new String[0] : new String[]{Manifest.permission.READ_CONTACTS})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void theContactsPermissionResultShowsTheRationaleOrTheSettingsAndTheUpArrowGoesBack() {
        MyKeyboard keyboard = keyboard("*128#");
        keyboard.findViewById(R.id.selection_contact).performClick();
        answerContacts(keyboard);
        assertNull(Ui.snackbar(keyboard));

        keyboard.findViewById(R.id.selection_contact).performClick();
        // Turning the rationale on in the package manager shadow makes the denial explain itself
        // in a snackbar, and no dialog is shown on this path.
        shadowOf(keyboard.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        answerContacts(keyboard, PackageManager.PERMISSION_DENIED);
        assertEquals("Cette permission est nécessaire pour récupérer un contact du répertoire", Ui.snackbar(keyboard));
        assertNull(ShadowDialog.getLatestDialog());

        Ui.snackbarAction(keyboard);
        shadowOf(keyboard.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, false);
        // With the rationale off, the denial shows a dialog instead, and its positive button must
        // lead to the app details settings.
        answerContacts(keyboard, PackageManager.PERMISSION_DENIED);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Ui.next(keyboard).getAction());

        // The Up arrow, android.R.id.home, must finish the keyboard without starting any activity.
        shadowOf(keyboard).clickMenuItem(android.R.id.home);
        assertNull(Ui.next(keyboard));
        assertTrue(keyboard.isFinishing());
    }
}
