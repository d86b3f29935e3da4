/*
 * Runs 100 ms after a pull-down on the comment screen. It ends the refresh animation and closes
 * the activity, then sets the exit animation, which has to follow finish to take effect.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.R;

class FinishAfterRefreshTask implements Runnable {
    final CommentPtrHandler outer;

    FinishAfterRefreshTask(CommentPtrHandler outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.refreshLayout.refreshComplete();
        outer.activity.finish();
        outer.activity.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }
}
