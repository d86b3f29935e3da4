/*
 * On click, moves the hosting GuideActivity's view pager to the page at index 1.
 */
package com.garnonia.chongwu.main;

import android.view.View;

class GuideFirstPageListener implements View.OnClickListener {
    final GuideActivity.GuidePageFragment fragment;

    GuideFirstPageListener(GuideActivity.GuidePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.guideActivity.viewPager.setCurrentItem(1);
    }
}
