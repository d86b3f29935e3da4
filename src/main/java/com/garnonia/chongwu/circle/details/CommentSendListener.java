/*
 * When the edit layout reports a sent comment, reloads VideoCommentActivity's comments from the
 * first page; a failed send changes nothing.
 */
package com.garnonia.chongwu.circle.details;

import widget.EditComentLayout;

class CommentSendListener implements EditComentLayout.IOnSendCommentListeners {
    final VideoCommentActivity activity;

    CommentSendListener(VideoCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendComment(boolean result, String message) {
        if (result) {
            VideoCommentActivity.requestLoadComments(activity, false);
        }
    }
}
