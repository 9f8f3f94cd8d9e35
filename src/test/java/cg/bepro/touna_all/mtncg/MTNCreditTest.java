/*
 * Drives the MTNCredit tabs by page index: 0 recharge, 1 transfer, 2 the plans page with its code
 * list and the Call me and Pay for me dialogs. start builds each test's activity with call
 * permission granted, and tests that need a refusal call deny first. Fields are filled through
 * type, and results are read as the dialed URI, snackbar or toast text, or the absence of a
 * started activity.
 */
package cg.bepro.touna_all.mtncg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The MTN credit tabs: recharge, transfer, plans, Call me and Pay for me. */
@RunWith(RobolectricTestRunner.class)
public class MTNCreditTest {

    /**
     * Built by start before each test, and rebuilt by tests that need a fresh screen.
     */
    private MTNCredit credit;

    @Before
    public void start() {
        Ui.grantCall();
        credit = Robolectric.buildActivity(MTNCredit.class).setup().get();
    }

    /**
     * root may be a tab page or a dialog's decor view.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Removes call permission and makes the rationale query answer no.
     */
    private static void deny() {
        Ui.denyCall();
        Ui.rationale(false);
    }

    @Test
    public void rechargeAndTransferDialWithTheirFields() {
        View recharge = Ui.page(credit, 0);
        type(recharge, R.id.recharge_amount_input, "500");
        recharge.findViewById(R.id.fab_recharge_confirm).performClick();
        // The amount goes after *556*; for example, 500 gives tel:*556*500%23.
        assertEquals("tel:*556*500%23", Ui.dialed(credit));

        View transfer = Ui.page(credit, 1);
        type(transfer, R.id.amount_input, "1000");
        type(transfer, R.id.phone_input, "066112233");
        transfer.findViewById(R.id.fab_confirm).performClick();
        // Amount comes before the number, with a trailing * before the encoded #.
        assertEquals("tel:*444*1000*066112233*%23", Ui.dialed(credit));
    }

    @Test
    public void emptyRechargeOrTransferShowsTheSnackbarAndDialsNothing() {
        // With nothing typed, the recharge button shows check_amount_field and starts nothing.
        Ui.page(credit, 0).findViewById(R.id.fab_recharge_confirm).performClick();
        assertEquals(credit.getString(R.string.check_amount_field), Ui.snackbar(credit));
        assertNull(Ui.next(credit));

        // Rebuilt so the transfer check reads its own snackbar.
        credit = Robolectric.buildActivity(MTNCredit.class).setup().get();
        View transfer = Ui.page(credit, 1);
        type(transfer, R.id.amount_input, "1000");
        // Only the amount is filled, and the missing number alone must block the transfer with the
        // same message.
        transfer.findViewById(R.id.fab_confirm).performClick();
        assertEquals(credit.getString(R.string.check_amount_field), Ui.snackbar(credit));
        assertNull(Ui.next(credit));
    }

    @Test
    public void plansListDialsItsCodes() {
        // Passes the plans page's first RecyclerView and a spec string to the shared list check in
        // MtnOfferListsTest.
        MtnOfferListsTest.check(credit, Ui.find(Ui.page(credit, 2), RecyclerView.class), "4 3 *135*8");
    }

    @Test
    public void callMeAndPayForMeDialogsDialTheNumber() {
        View plans = Ui.page(credit, 2);
        int[] layouts = {R.id.fragment_call_me_layout, R.id.fragment_pay_me_layout};
        String[] codes = {"*199*", "*120*"};
        for (int i = 0; i < 2; i++) {
            // Each layout opens a dialog, and the number typed there follows the code; for
            // example, *199* with 066112233 gives tel:*199*066112233%23.
            plans.findViewById(layouts[i]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            type(dialog.getWindow().getDecorView(), R.id.inserted_phone_number, "066112233");
            dialog.findViewById(R.id.fab_send).performClick();
            assertEquals("tel:" + codes[i] + "066112233%23", Ui.dialed(credit));
        }
    }

    @Test
    public void emptyNumberInTheDialogShowsTheToastAndDialsNothing() {
        Ui.page(credit, 2).findViewById(R.id.fragment_call_me_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fab_send).performClick();
        // The dialog reports an empty number with a toast rather than a snackbar, reusing
        // check_amount_field.
        assertEquals(credit.getString(R.string.check_amount_field), ShadowToast.getTextOfLatestToast());
        assertNull(Ui.next(credit));
    }

    /** A refusal Android may ask again about shows the prompt that asks again; a final one leads to settings. */
    @Test
    public void refusedRechargeOrTransferAsksAgainOrOpensSettings() {
        // deny runs once; each of the four form and rationale cases then builds a new activity.
        deny();
        int[][] forms = {{0, R.id.fab_recharge_confirm}, {1, R.id.fab_confirm}};
        for (int[] form : forms) {
            for (boolean rationale : new boolean[]{true, false}) {
                credit = Robolectric.buildActivity(MTNCredit.class).setup().get();
                // Rationale is false at tap time and takes the tested value only before the
                // refusal is answered. True gives ask_for_permission with an action that asks
                // again; false gives the settings message.
                Ui.rationale(false);
                Ui.page(credit, form[0]).findViewById(form[1]).performClick();
                Ui.rationale(rationale);
                Ui.answer(credit, PackageManager.PERMISSION_DENIED);
                assertEquals(credit.getString(rationale ? R.string.ask_for_permission
                        : R.string.ask_for_permission_settings), Ui.snackbar(credit));
                if (rationale) {
                    Ui.snackbarAction(credit);
                    Ui.asked(credit);
                } else {
                    Ui.assertActionOpensSettings(credit);
                }
            }
        }
    }

    @Test
    public void callMeAndPayForMeWithoutPermissionAskForItAndDialNothing() {
        // Each dialog is sent without permission, and cancelling the resulting request must leave
        // no call.
        deny();
        View plans = Ui.page(credit, 2);
        for (int layout : new int[]{R.id.fragment_call_me_layout, R.id.fragment_pay_me_layout}) {
            plans.findViewById(layout).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            type(dialog.getWindow().getDecorView(), R.id.inserted_phone_number, "066112233");
            dialog.findViewById(R.id.fab_send).performClick();
            Ui.cancel(credit);
            Ui.assertNoCall(credit);
        }
    }
}
