/*
 * Connects the activity's pull-to-refresh layout to its data loads. A refresh requests the profile
 * again and reloads only the fragment on the visible ViewPager page. Whether a pull may start is
 * judged from the ViewPager rather than from the layout's own content view.
 */
package com.garnonia.chongwu.me.personalOther;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PtrRefreshHandler implements PtrHandler {

    final PersonalInfoOtherActivity activity;

    PtrRefreshHandler(PersonalInfoOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout){
        activity.loadUserInfo();
        // Page 0 is the pet fragment and page 1 the log fragment, matching the order in initData.
        if(activity.viewPager.getCurrentItem() == 0)
            activity.petFragment.reload();
        else
            activity.logFragment.reload();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        // The check is run on the ViewPager, so a pull is only allowed when it cannot scroll
        // further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, activity.viewPager, header);
    }
}
