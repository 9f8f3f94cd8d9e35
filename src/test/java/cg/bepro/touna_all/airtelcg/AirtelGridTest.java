/*
 * Checks that the home screen, started with the network operator code set here, shows a grid of
 * six tiles, and that each tile starts the matching Airtel screen in the listed order. The
 * operator is set through the Robolectric telephony shadow before TounaAccueil is built.
 */
package cg.bepro.touna_all.airtelcg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.recyclerview.widget.RecyclerView;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.Ui;
import cg.bepro.touna_all.ui.TounaAccueil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AirtelGridTest {

    @Test
    public void airtelNetworkShowsSixTilesThatOpenTheAirtelScreens() {
        // This runs before buildActivity, so the grid is built after the operator code has been
        // set.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("62901");
        TounaAccueil home = Robolectric.buildActivity(TounaAccueil.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.main_container).findViewById(R.id.rc_mobileico2);

        Class<?>[] screens = {AirtelInternet.class, AirtelAppelSMS.class, AirtelMoney.class,
                AirtelMonCompte.class, AirtelPresse.class, AirtelFriendsChat.class};
        // The tile count must equal the array length, so an added or removed tile fails here
        // before any click.
        assertEquals(screens.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            // Clicks tile i and compares the class of the next started activity with screens[i],
            // so tile order matters.
            Ui.row(grid, i).performClick();
            assertEquals(screens[i].getName(), Ui.next(home).getComponent().getClassName());
        }
    }
}
