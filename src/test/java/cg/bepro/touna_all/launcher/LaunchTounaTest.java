/*
 * Tests the onboarding launcher. On first launch it shows a four-page pager with four dots. Skip
 * and the final start button both record in FirstLaunchPrefs that onboarding is done and open
 * TounaAccueil. Reaching the last page requests four permissions, and a later launch reads the
 * saved flag and goes straight home. One test also calls onRequestPermissionsResult directly to
 * check when the rationale dialog appears and that it asks again.
 */
package cg.bepro.touna_all.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.Ui;
import cg.bepro.touna_all.ui.TounaAccueil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTounaTest {

    /**
     * The permissions the launcher must request; they are compared as a list, so order matters.
     */
    private static final String[] ASKED = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void firstLaunchShowsOnboardingAndSkipOpensTheMtnGrid() {
        // Robolectric starts each test with fresh app data, so this is a first launch.
        LaunchTouna launch = Robolectric.buildActivity(LaunchTouna.class).setup().get();
        ViewPager pager = launch.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(4, ((ViewGroup) launch.findViewById(R.id.layoutDots)).getChildCount());

        launch.findViewById(R.id.btn_skip).performClick();

        // Skip must save the flag, or a later launch would show onboarding again.
        assertFalse(new FirstLaunchPrefs(launch).isFirstLaunch());
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(TounaAccueil.class.getName(), next.getComponent().getClassName());
        TounaAccueil home = Robolectric.buildActivity(TounaAccueil.class, next).setup().get();
        RecyclerView grid = home.findViewById(R.id.main_container).findViewById(R.id.rc_mobileico2);
        // This test sets no network operator, and the home grid then shows eight tiles.
        assertEquals(8, grid.getAdapter().getItemCount());
    }

    @Test
    public void nextWalksThePagesAndStartAsksThePermissionsThenOpensHomeForGood() {
        LaunchTouna launch = Robolectric.buildActivity(LaunchTouna.class).setup().get();
        ViewPager pager = launch.findViewById(R.id.viewPager);
        ViewGroup dots = launch.findViewById(R.id.layoutDots);
        Button next = launch.findViewById(R.id.btn_next);
        // The first entry of dot_active is the colour of the selected dot.
        int active = launch.getResources().getIntArray(R.array.dot_active)[0];
        for (int page = 1; page < 4; page++) {
            next.performClick();
            assertEquals(page, pager.getCurrentItem());
            for (int dot = 0; dot < 4; dot++) {
                // Only the dot at the current page uses the active colour.
                assertEquals(dot == page, ((TextView) dots.getChildAt(dot)).getCurrentTextColor() == active);
            }
        }
        // On the last page the button reads start and skip is hidden; reaching it has already
        // requested the permissions.
        assertEquals(launch.getString(R.string.start), next.getText().toString());
        assertEquals(View.GONE, launch.findViewById(R.id.btn_skip).getVisibility());
        assertEquals(Arrays.asList(ASKED),
                Arrays.asList(shadowOf(launch).getLastRequestedPermission().requestedPermissions));
        Ui.next(launch);

        next.performClick();
        assertFalse(new FirstLaunchPrefs(launch).isFirstLaunch());
        assertEquals(TounaAccueil.class.getName(), Ui.next(launch).getComponent().getClassName());
        // After start the launcher must be finishing.
        assertTrue(launch.isFinishing());

        // A second launch in the same test finds the saved flag, opens home at once and finishes.
        LaunchTouna again = Robolectric.buildActivity(LaunchTouna.class).setup().get();
        assertEquals(TounaAccueil.class.getName(), Ui.next(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aRefusedPermissionWithRationaleShowsTheDialogThatAsksAgain() {
        LaunchTouna launch = Robolectric.buildActivity(LaunchTouna.class).setup().get();
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        Ui.rationale(false);
        // The callback is called directly with request code 101 and all four refused; with no
        // rationale, no dialog appears.
        launch.onRequestPermissionsResult(101, ASKED, refused);
        assertNull(ShadowDialog.getLatestDialog());

        // With rationale allowed, the same refusal shows an AlertDialog whose positive button
        // requests the same four permissions again.
        Ui.rationale(true);
        launch.onRequestPermissionsResult(101, ASKED, refused);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the click before the last request is read.
        Ui.idle();
        assertEquals(Arrays.asList(ASKED),
                Arrays.asList(shadowOf(launch).getLastRequestedPermission().requestedPermissions));
    }
}
