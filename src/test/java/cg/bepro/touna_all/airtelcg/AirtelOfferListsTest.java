/*
 * Table-driven test over the Airtel offer lists. For each entry it opens the screen, or one of its
 * ViewPager tabs, and checks the title of one row. It then taps that row to dial its code and
 * long-presses it to open MyKeyboard with the code. Finally it checks that every row still shows
 * its code. A new list needs a LISTS row whose codes are in adapter order.
 */
package cg.bepro.touna_all.airtelcg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.Ui;
import cg.bepro.touna_all.ui.MyKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirtelOfferListsTest {

    /** The Airtel Money short codes; the sixth, the television bill, is *128*2*5*3. */
    private static final String[] SHORT_CODES = {"*128*2*1*1", "*128*2*1*2", "*128*2*1*3", "*128*2*5*1",
            "*128*2*5*2", "*128*2*5*3", "*128*2*4*1", "*128*2*4*2", "*128*2*4*3", "*128*2*4*4"};

    /** Screen, tab (-1: none), list id, row to tap, its name, then every row's code. */
    private static final Object[][] LISTS = {
            {AirtelInternet.class, -1, R.id.recycler_view_airtel_internet, 1, R.string.internet_1,
                    new String[]{"*121*4", "*121*4*1", "*121*4*5*1", "*121*4*5*2", "*121*4*5*3", "*178*2"}},
            {AirtelAppelSMS.class, -1, R.id.recycler_view_airtel_appel_sms, 3, R.string.appel_sms_3,
                    new String[]{"*121*1*1", "*121*1*2", "*121*1*3", "*121*3"}},
            {AirtelPresse.class, -1, R.id.forfaitRecyclerView, 4, R.string.airtel_press_forfait5,
                    new String[]{"*172*1", "*172*2", "*172*3", "*172*4", "*172*5"}},
            {AirtelFriendsChat.class, -1, R.id.recycler_view_airtel_friendschat, 2, R.string.friendschat2,
                    new String[]{"*145*1", "*145*2", "*145*3"}},
            {AirtelMoney.class, 0, R.id.menu_plans, 8, R.string.withdraw_cash_dealer,
                    new String[]{"*128*2*7*1", "*128*2*7*2", "*128*2*7*3", "*128*2*7*4", "*128*2*7*5",
                            "*128*2*7*6", "*128*2*7*7", "*128*2*7*8", "*128*2*7*9"}},
            {AirtelMoney.class, 1, R.id.recycler_view_plans, 9, R.string.money_9, SHORT_CODES},
            {AirtelMoney.class, 1, R.id.recycler_view_plans, 5, R.string.money_5, SHORT_CODES},
            {AirtelMoney.class, 2, R.id.menu_plans, 3, R.string.change_momo_number,
                    new String[]{"*128*2*3*1*1", "*128*2*3*2*1", "*128*2*3*2*2", "*128*2*3*2*3"}},
    };

    /**
     * Needed for the unchecked cast of entry[0] to Class<Activity>.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void eachRowShowsItsCodeATapDialsItAndALongTapOpensTheDialPad() {
        Ui.grantCall();
        for (Object[] entry : LISTS) {
            // Each entry builds a new activity of its class.
            Activity screen = Robolectric.buildActivity((Class<Activity>) entry[0]).setup().get();
            View page = screen.getWindow().getDecorView();
            int tab = (int) entry[1];
            // With a tab, the page is that tab's fragment view, selected and idled first so it
            // exists; otherwise the whole decor view is searched.
            if (tab >= 0) {
                ViewPager pager = screen.findViewById(R.id.viewpager);
                pager.setCurrentItem(tab);
                Ui.idle();
                page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
            }
            RecyclerView rows = page.findViewById((int) entry[2]);
            String[] codes = (String[]) entry[5];
            int tap = (int) entry[3];
            View row = Ui.row(rows, tap);
            assertEquals(screen.getString((int) entry[4]), text(row, R.id.forfaitTitleTextView));

            row.performClick();
            // For example, AirtelInternet row 1 expects tel:*121*4*1%23.
            assertEquals("tel:" + codes[tap] + "%23", Ui.dialed(screen));
            row.performLongClick();
            Intent pad = Ui.next(screen);
            assertEquals(MyKeyboard.class.getName(), pad.getComponent().getClassName());
            // The keypad receives the code with a literal #, for example *121*4*1#.
            assertEquals(codes[tap] + "#", pad.getStringExtra("envoie"));

            // The list is the same after the taps.
            assertEquals(screen + "", codes.length, rows.getAdapter().getItemCount());
            for (int i = 0; i < codes.length; i++) {
                // Each row's code is read from its price text view.
                assertEquals(codes[i], text(Ui.row(rows, i), R.id.forfaitPriceTextView));
            }
        }
    }

    /**
     * Reads the text of the TextView with the given id inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
