/*
 * Pull-to-refresh handler for the comment screen that turns a pull-down into closing the screen,
 * through a FinishAfterRefreshTask posted with a delay.
 */
package com.garnonia.chongwu.circle.details;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class CommentPtrHandler implements PtrHandler {

    final VideoCommentActivity activity;

    CommentPtrHandler(VideoCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The list view decides, not the content view passed in: a pull starts only when lvComment
        // is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.lvComment, header);
    }

    // Pulling down closes the comment screen instead of reloading it
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.refreshLayout.postDelayed(new FinishAfterRefreshTask(this), 100);
    }
}
