/*
 * Checks the four ListView screens and the MomoMTN card. Their rows must show text, a tap must
 * dial the code with # sent as %23, and a long tap must open MyKeyboard with the plain code. Call
 * permission is granted before each test, so the last test shows that a long tap alone still
 * starts no call.
 */
package cg.bepro.touna_all.mtncg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.Ui;
import cg.bepro.touna_all.ui.MyKeyboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The MTN simple lists and MoMo MTN dial their codes; a long tap opens the dial pad only. */
@RunWith(RobolectricTestRunner.class)
public class MtnSimpleScreensTest {

    @Before
    public void grant() {
        Ui.grantCall();
    }

    /**
     * Takes the next started intent and requires it to open MyKeyboard with the code, # included,
     * in its "envoie" extra.
     */
    private static void assertKeyboard(Activity activity, String code) {
        Intent keyboard = Ui.next(activity);
        assertEquals(MyKeyboard.class.getName(), keyboard.getComponent().getClassName());
        assertEquals(code, keyboard.getStringExtra("envoie"));
    }

    @Test
    public void simpleListsShowTitlesAndDialTheirLastCode() {
        // Each entry is a screen class, its row count and the code of its last row.
        // AutresServices, for example, must have 3 rows, with *125*5*4 last.
        Object[][] screens = {
                {ForfaitsAppel.class, 5, "*125*2*10"},
                {ForfaitKDO.class, 3, "*125*3*3"},
                {AutresServices.class, 3, "*125*5*4"},
                {SoldeForfaits.class, 4, "*707"},
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen[0]).setup().get();
            ListView list = Ui.find(activity.findViewById(android.R.id.content), ListView.class);
            // A ListView creates its child views only during layout, so it is measured and laid
            // out at a fixed 1080 by 1920 before getChildAt is used.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            int count = (Integer) screen[1];
            assertEquals(screen[0].toString(), count, list.getAdapter().getCount());
            for (int i = 0; i < count; i++) {
                assertFalse(screen[0] + " row " + i,
                        Ui.find(list.getChildAt(i), TextView.class).getText().toString().isEmpty());
            }
            View last = list.getChildAt(count - 1);
            // performItemClick calls the list's item-click listener with the view, position and id
            // that a real tap on the last row would pass.
            list.performItemClick(last, count - 1, list.getItemIdAtPosition(count - 1));
            assertEquals("tel:" + screen[2] + "%23", Ui.dialed(activity));
            // The long-click listener is called directly, with the same view, position and id as
            // the click above.
            list.getOnItemLongClickListener().onItemLongClick(list, last, count - 1, list.getItemIdAtPosition(count - 1));
            assertKeyboard(activity, screen[2] + "#");
        }
    }

    @Test
    public void momoCardDials105AndLongTapOpensTheDialPad() {
        MomoMTN momo = Robolectric.buildActivity(MomoMTN.class).setup().get();
        View card = momo.findViewById(R.id.momo_call);
        card.performClick();
        assertEquals("tel:*105%23", Ui.dialed(momo));
        card.performLongClick();
        assertKeyboard(momo, "*105#");
    }

    @Test
    public void heldTapOpensTheDialPadAndDialsNothing() {
        Object[][] screens = {
                {AutresServices.class, "*125*5*2#"}, {ForfaitsAppel.class, "*125*2*2#"},
                {ForfaitKDO.class, "*125*3*1#"}, {SoldeForfaits.class, "*125*1*2#"}, {MomoMTN.class, "*105#"},
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen[0]).setup().get();
            ListView list = Ui.find(activity.findViewById(android.R.id.content), ListView.class);
            // Where no ListView is found, as the MomoMTN entry expects, the momo_call card is
            // long-tapped instead of the first row.
            Ui.longTap(list == null ? activity.findViewById(R.id.momo_call) : list.getChildAt(0));
            assertKeyboard(activity, (String) screen[1]);
            Ui.assertNoCall(activity);
        }
    }
}
