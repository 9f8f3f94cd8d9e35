/*
 * Runs three permission scenarios over ten table entries of Airtel screens and tabs: a refusal for
 * good, a refusal with rationale, and a dismissed request. tap builds the activity and performs
 * the click that needs CALL_PHONE. Each test then feeds the permission answer through Ui and
 * asserts on the snackbar text or on the absence of a call.
 */
package cg.bepro.touna_all.airtelcg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Without CALL_PHONE a tap asks for it. After a refusal the user may be asked again about, the rationale
 * snackbar asks again; after "don't ask again", the settings snackbar opens the app's settings; a closed
 * dialog changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AirtelPermissionTest {

    /** Screen, tab (-1: none), the list (its first row is tapped) or button, settings message, rationale message. */
    private static final Object[][] SCREENS = {
            {AirtelInternet.class, -1, R.id.recycler_view_airtel_internet, R.string.permission_settings,
                    R.string.permission_rationale_snackbar_txt},
            {AirtelAppelSMS.class, -1, R.id.recycler_view_airtel_appel_sms, R.string.permission_settings,
                    R.string.permission_rationale_snackbar_txt},
            {AirtelFriendsChat.class, -1, R.id.recycler_view_airtel_friendschat, R.string.permission_settings,
                    R.string.permission_rationale_snackbar_txt},
            {AirtelPresse.class, -1, R.id.forfaitRecyclerView, R.string.denied_permission_message,
                    R.string.require_permission_message},
            {AirtelMoney.class, 0, R.id.menu_plans, R.string.permission_cancel, R.string.permission},
            {AirtelMoney.class, 1, R.id.recycler_view_plans, R.string.permission_settings,
                    R.string.permission_rationale_snackbar_txt},
            {AirtelMoney.class, 2, R.id.menu_plans, R.string.permission_cancel, R.string.permission},
            {AirtelMoney.class, 3, R.id.menu_code, R.string.permission_cancel, R.string.permission},
            {AirtelMonCompte.class, 0, R.id.menu_plans, R.string.permission_cancel, R.string.permission},
            {AirtelMonCompte.class, 2, R.id.fab, R.string.permission_cancel, R.string.permission},
    };

    /** Opens the screen (and tab), taps, and returns the screen once the call permission has been asked for. */
    @SuppressWarnings("unchecked")
    private static FragmentActivity tap(Object[] screen) {
        // The entry's class is built with its default intent. Tab -1 searches the whole window;
        // otherwise Ui.page returns that tab's view.
        FragmentActivity activity = Robolectric.buildActivity((Class<FragmentActivity>) screen[0]).setup().get();
        int tab = (int) screen[1];
        View page = tab < 0 ? activity.getWindow().getDecorView() : Ui.page(activity, tab);
        View target = page.findViewById((int) screen[2]);
        (target instanceof RecyclerView ? Ui.row((RecyclerView) target, 0) : target).performClick();
        return activity;
    }

    @Test
    public void refusalForGoodShowsTheSettingsSnackbarThatOpensSettings() {
        for (Object[] screen : SCREENS) {
            FragmentActivity activity = tap(screen);
            // Rationale is false when the refusal is answered, which leads to the settings message
            // at index 3.
            Ui.rationale(false);
            Ui.answer(activity, PackageManager.PERMISSION_DENIED);

            // The message names class and tab, because otherwise the loop would not show which
            // entry failed.
            assertEquals(screen[0] + " " + screen[1], activity.getString((int) screen[3]), Ui.snackbar(activity));
            Ui.assertActionOpensSettings(activity);
        }
    }

    @Test
    public void refusalThatMayBeAskedAgainShowsTheRationaleThatAsksAgain() {
        for (Object[] screen : SCREENS) {
            // Rationale is false at tap time and true only when the refusal is answered, so the
            // screen shows the message at index 4.
            Ui.rationale(false);
            FragmentActivity activity = tap(screen);
            Ui.rationale(true);
            Ui.answer(activity, PackageManager.PERMISSION_DENIED);

            assertEquals(screen[0] + " " + screen[1], activity.getString((int) screen[4]), Ui.snackbar(activity));
            // Tapping the snackbar action must issue a new permission request, which Ui.asked
            // checks.
            Ui.snackbarAction(activity);
            Ui.asked(activity);
        }
    }

    @Test
    public void closedPermissionDialogNeitherCrashesNorCalls() {
        for (Object[] screen : SCREENS) {
            Activity activity = tap(screen);
            // Cancelling the request must leave no snackbar and place no call.
            Ui.cancel(activity);

            assertEquals(screen[0] + " " + screen[1], null, Ui.snackbar(activity));
            Ui.assertNoCall(activity);
        }
    }
}
