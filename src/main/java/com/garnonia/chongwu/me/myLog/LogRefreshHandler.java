/*
 * Connects the pull-to-refresh frame to the activity. A refresh reloads the first page, and
 * pulling is allowed only when the grid itself can be pulled down.
 */
package com.garnonia.chongwu.me.myLog;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class LogRefreshHandler implements PtrHandler {

    final MyLogActivity activity;

    LogRefreshHandler(MyLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.loadLogs(false);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.gridView, header);
    }
}
