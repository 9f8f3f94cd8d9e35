package cg.bepro.touna_all.mtncg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Without CALL_PHONE a tap asks for it; a refusal shows the screen's snackbar, whose action asks again or
 * opens this app's settings page. Once for an activity (MomoMTN), once for a fragment (Prestige "nos offres").
 */
@RunWith(RobolectricTestRunner.class)
public class MtnCallPermissionTest {

    /** The user refuses the permission the activity asked for; rationale: what Android answers afterwards. */
    private static void refuse(Activity activity, boolean rationale) {
        Ui.rationale(rationale);
        Ui.answer(activity, PackageManager.PERMISSION_DENIED);
    }

    private static MomoMTN tapMomo() {
        Ui.rationale(false);
        MomoMTN momo = Robolectric.buildActivity(MomoMTN.class).setup().get();
        momo.findViewById(R.id.momo_call).performClick();
        return momo;
    }

    private static MTNPrestige tapPrestigeOffer() {
        Ui.rationale(false);
        MTNPrestige prestige = Robolectric.buildActivity(MTNPrestige.class).setup().get();
        View page = Ui.page(prestige, 2);
        Ui.row(Ui.find(page, RecyclerView.class), 1).performClick();
        return prestige;
    }

    @Test
    public void activityRefusalsShowSettingsOrRationaleSnackbar() {
        MomoMTN momo = tapMomo();
        refuse(momo, true);
        assertEquals(momo.getString(R.string.permission_denied), Ui.snackbar(momo));
        Ui.assertActionOpensSettings(momo);

        momo = tapMomo();
        refuse(momo, false);
        assertEquals(momo.getString(R.string.permission_needed), Ui.snackbar(momo));
        Ui.snackbarAction(momo);
        Ui.asked(momo);
    }

    @Test
    public void fragmentRefusalsShowSettingsOrRationaleSnackbar() {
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
