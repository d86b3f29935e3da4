package com.garnonia.chongwu.circle.details;

import widget.EditComentLayout;

/**
 * Reloads the comment list only when the send reports success; a false flag leaves the list as it
 * is.
 */
class CommentSendListener2 implements EditComentLayout.IOnSendCommentListeners {

    final ImageDetailActivity this_;

    CommentSendListener2(ImageDetailActivity imagedetailactivity) {
        this_ = imagedetailactivity;
    }

    @Override
    public void onSendComment(boolean flag, String s) {
        if (flag) {
            this_.loadComments(false);
        }
    }
}
