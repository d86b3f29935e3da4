/*
 * Receives the answer from the delete-confirm dialog opened by CommentItemClickListener. Only on a
 * yes does it close the dialog and pass the chosen comment to the activity's updateDiscuzStatus; a
 * no does nothing here.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.util.ShareManager;

class CommentDeleteConfirmListener implements ShareManager.ConfirmCallback {
    final CommentItemClickListener parent;
    final Discuz discuz;

    CommentDeleteConfirmListener(CommentItemClickListener parent, Discuz discuz) {
        this.parent = parent;
        this.discuz = discuz;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        if (confirmed) {
            ShareManager.getInstance().dismissDialog();
            parent.activity.updateDiscuzStatus(discuz);
        }
    }
}
