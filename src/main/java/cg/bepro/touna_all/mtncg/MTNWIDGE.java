/*
 * Shows WidgetDataOffersFragment and WidgetOffersFragment as two tabs over a ViewPager.
 * WidgetPagerAdapter stores each fragment with its title, setupPages fills it in tab order and
 * sets it on the pager, and onCreate then links the TabLayout, which labels each tab from
 * getPageTitle.
 */
package cg.bepro.touna_all.mtncg;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.offers.WidgetDataOffersFragment;
import cg.bepro.touna_all.offers.WidgetOffersFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MTNWIDGE extends AppCompatActivity
{
    class WidgetPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Parallel lists kept in step by addPage; the position given to getItem and getPageTitle
         * indexes both.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

         WidgetPagerAdapter(androidx.fragment.app.FragmentManager manager)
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
         * Must be called before the adapter is set on the ViewPager, as setupPages does.
         */
        void addPage(Fragment fragment, String title)
        {
            fragments.add(fragment);
            titles.add(title);
        }
    }


    /**
     * The data page is added first, so it becomes the first tab.
     */
    private void setupPages(ViewPager vp)
    {
        WidgetPagerAdapter adapter = new WidgetPagerAdapter(getSupportFragmentManager());
        adapter.addPage(new WidgetDataOffersFragment(), getString(R.string.data));
        adapter.addPage(new WidgetOffersFragment(), getString(R.string.bi));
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
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        // Set up the tabs and view pager
        ViewPager vp =  findViewById(R.id.pager);
        setupPages(vp);
        // Add the tabs
        TabLayout tabs =  findViewById(R.id.wtabs);
        // Builds one tab per adapter page, so it comes after setupPages has set the adapter.
        tabs.setupWithViewPager(vp);

    }
}
