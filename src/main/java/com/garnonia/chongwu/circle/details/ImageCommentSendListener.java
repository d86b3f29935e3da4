/*
 * Reloads the comments through loadComments(false) when the comment editor reports a send with a
 * true flag; a false flag does nothing.
 */
package com.garnonia.chongwu.circle.details;

import widget.EditComentLayout;

class ImageCommentSendListener implements EditComentLayout.IOnSendCommentListeners {

    final ImageDetailActivity activity;

    ImageCommentSendListener(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendComment(boolean flag, String s) {
        if (flag) {
            activity.loadComments(false);
        }
    }
}
