/*
 * Slides the tab underline under the pet and log tabs so it follows the ViewPager as it scrolls,
 * using the widths the activity computed in initData.
 */
package com.garnonia.chongwu.me.personalOther;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final PersonalInfoOtherActivity activity;

    PageChangeListener(PersonalInfoOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        double x = (double)positionOffsetPixels / ((double)activity.screenWidth / (double)activity.halfWidth);
        activity.indicatorView.setX((float) (x + (activity.indicatorOffset + (activity.halfWidth * position))));
    }

    @Override
    public void onPageSelected(int position){

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
