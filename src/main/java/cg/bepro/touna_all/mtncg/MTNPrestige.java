/*
 * Shows four offer fragments as swipeable tabs. setupPages fills a PrestigePagerAdapter with each
 * fragment and its title in tab order and sets it on the ViewPager, and onCreate then links the
 * TabLayout, which labels one tab per page from getPageTitle.
 */
package cg.bepro.touna_all.mtncg;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.fragments2.ForfaitFragment;
import cg.bepro.touna_all.fragments2.ForfaitListFragment;
import cg.bepro.touna_all.fragments2.PrestigeAltOffersFragment;
import cg.bepro.touna_all.fragments2.PrestigeOffersFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MTNPrestige extends AppCompatActivity 
{

    /** Pager adapter holding the tab fragments and their titles. */
    private class PrestigePagerAdapter extends FragmentPagerAdapter
    {
        /**
         * fragments and titles are parallel lists kept in step by addPage, so index i in one
         * matches index i in the other and getCount can read fragments alone.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

         PrestigePagerAdapter(androidx.fragment.app.FragmentManager manager)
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
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

         /**
          * Pages are added in setupPages before the adapter reaches the ViewPager, so no change
          * notification is needed.
          */
         void addPage(Fragment fragment, String title)
        {
            fragments.add(fragment);
            titles.add(title);
        }

    }
    /**
     * Tab order is the order of these four addPage calls.
     */
    private void setupPages(ViewPager vp)
    {
        PrestigePagerAdapter adapter = new PrestigePagerAdapter(getSupportFragmentManager());
        adapter.addPage(new PrestigeAltOffersFragment(), getString(R.string.alternatives));
        adapter.addPage(new ForfaitFragment(), getString(R.string.prestige_forfaits));
        adapter.addPage(new PrestigeOffersFragment(),getString(R.string.nos_offres));
        adapter.addPage(new ForfaitListFragment(),getString(R.string.offres_fixes));
        vp.setAdapter(adapter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtn_prestige);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar) ;
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        // Set up the tabs and view pager
        ViewPager vp =  findViewById(R.id.viewpager);
        // Must precede setupWithViewPager so the tabs are built from the adapter's pages.
        setupPages(vp);
        // Add the tabs
        TabLayout tabs =  findViewById(R.id.tabs);
        tabs.setupWithViewPager(vp);

    }
}
