package com.garnonia.chongwu.me.praise;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Connects PraiseActivity's pull-to-refresh frame to the loader: starting a refresh reloads page
 * 1, and pulling is allowed only when the list can be pulled down.
 */
class PraiseRefreshHandler implements PtrHandler {
    final PraiseActivity activity;
    
    PraiseRefreshHandler(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        activity.loadVideos(false);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The check uses the activity's ListView rather than the content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.listView, header);
    }
}
