package com.garnonia.chongwu.me.msg;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Connects pull-to-refresh to loadData. BatchUserInfoCallback, or MsgListActivity when there are
 * no conversations, closes the spinner.
 */
class PullRefreshHandler implements PtrHandler {

    final MsgListActivity activity;

    PullRefreshHandler(MsgListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.loadData();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the content is already scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
