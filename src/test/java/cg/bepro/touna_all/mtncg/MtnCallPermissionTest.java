package cg.bepro.touna_all.mtncg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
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

    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /** The system's permission request the activity started last; fails unless it asks for CALL_PHONE. */
    private static Intent asked(Activity activity) {
        Intent request = Ui.next(activity);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.getStringArrayExtra(NAMES));
        return request;
    }

    /** The user refuses the permission the activity asked for; rationale: what Android answers afterwards. */
    private static void refuse(Activity activity, boolean rationale) {
        Intent request = asked(activity);
        Ui.rationale(rationale);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(NAMES, request.getStringArrayExtra(NAMES))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{PackageManager.PERMISSION_DENIED}));
    }

    private static void assertActionOpensSettings(Activity activity) {
        Ui.snackbarAction(activity);
        Intent settings = Ui.next(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:cg.bepro.touna_all", settings.getData().toString());
    }

    private static void assertActionAsksAgain(Activity activity) {
        Ui.snackbarAction(activity);
        asked(activity);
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
        assertActionOpensSettings(momo);

        momo = tapMomo();
        refuse(momo, false);
        assertEquals(momo.getString(R.string.permission_needed), Ui.snackbar(momo));
        assertActionAsksAgain(momo);
    }

    @Test
    public void fragmentRefusalsShowSettingsOrRationaleSnackbar() {
        MTNPrestige prestige = tapPrestigeOffer();
        refuse(prestige, false);
        assertEquals(prestige.getString(R.string.permission_denied_forever), Ui.snackbar(prestige));
        assertActionOpensSettings(prestige);

        prestige = tapPrestigeOffer();
        refuse(prestige, true);
        assertEquals(prestige.getString(R.string.call_permission_explanation), Ui.snackbar(prestige));
        assertActionAsksAgain(prestige);
    }
}
