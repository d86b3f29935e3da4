/*
 * Handles taps on comment rows in VideoDetails after the login check. A tap on one's own comment
 * prompts for deletion through VideoDetailsDeleteConfirmListener; a tap on anyone else's opens the
 * comment editor to reply.
 */
package com.garnonia.chongwu.circle.details;

import android.view.View;
import android.widget.AdapterView;

import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.component.control.SocialController;

class VideoDetailsCommentItemClickListener implements AdapterView.OnItemClickListener {
    final VideoDetails details;

    VideoDetailsCommentItemClickListener(VideoDetails details) {
        this.details = details;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (SocialController.getInstance().checkLogin(details)) {
            // The position is used as the index into comments with no header offset, unlike the
            // header-aware lookup in CommentItemClickListener.
            final Discuz discuz = details.comments.get(i);
            if (details.userId.equals(discuz.getUser_id())) {
                ShareManager.getInstance().showAffirmDialog(details, "是否删除该评论",
                        new VideoDetailsDeleteConfirmListener(this, discuz));
            } else {
                details.commentEditor.editComent(discuz);
            }
        }
    }
}
