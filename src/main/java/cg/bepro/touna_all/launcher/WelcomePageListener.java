package cg.bepro.touna_all.launcher;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cg.bepro.touna_all.R;

/**
 * Keeps the dots, button label and skip visibility in step with the selected page through the
 * activity's package-private fields.
 */
class WelcomePageListener implements  ViewPager.OnPageChangeListener {
    final LaunchTouna activity;


    WelcomePageListener(LaunchTouna activity) {
       this.activity=activity;
    }


    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        // Also fires when the next button calls setCurrentItem, so taps and swipes update the dots
        // the same way.
        activity.updateDots(position);

        // On the last page skip is hidden and next shows the start label, and pressing it there
        // ends onboarding.
        if (position==activity.pageLayouts.length-1){
            activity.nextButton.setText(activity.getString(R.string.start));
            activity.skipButton.setVisibility(View.GONE);
        }else {
            activity.nextButton.setText(activity.getString(R.string.next));
            activity.skipButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     * @see ViewPager#SCROLL_STATE_IDLE
     * @see ViewPager#SCROLL_STATE_DRAGGING
     * @see ViewPager#SCROLL_STATE_SETTLING
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
