/*
 * Robolectric tests drive the TounaAccueil home activity the way a user would. Each test builds a
 * new, fully set-up activity with home(). It fires drawer items through tap(), which waits for the
 * drawer to settle before the test asserts anything. shown() reads the fragment in the main
 * container, so a test can check which screen a drawer item put there. Analytics hits are counted
 * as log lines tagged "Tracker", which Tracker.send writes once per hit.
 */
package cg.bepro.touna_all.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.Ui;
import cg.bepro.touna_all.dialer.AirtelFragment;
import cg.bepro.touna_all.fragments.VolumeGridFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TounaAccueilTest {

    /**
     * setup() takes the activity through create, start, resume and visible, so its views and first
     * screen exist before any test reads them.
     */
    static TounaAccueil home() {
        return Robolectric.buildActivity(TounaAccueil.class).setup().get();
    }

    /** Taps the drawer's item as the user does, the drawer open. */
    static void tap(TounaAccueil home, int item) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // Passing flags 0 runs the item's normal handling, including the activity's navigation
        // listener, just as a real tap on the open drawer would.
        menu.performIdentifierAction(item, 0);
        settle(home);
    }

    /** Lets the drawer's slide end: Robolectric draws nothing, so nothing else calls computeScroll. */
    static void settle(TounaAccueil home) {
        // Advancing the main looper by one second runs the drawer's queued animation callbacks;
        // computeScroll then finishes the slide, which tap() and back-press tests need before
        // checking isDrawerOpen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.drawer_layout).computeScroll();
        Ui.idle();
    }

    static Fragment shown(TounaAccueil home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void theOperatorPicksTheStartScreen() {
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // Each case is an operator code, an operator name, the expected grid size and an optional
        // fourth entry whose presence means the banner must show. For example, {"62901", "", "6"}
        // expects 6 items and a hidden banner, while the "Orange" row has four entries, so VISIBLE
        // is expected.
        String[][] cases = {{"62910", "", "8"}, {"", "MTN-CG", "8"}, {"", "Libertis", "8"}, {"62901", "", "6"},
                {"", "Airtel CG", "6"}, {"", "CELTEL RC", "6"}, {"", "Zain CG", "6"}, {"62002", "Orange", "8", "banner"}};
        for (String[] c : cases) {
            // The operator values are set before home() builds a new activity, so each case is
            // read during that activity's creation.
            shadowOf(tm).setNetworkOperator(c[0]);
            shadowOf(tm).setNetworkOperatorName(c[1]);
            TounaAccueil home = home();
            RecyclerView grid = home.findViewById(R.id.rc_mobileico2);
            assertEquals(c[1], Integer.parseInt(c[2]), grid.getAdapter().getItemCount());
            assertEquals(c[1], c.length > 3 ? View.VISIBLE : View.GONE, home.findViewById(R.id.bannerLayout).getVisibility());
        }
    }

    @Test
    public void drawerItemsReplaceTheScreenSetTheTitleAndSendAHit() {
        TounaAccueil home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        FloatingActionButton fab = home.findViewById(R.id.keyboard_fab);
        // Each row holds the menu id, the fragment class expected in the main container, the title
        // string id, and whether the keyboard button is shown or being shown.
        Object[][] items = {
                {R.id.data_roaming_settings_menu, DataRoamingFragment.class, R.string.data_roaming_settings_title, false},
                {R.id.airtel_menu, AirtelFragment.class, R.string.airtel_fragment_title, true},
                {R.id.emergency_number_menu, EmergencyNumbersFragment.class, R.string.emergency_numbers_title, false},
                {R.id.mtn_cg_menu, VolumeGridFragment.class, R.string.volume_grid_title, true},
                {R.id.contact_menu, ContactFragment.class, R.string.contact_title, false},
                {R.id.about, SupportFragment.class, R.string.support_title, false}};
        for (Object[] item : items) {
            // The count is taken before each tap, so the check below proves that every item sends
            // exactly one hit.
            int hits = ShadowLog.getLogsForTag("Tracker").size();
            tap(home, (Integer) item[0]);
            assertEquals(item[1], shown(home).getClass());
            assertEquals(home.getString((Integer) item[2]), home.getTitle().toString());
            assertEquals(item[1].toString(), item[3], fab.isOrWillBeShown());
            assertEquals(hits + 1, ShadowLog.getLogsForTag("Tracker").size());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void shareFacebookAndTwitterLeaveTheApp() {
        TounaAccueil home = home();
        // This registers an activity for http and https view intents, so the link intents in this
        // test resolve to it.
        ComponentName browser = new ComponentName("org.example", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, web);

        tap(home, R.id.share);
        Intent chooser = Ui.next(home);
        // The share item wraps an ACTION_SEND in a chooser, so the send intent is read back from
        // the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(home.getString(R.string.share_body), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(((FloatingActionButton) home.findViewById(R.id.keyboard_fab)).isOrWillBeShown());

        tap(home, R.id.facebook);
        assertEquals(home.getString(R.string.facebook_url), Ui.next(home).getDataString());
        tap(home, R.id.twitter);
        assertEquals(home.getString(R.string.twitter_url), Ui.next(home).getDataString());
        home.openUrl("www.example.org/touna");
        Intent view = Ui.next(home);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.example.org/touna", view.getDataString());
    }

    @Test
    public void emergencyCallAsksThePermissionThenDials() {
        TounaAccueil home = home();
        // The first request is cancelled and no call follows. A denial with rationale then shows
        // the rationale snackbar, whose action asks again. A denial without rationale shows the
        // denied message, and once the permission is granted the activity dials "tel:" plus the
        // emergency number.
        tap(home, R.id.emergency);
        Ui.cancel(home);
        Ui.assertNoCall(home);
        tap(home, R.id.emergency);
        Ui.rationale(true);
        Ui.answer(home, PackageManager.PERMISSION_DENIED);
        assertEquals(home.getString(R.string.call_permission_rationale), Ui.snackbar(home));

        Ui.snackbarAction(home);
        Ui.rationale(false);
        Ui.answer(home, PackageManager.PERMISSION_DENIED);
        assertEquals(home.getString(R.string.call_permission_denied), Ui.snackbar(home));

        Ui.snackbarAction(home);
        Ui.grantCall();
        Ui.answer(home, PackageManager.PERMISSION_GRANTED);
        assertEquals("tel:" + home.getString(R.string.emergency_number), Ui.dialed(home));
    }

    @Test
    public void backClosesTheDrawerThenNeedsTwoPressesWithinTwoSeconds() {
        TounaAccueil home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it, so no toast appears yet.
        home.onBackPressed();
        settle(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getLatestToast());

        home.onBackPressed();
        assertEquals(home.getString(R.string.press_back_message), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // At two seconds elapsed the earlier press no longer counts, so the next press acts as a
        // first press again and only the press right after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
