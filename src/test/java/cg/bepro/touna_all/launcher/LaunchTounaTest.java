package cg.bepro.touna_all.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.ui.TounaAccueil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTounaTest {

    @Test
    public void firstLaunchShowsOnboardingAndSkipOpensTheMtnGrid() {
        LaunchTouna launch = Robolectric.buildActivity(LaunchTouna.class).setup().get();
        ViewPager pager = launch.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(4, ((ViewGroup) launch.findViewById(R.id.layoutDots)).getChildCount());

        launch.findViewById(R.id.btn_skip).performClick();

        assertFalse(new FirstLaunchPrefs(launch).isFirstLaunch());
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(TounaAccueil.class.getName(), next.getComponent().getClassName());
        TounaAccueil home = Robolectric.buildActivity(TounaAccueil.class, next).setup().get();
        RecyclerView grid = home.findViewById(R.id.main_container).findViewById(R.id.rc_mobileico2);
        assertEquals(8, grid.getAdapter().getItemCount());
    }
}
