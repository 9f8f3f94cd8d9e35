/*
 * Groups MTN permission checks by how each screen dials. Some activities are tapped through a
 * momo_call card or their first RecyclerView row, code-list screens through a ListView item, and
 * Prestige through a row on its third tab. tap, tapRow and tapPrestigeOffer each build a new
 * activity with rationale answering no and perform the click that asks for CALL_PHONE. refuse then
 * feeds a denial, and each test checks the resulting snackbar, the dialed code or the absence of a
 * call.
 */
package cg.bepro.touna_all.mtncg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Without CALL_PHONE a tap asks for it; a refusal shows the screen's snackbar, whose action asks again or
 * opens this app's settings page. For the activities (MomoMTN, SMS, Sepela), the code lists and Prestige "nos offres".
 * After a grant only the tapped code is dialed; a dialog closed without an answer does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MtnCallPermissionTest {

    /** The user refuses the permission the activity asked for; rationale: what Android answers afterwards. */
    private static void refuse(Activity activity, boolean rationale) {
        // Rationale is set before the answer arrives, because the answer is what makes the screen
        // choose between its two snackbars.
        Ui.rationale(rationale);
        Ui.answer(activity, PackageManager.PERMISSION_DENIED);
    }

    /** Opens screen without CALL_PHONE and taps its first offer (MoMo: its card); Android shows no rationale. */
    private static Activity tap(Class<? extends Activity> screen) {
        Ui.rationale(false);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // If the screen has a momo_call view it is clicked; otherwise the first row of the first
        // RecyclerView under the content view is clicked.
        View card = activity.findViewById(R.id.momo_call);
        (card != null ? card : Ui.row(Ui.find(activity.findViewById(android.R.id.content), RecyclerView.class), 0))
                .performClick();
        return activity;
    }

    /** Opens a screen holding a code list (ServiceOne/Three/Five, UssdMenu) without CALL_PHONE and taps row. */
    private static Activity tapRow(Class<? extends Activity> screen, int row) {
        Ui.denyCall();
        Ui.rationale(false);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Clicks the item with a null view, passing the row as both position and id, which reaches
        // the list's item click listener.
        Ui.find(activity.findViewById(android.R.id.content), ListView.class).performItemClick(null, row, row);
        return activity;
    }

    private static MTNPrestige tapPrestigeOffer() {
        Ui.rationale(false);
        MTNPrestige prestige = Robolectric.buildActivity(MTNPrestige.class).setup().get();
        // The third tab (index 2) of the Prestige pager, whose list's second row is tapped.
        View page = Ui.page(prestige, 2);
        Ui.row(Ui.find(page, RecyclerView.class), 1).performClick();
        return prestige;
    }

    @Test
    public void activityRefusalsShowSettingsOrRationaleSnackbar() {
        // Each screen is opened twice. A refusal for good must show permission_denied with a
        // settings action; a refusal with rationale must show permission_needed with an action
        // that asks again.
        for (Class<? extends Activity> screen : List.of(MomoMTN.class, MTNForfaitSMS.class, SepelaNaPaques.class)) {
            Activity activity = tap(screen);
            refuse(activity, false);
            assertEquals(screen.getName(), activity.getString(R.string.permission_denied), Ui.snackbar(activity));
            Ui.assertActionOpensSettings(activity);

            activity = tap(screen);
            refuse(activity, true);
            assertEquals(screen.getName(), activity.getString(R.string.permission_needed), Ui.snackbar(activity));
            Ui.snackbarAction(activity);
            Ui.asked(activity);
        }
    }

    @Test
    public void codeListRefusalsShowSettingsOrRationaleSnackbar() {
        // Each entry gives class, settings message and rationale message, since the two screens
        // use different string pairs.
        Object[][] screens = {
                {AutresServices.class, R.string.titre_give_access_again, R.string.titre_phone_permission},
                {SoldeForfaits.class, R.string.ask_for_permission_settings, R.string.ask_for_permission},
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            Activity activity = tapRow(type, 0);
            refuse(activity, false);
            assertEquals(type.getName(), activity.getString((Integer) screen[1]), Ui.snackbar(activity));
            Ui.assertActionOpensSettings(activity);

            activity = tapRow(type, 0);
            refuse(activity, true);
            assertEquals(type.getName(), activity.getString((Integer) screen[2]), Ui.snackbar(activity));
            Ui.snackbarAction(activity);
            Ui.asked(activity);
        }
    }

    @Test
    public void grantDialsOnlyTheTappedCode() {
        Object[][] screens = {
                {AutresServices.class, "*125*5*3"}, {ForfaitsAppel.class, "*125*2*3"},
                {ForfaitKDO.class, "*125*3*2"}, {SoldeForfaits.class, "*125*1*7"},
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = tapRow((Class<? extends Activity>) screen[0], 1);
            Ui.grantCall();
            Ui.answer(activity, PackageManager.PERMISSION_GRANTED);
            assertEquals("tel:" + screen[1] + "%23", Ui.dialed(activity));
            // Nothing else is dialed after the tapped code.
            Ui.assertNoCall(activity);
        }
    }

    @Test
    public void cancelledDialogNeitherCrashesNorCalls() {
        // The list screens are tapped on row 0 and the activities through tap; each request is
        // cancelled and must place no call.
        for (Class<? extends Activity> screen : List.of(ForfaitsAppel.class, ForfaitKDO.class, AutresServices.class)) {
            Activity activity = tapRow(screen, 0);
            Ui.cancel(activity);
            Ui.assertNoCall(activity);
        }
        for (Class<? extends Activity> screen : List.of(MomoMTN.class, SepelaNaPaques.class)) {
            Activity activity = tap(screen);
            Ui.cancel(activity);
            Ui.assertNoCall(activity);
        }
    }

    @Test
    public void fragmentRefusalsShowSettingsOrRationaleSnackbar() {
        // Prestige dials from a pager tab, and the refusal is answered on the activity. A refusal
        // for good gives permission_denied_forever with a settings action; a refusal with
        // rationale gives call_permission_explanation with an action that asks again.
        MTNPrestige prestige = tapPrestigeOffer();
        refuse(prestige, false);
        assertEquals(prestige.getString(R.string.permission_denied_forever), Ui.snackbar(prestige));
        Ui.assertActionOpensSettings(prestige);

        prestige = tapPrestigeOffer();
        refuse(prestige, true);
        assertEquals(prestige.getString(R.string.call_permission_explanation), Ui.snackbar(prestige));
        Ui.snackbarAction(prestige);
        Ui.asked(prestige);
    }
}
