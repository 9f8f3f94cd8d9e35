/*
 * Screen with a toolbar showing an up arrow and four tabs backed by fragments in a ViewPager.
 * setupViewPager registers the pages and their titles in order. onCreate then binds the TabLayout
 * with id tabslayout to that pager, so the tabs show the adapter's page titles.
 */
package cg.bepro.touna_all.airtelcg;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.dialer.menu.AirtelOptionsFragment;
import cg.bepro.touna_all.dialer.menu.AirtelPlansFragment;
import cg.bepro.touna_all.dialer.menu.MoMoTransferFragment;
import cg.bepro.touna_all.dialer.menu.PlansFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AirtelMoney extends AppCompatActivity {

    /**
     * Parallel fragment and title lists, where position i in both describes one page. getItem and
     * getPageTitle index them directly, so a position outside 0 to count-1 throws
     * IndexOutOfBoundsException.
     */
    private class MoneyTabsAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();

        private final List<String> titles = new ArrayList<>();

        MoneyTabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * The only method that adds pages, which keeps both lists equal in length.
         */
        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        MoneyTabsAdapter adapter = new MoneyTabsAdapter(getSupportFragmentManager());
        // The order of these calls fixes the tab order: AirtelPlansFragment, PlansFragment,
        // AirtelOptionsFragment, MoMoTransferFragment.
        adapter.addFragment(new AirtelPlansFragment(), getString(R.string.forfaits_title));
        adapter.addFragment(new PlansFragment(), getString(R.string.plans_title));
        adapter.addFragment(new AirtelOptionsFragment(), getString(R.string.options_title));
        adapter.addFragment(new MoMoTransferFragment(), getString(R.string.mtn_transfer_title));
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_airtel_money);


        Toolbar toolbar_menu = findViewById(R.id.toolbar_menu);

        setSupportActionBar(toolbar_menu);
        ActionBar moActionBar = getSupportActionBar();
        moActionBar.setDisplayHomeAsUpEnabled(true);
        // Replaces the default up arrow with R.drawable.ic_back; this works on the action bar
        // installed just above.
        moActionBar.setHomeAsUpIndicator(R.drawable.ic_back);

        ViewPager viewpager = findViewById(R.id.viewpager);
        setupViewPager(viewpager);

        TabLayout tabs = findViewById(R.id.tabslayout);
        tabs.setupWithViewPager(viewpager);
    }
}
