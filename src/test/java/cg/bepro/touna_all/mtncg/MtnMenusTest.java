/*
 * Checks, under Robolectric, that the operator grid on the home screen and the MTNInternet menu
 * send each position to its own screen. Each test builds a real activity and compares the
 * adapter's item count with an array of expected classes. It then clicks the rows in order and
 * compares each expected class with the component of the intent that the click starts. The arrays
 * are index-aligned, so position i must open screens[i].
 */
package cg.bepro.touna_all.mtncg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.Ui;
import cg.bepro.touna_all.ui.TounaAccueil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The MTN grid and the MTN internet menu open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MtnMenusTest {

    @Test
    public void mtnGridTilesOpenTheirScreens() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The operator is set before the activity is built, so anything the home screen reads from
        // TelephonyManager during setup already reports it.
        shadowOf(telephony).setNetworkOperator("62910");
        TounaAccueil home = Robolectric.buildActivity(TounaAccueil.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.main_container).findViewById(R.id.rc_mobileico2);
        Class<?>[] screens = {MTNInternet.class, MTNForfaitSMS.class, ForfaitsAppel.class, ForfaitKDO.class,
                MomoMTN.class, MTNCredit.class, SoldeForfaits.class, AutresServices.class};
        // The count is compared first, so a grid with extra or missing tiles fails here rather
        // than as an index error inside the loop.
        assertEquals(screens.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            Ui.row(grid, i).performClick();
            // Ui.next is read after every click, so each tile must start its own activity. The
            // message names the failing position: tile 4, for example, must open MomoMTN.
            assertEquals("tile " + i, screens[i].getName(), Ui.next(home).getComponent().getClassName());
        }
    }

    @Test
    public void internetMenuRowsShowTitlesAndOpenTheirScreens() {
        MTNInternet menu = Robolectric.buildActivity(MTNInternet.class).setup().get();
        RecyclerView list = menu.findViewById(R.id.recyclerview_internet);
        int[] titles = {R.string.forfaits, R.string.surf, R.string.sunu_offres, R.string.soutra_offres,
                R.string.ets_prestige};
        Class<?>[] screens = {ForfaitVolumes.class, MTNWIDGE.class, MTNPrestige.class, ForfaitRSNuit.class,
                SepelaNaPaques.class};
        assertEquals(screens.length, list.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            TextView title = Ui.row(list, i).findViewById(R.id.tv_title);
            // Titles are compared with the string resources, not with literal text, so the check
            // follows whichever resources are active.
            assertEquals(menu.getString(titles[i]), title.getText().toString());
            Ui.row(list, i).performClick();
            assertEquals("row " + i, screens[i].getName(), Ui.next(menu).getComponent().getClassName());
        }
    }
}
