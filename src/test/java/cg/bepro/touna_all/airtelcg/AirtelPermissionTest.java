package cg.bepro.touna_all.airtelcg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Without CALL_PHONE a tap asks for it; a refusal the user may be asked again about leads to settings. */
@RunWith(RobolectricTestRunner.class)
public class AirtelPermissionTest {

    @Test
    public void pressRefusalShowsTheSettingsSnackbar() {
        AirtelPresse press = Robolectric.buildActivity(AirtelPresse.class).setup().get();
        Ui.row(press.findViewById(R.id.forfaitRecyclerView), 0).performClick();

        refuseAndOpenSettings(press, R.string.denied_permission_message);
    }

    @Test
    public void airtelMoneyPlansRefusalShowsTheSettingsSnackbar() {
        AirtelMoney money = Robolectric.buildActivity(AirtelMoney.class).setup().get();
        ViewPager pager = money.findViewById(R.id.viewpager);
        View plans = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        Ui.row((RecyclerView) plans.findViewById(R.id.menu_plans), 0).performClick();

        refuseAndOpenSettings(money, R.string.permission_cancel);
    }

    private static void refuseAndOpenSettings(Activity activity, int message) {
        Ui.rationale(true);
        Ui.answer(activity, PackageManager.PERMISSION_DENIED);

        assertEquals(activity.getString(message), Ui.snackbar(activity));
        Ui.assertActionOpensSettings(activity);
    }
}
