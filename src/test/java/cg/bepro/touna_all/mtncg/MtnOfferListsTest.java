/*
 * Runs every offer list through one shared check, including each tab of the tabbed offer screens.
 * The check covers the row count and a non-empty title and subtitle on every row. For one chosen
 * row, it also checks that the price text is a code that a tap dials and a long tap hands to
 * MyKeyboard. Call permission is granted before each test. The last test then revokes it, to show
 * that a tap followed by a closed permission dialog starts no call.
 */
package cg.bepro.touna_all.mtncg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.Ui;
import cg.bepro.touna_all.ui.MyKeyboard;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every MTN offer list shows its offers; a tap dials a row's code, a long tap opens the dial pad. */
@RunWith(RobolectricTestRunner.class)
public class MtnOfferListsTest {

    @Before
    public void grant() {
        // Runs before each test so that a tap dials directly. aClosedPermissionDialogCrashesNoTab
        // overrides it with Ui.denyCall.
        Ui.grantCall();
    }

    /** Checks the rows of list, then taps and long-taps row: "count row code". */
    static void check(Activity activity, RecyclerView list, String expected) {
        // The spec splits on single spaces into a count, a row index and a code. For "6 0
        // *125*2*4*1" the list must hold 6 rows, and row 0 must show *125*2*4*1.
        String[] parts = expected.split(" ");
        assertEquals(expected, Integer.parseInt(parts[0]), list.getAdapter().getItemCount());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Ui.row(list, i);
            for (int id : new int[]{R.id.forfaitTitleTextView, R.id.forfaitSubtitleTextView}) {
                assertFalse(expected + " row " + i, ((TextView) row.findViewById(id)).getText().toString().isEmpty());
            }
        }
        View row = Ui.row(list, Integer.parseInt(parts[1]));
        assertEquals(expected, parts[2], ((TextView) row.findViewById(R.id.forfaitPriceTextView)).getText().toString());
        row.performClick();
        // The dialed URI carries the trailing # encoded as %23, so row 0 of the example dials
        // tel:*125*2*4*1%23. The keyboard extra below keeps the plain #.
        assertEquals(expected, "tel:" + parts[2] + "%23", Ui.dialed(activity));
        row.performLongClick();
        Intent keyboard = Ui.next(activity);
        assertEquals(MyKeyboard.class.getName(), keyboard.getComponent().getClassName());
        assertEquals(parts[2] + "#", keyboard.getStringExtra("envoie"));
    }

    @Test
    public void smsAndSepelaListsDialTheirCodes() {
        Activity sms = Robolectric.buildActivity(MTNForfaitSMS.class).setup().get();
        check(sms, sms.findViewById(R.id.recyclerview), "6 0 *125*2*4*1");
        Activity sepela = Robolectric.buildActivity(SepelaNaPaques.class).setup().get();
        check(sepela, sepela.findViewById(R.id.recyclerview_sepela), "5 4 *145*4*2*2");
    }

    @Test
    public void everyTabOfTheOfferScreensDialsItsCodes() {
        // Each entry is a screen class followed by one spec per tab, in tab order. ForfaitVolumes
        // therefore needs 5 tabs, the first holding 7 offers.
        Object[][] screens = {
                {ForfaitVolumes.class, "7 2 *125*2*5*1*1*3", "5 4 *125*2*5*1*2*5", "10 9 *125*2*5*1*3*10",
                        "3 2 *125*2*5*1*4*3", "3 2 *125*2*5*1*5*3"},
                {ForfaitRSNuit.class, "7 6 *125*2*5*2*7", "3 2 *125*2*5*3*3"},
                {MTNWIDGE.class, "7 6 *222*1*3*1", "4 3 *222*4"},
                {MTNPrestige.class, "4 3 *150*1*4", "2 1 *150*2*2", "4 1 *150*3*2", "6 5 *150*4*6"},
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            FragmentActivity activity = Robolectric.buildActivity((Class<FragmentActivity>) screen[0]).setup().get();
            TabLayout tabs = Ui.find(activity.findViewById(android.R.id.content), TabLayout.class);
            assertEquals(screen[0].toString(), screen.length - 1, tabs.getTabCount());
            for (int tab = 1; tab < screen.length; tab++) {
                // Specs start at array index 1 while pages start at 0, hence tab - 1.
                View page = Ui.page(activity, tab - 1);
                check(activity, Ui.find(page, RecyclerView.class), (String) screen[tab]);
            }
        }
    }

    @Test
    public void dailyOffersShowTheirOwnPrices() {
        FragmentActivity volumes = Robolectric.buildActivity(ForfaitVolumes.class).setup().get();
        // Row 5 of the first ForfaitVolumes page must show its own price in the subtitle, not the
        // price of another row.
        View row = Ui.row(Ui.find(Ui.page(volumes, 0), RecyclerView.class), 5);
        assertEquals("200 FCFA", ((TextView) row.findViewById(R.id.forfaitSubtitleTextView)).getText().toString());
    }

    /** Without CALL_PHONE a tap asks for it; the dialog closed unanswered (empty arrays) leaves each tab standing. */
    @Test
    public void aClosedPermissionDialogCrashesNoTab() {
        Ui.denyCall();
        Ui.rationale(false);
        // Each entry holds a screen class and the page indexes to try: pages 3 and 4 of
        // ForfaitVolumes, 0 and 1 of ForfaitRSNuit, and 1 and 2 of MTNPrestige.
        Object[][] screens = {{ForfaitVolumes.class, 3, 4}, {ForfaitRSNuit.class, 0, 1}, {MTNPrestige.class, 1, 2}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            FragmentActivity activity = Robolectric.buildActivity((Class<FragmentActivity>) screen[0]).setup().get();
            for (int tab = 1; tab < screen.length; tab++) {
                // Only the first row of each page is tapped. Without CALL_PHONE, that tap must ask
                // for the permission instead of dialing.
                Ui.row(Ui.find(Ui.page(activity, (Integer) screen[tab]), RecyclerView.class), 0).performClick();
                Ui.cancel(activity);
                Ui.assertNoCall(activity);
            }
        }
    }
}
