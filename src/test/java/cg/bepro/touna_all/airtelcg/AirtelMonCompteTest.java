/*
 * Exercises the three tabs of AirtelMonCompte. On each of the first two tabs, tapping one of three
 * rows dials its code. The third tab builds a *136 code from a typed number. All pages are visited
 * through the ViewPager first so their fragment views exist, and then they are checked.
 */
package cg.bepro.touna_all.airtelcg;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirtelMonCompteTest {

    @Test
    public void accountListsDialTheirCodesAndTheDialTabDialsStar136() {
        // Call permission is granted up front, so taps dial instead of asking for it.
        Ui.grantCall();
        AirtelMonCompte account = Robolectric.buildActivity(AirtelMonCompte.class).setup().get();
        ViewPager pager = account.findViewById(R.id.viewpager_compte);
        String[][] codes = {{"*122", "*122*1", "*110"}, {"*121", "*141", "*111*5"}};
        View[] pages = new View[3];
        // Each tab is selected and the looper drained so the FragmentPagerAdapter has created that
        // fragment's view before getView is read.
        for (int tab = 0; tab < 3; tab++) {
            pager.setCurrentItem(tab);
            Ui.idle();
            pages[tab] = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        }
        for (int tab = 0; tab < 2; tab++) {
            RecyclerView rows = pages[tab].findViewById(R.id.menu_plans);
            assertEquals(3, rows.getAdapter().getItemCount());
            for (int i = 0; i < 3; i++) {
                Ui.row(rows, i).performClick();
                // The expected URI ends in %23, the encoded #; for example, *122 becomes
                // tel:*122%23.
                assertEquals("tel:" + codes[tab][i] + "%23", Ui.dialed(account));
            }
        }

        EditText number = pages[2].findViewById(R.id.numberInput);
        number.setText("061234567");
        pages[2].findViewById(R.id.fab).performClick();
        // The typed number is placed after *136*, and the field must be empty once the code is
        // dialed.
        assertEquals("tel:*136*061234567%23", Ui.dialed(account));
        assertEquals("", number.getText().toString());

        // The second click meets the now empty field, so the no_input snackbar is shown and no
        // activity is started.
        pages[2].findViewById(R.id.fab).performClick();
        assertEquals(account.getString(R.string.no_input), Ui.snackbar(account));
        assertEquals(null, Ui.next(account));
    }
}
