/*
 * Handles taps on rows of the comment list in VideoCommentActivity, but only after the user passes
 * the login check. A tap on one's own comment asks whether to delete it, and a tap on anyone
 * else's comment opens the editor to reply to it.
 */
package com.garnonia.chongwu.circle.details;

import android.view.View;
import android.widget.AdapterView;

import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.component.control.SocialController;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final VideoCommentActivity activity;

    CommentItemClickListener(VideoCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (SocialController.getInstance().checkLogin(activity)) {
            // The list carries header views, so the adapter position is shifted before indexing
            // discuzList; with one header, position 3 maps to index 2.
            int headerSize = activity.lvComment.getHeaderViewsCount();
            final Discuz discuz = activity.discuzList.get(position - headerSize);
            if (activity.userId.equals(discuz.getUser_id())) {
                ShareManager.getInstance().showAffirmDialog(activity, "是否删除该评论",
                        new CommentDeleteConfirmListener(this, discuz));
            } else {
                activity.editLayout.editComent(discuz);
            }
        }
    }
}
