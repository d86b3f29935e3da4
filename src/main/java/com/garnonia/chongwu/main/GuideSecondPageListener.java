/*
 * On click, moves the hosting GuideActivity's view pager to the page at index 2.
 */
package com.garnonia.chongwu.main;

import android.view.View;

class GuideSecondPageListener implements View.OnClickListener {
    final GuideActivity.GuidePageFragment fragment;

    GuideSecondPageListener(GuideActivity.GuidePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.guideActivity.viewPager.setCurrentItem(2);
    }
}
