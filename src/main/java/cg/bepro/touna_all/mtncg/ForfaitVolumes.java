/*
 * Shows a toolbar with an up arrow above a tabbed pager of five bundle-offer pages: daily, weekly,
 * monthly, special and new offers. onCreate first inflates the layout and sets up the action bar.
 * It then fills the pager through setupPages and only after that binds the tab strip, so the tabs
 * take their labels from the adapter's page titles.
 */
package cg.bepro.touna_all.mtncg;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.bundles.DailyBundleFragment;
import cg.bepro.touna_all.bundles.MonthlyBundleFragment;
import cg.bepro.touna_all.bundles.NewOffersFragment;
import cg.bepro.touna_all.bundles.SpecialPlansFragment;
import cg.bepro.touna_all.bundles.WeeklyBundleFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ForfaitVolumes extends AppCompatActivity
{
    /**
     * Keeps fragments and titles in two parallel lists, so a page's index picks both its fragment
     * and its tab label.
     */
    class VolumesPagerAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

         VolumesPagerAdapter(androidx.fragment.app.FragmentManager manager)
        {
            super(manager);
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return titles.get(position);
        }

        /**
         * Appends to both lists at once so getItem and getPageTitle stay aligned; every page is
         * added before the adapter reaches the pager.
         */
        void addPage(Fragment fragment, String title)
        {
            fragments.add(fragment);
            titles.add(title);
        }
    }


    private void setupPages(ViewPager vp)
    {
        // The order of the addPage calls is the tab order: daily is position 0 and new offers is
        // position 4.
        VolumesPagerAdapter adapter = new VolumesPagerAdapter(getSupportFragmentManager());
        adapter.addPage(new DailyBundleFragment(), getString(R.string.tab_daily));
        adapter.addPage(new WeeklyBundleFragment(), getString(R.string.tab_weekly));
        adapter.addPage(new MonthlyBundleFragment(), getString(R.string.tab_monthly));
        adapter.addPage(new SpecialPlansFragment(), getString(R.string.tab_special));
        adapter.addPage(new NewOffersFragment(), getString(R.string.tab_new_offers));
        vp.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtnwidge);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns a bar here because setSupportActionBar was just given the
        // layout's toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        // Set up the tabs and view pager
        ViewPager vp =  findViewById(R.id.pager);
        setupPages(vp);
        // Add the tabs
        TabLayout tabs =  findViewById(R.id.wtabs);
        // Runs after setupPages so the pager already has its adapter; TabLayout then builds one
        // tab per page.
        tabs.setupWithViewPager(vp);

    }
}
