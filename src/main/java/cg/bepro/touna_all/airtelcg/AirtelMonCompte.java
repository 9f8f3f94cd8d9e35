/*
 * Screen with a toolbar showing an up arrow and three swipeable tabs, each a fragment paired with
 * a title. onCreate inflates the layout, installs the toolbar as the action bar and fills the
 * ViewPager through setupViewPager. It then links the TabLayout, so the tab labels come from the
 * adapter's page titles.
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
import cg.bepro.touna_all.dialer.DialFragment;
import cg.bepro.touna_all.dialer.MonCompteHomeFragment;
import cg.bepro.touna_all.dialer.MonCompteSecondFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AirtelMonCompte extends AppCompatActivity {

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i
     * describes one page, and the order of addFragment calls is the tab order.
     */
    class MonCompteTabsAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        MonCompteTabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count follows the fragment list. The titles list stays the same length because
            // only addFragment appends to either list.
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

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        MonCompteTabsAdapter adapter = new MonCompteTabsAdapter(getSupportFragmentManager());
        // Three pages: index 0 is MonCompteHomeFragment, 1 is MonCompteSecondFragment and 2 is
        // DialFragment, each titled from a string resource.
        adapter.addFragment(new MonCompteHomeFragment(), getString(R.string.orange_solde_card_title));
        adapter.addFragment(new MonCompteSecondFragment(), getString(R.string.orange_bien_etre_title));
        adapter.addFragment(new DialFragment(), getString(R.string.apropos_title));
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_airtel_mon_compte);

        Toolbar toolbar_menu = findViewById(R.id.toolbar_menu);

        setSupportActionBar(toolbar_menu);
        ActionBar moActionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the layout's toolbar.
        moActionBar.setDisplayHomeAsUpEnabled(true);
        moActionBar.setHomeAsUpIndicator(R.drawable.ic_back);

        ViewPager viewpager = findViewById(R.id.viewpager_compte);
        setupViewPager(viewpager);

        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewpager);
    }
}
