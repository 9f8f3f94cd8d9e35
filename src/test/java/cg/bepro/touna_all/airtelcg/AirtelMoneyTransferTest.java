/*
 * Tests the transfer tab of AirtelMoney. Filling number, amount and PIN and pressing transfer
 * dials one composed USSD string and logs one tracker event. The menu card dials its code on a tap
 * and hands it to another screen on a long press. The contact button fills the number from a
 * picked contact, whose lookup is answered by a local ContentProvider registered under the
 * contacts.test authority.
 */
package cg.bepro.touna_all.airtelcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AirtelMoneyTransferTest {

    /**
     * Set by transferTab, so each test can read the intents this activity starts.
     */
    private AirtelMoney money;

    /** The transfer tab of AirtelMoney, as the user opens it. */
    private View transferTab() {
        // Each call builds a new activity. The fourth page (index 3) is selected and the looper
        // drained so the fragment's view exists before getView.
        money = Robolectric.buildActivity(AirtelMoney.class).setup().get();
        ViewPager pager = money.findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        Ui.idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
    }

    @Test
    public void transferDialsNumberAmountAndPinAndTheMenuCardDialsTheMenu() {
        Ui.grantCall();
        View tab = transferTab();
        ((EditText) tab.findViewById(R.id.momo_number)).setText("061234567");
        ((EditText) tab.findViewById(R.id.momo_amount)).setText("1000");
        ((EditText) tab.findViewById(R.id.momo_code)).setText("1234");

        tab.findViewById(R.id.transfer_button).performClick();

        // The fields appear in the order number, amount, PIN, between *128*2*2*1*1* and *2*, with
        // the # encoded as %23.
        assertEquals("tel:*128*2*2*1*1*061234567*1000*1234*2*%23", Ui.dialed(money));
        // Exactly one log under the Tracker tag shows the click was recorded once, and its message
        // must name the transfer menu.
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
        assertEquals(1, hits.size());
        assertTrue(hits.get(0).msg, hits.get(0).msg.contains("Menu Transfert MoMo"));

        tab.findViewById(R.id.menu_code).performClick();
        assertEquals("tel:*128*2*2*2%23", Ui.dialed(money));
        // A long press starts another activity with the raw code, # unencoded, in the "envoie"
        // extra.
        tab.findViewById(R.id.menu_code).performLongClick();
        assertEquals("*128*2*2*2#", Ui.next(money).getStringExtra("envoie"));
    }

    @Test
    public void contactButtonPicksAPhoneNumberAndFillsTheField() {
        // Registers the provider below under the authority used in the result URI, so the tab's
        // query for that URI reaches it.
        Robolectric.setupContentProvider(Contacts.class, "contacts.test");
        View tab = transferTab();

        tab.findViewById(R.id.choose_contact).performClick();

        // The button must start a pick intent for phone-number content. The test answers it with
        // RESULT_OK and a data URI on the registered authority.
        Intent pick = shadowOf(money).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(Phone.CONTENT_TYPE, pick.getType());
        shadowOf(money).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://contacts.test/data/7")));
        // The number comes from the provider's single Phone.NUMBER row.
        assertEquals("061234567", ((EditText) tab.findViewById(R.id.momo_number)).getText().toString());
    }

    /** The contacts app's answer: one phone row. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the same one-row cursor with only a Phone.NUMBER column whatever URI, projection
         * or selection is passed, so the tab's query succeeds regardless of its arguments.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor row = new MatrixCursor(new String[]{Phone.NUMBER});
            row.addRow(new Object[]{"061234567"});
            return row;
        }
        /**
         * The remaining operations are not used by these tests and return null or zero.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
