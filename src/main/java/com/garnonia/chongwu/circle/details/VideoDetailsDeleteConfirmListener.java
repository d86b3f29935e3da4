/*
 * Receives the delete-confirm dialog's answer for VideoDetails. Only when the delete is confirmed
 * does it close the dialog and hand the chosen comment to updateDiscuzStatus; a refusal does
 * nothing here.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.util.ShareManager;

class VideoDetailsDeleteConfirmListener implements ShareManager.ConfirmCallback {
    final VideoDetailsCommentItemClickListener parent;
    final Discuz discuz;

    VideoDetailsDeleteConfirmListener(VideoDetailsCommentItemClickListener parent, Discuz discuz) {
        this.parent = parent;
        this.discuz = discuz;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        if (confirmed) {
            ShareManager.getInstance().dismissDialog();
            parent.details.updateDiscuzStatus(discuz);
        }
    }
}
