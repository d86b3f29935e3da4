/*
 * Tracks pager scrolling for CircleFragment and places its indicator line using the fragment's tab
 * geometry. Only onPageScrolled does any work.
 */
package com.garnonia.chongwu.circle;

import android.support.v4.view.ViewPager;

/**
 * Moves the tab indicator line as the pager scrolls.
 */
class CirclePageListener implements ViewPager.OnPageChangeListener {

    final CircleFragment fragment;

    CirclePageListener(CircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int currentPageIndex, float positionOffset, int positionOffsetPixels) {

        // Scales the swipe so that one full screen width moves the line by one tabWidth. With
        // screen_width 1080 and tabWidth 240, a 540 px half swipe gives 540 / 4.5 = 120.
        double travelDistance = positionOffsetPixels / ((double) fragment.screen_width / fragment.tabWidth);
        // On page 0 this places the line at 234 + 0 + 120 = 354, midway between the first two
        // tabs.
        double targetPoint = fragment.indicatorOffset + currentPageIndex * fragment.tabWidth + travelDistance;
        fragment.stateLine.setX((float) targetPoint);
    }

    @Override
    public void onPageSelected(int position) {
    }


}
