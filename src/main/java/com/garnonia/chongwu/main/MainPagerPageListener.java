/*
 * Keeps MainPagerActivity's two bottom menu entries in step with the pager. On each page selection
 * it first clears the selected state of both icons and both labels. It then selects the circle
 * icon and label for page 0, or the me icon and label for page 1.
 */
package com.garnonia.chongwu.main;

import widget.LazyViewPager;

class MainPagerPageListener implements LazyViewPager.OnPageChangeListener {

    final MainPagerActivity activity;

    MainPagerPageListener(MainPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.circleMenuIcon.setSelected(false);
        activity.meMenuIcon.setSelected(false);
        activity.circleMenuText.setSelected(false);
        activity.meMenuText.setSelected(false);
        // Any position other than 0 or 1 leaves all four views unselected.
        switch (position) {
            case 0:
                activity.circleMenuIcon.setSelected(true);
                activity.circleMenuText.setSelected(true);
                break;
            case 1:
                activity.meMenuIcon.setSelected(true);
                activity.meMenuText.setSelected(true);
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
