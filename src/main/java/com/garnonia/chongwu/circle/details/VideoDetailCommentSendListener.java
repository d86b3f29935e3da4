/*
 * When the edit layout in VideoDetails reports a sent comment, reloads the first page of comments,
 * replacing the list; a failed send is ignored.
 */
package com.garnonia.chongwu.circle.details;

import widget.EditComentLayout;

class VideoDetailCommentSendListener implements EditComentLayout.IOnSendCommentListeners {
    final VideoDetails details;

    VideoDetailCommentSendListener(VideoDetails details) {
        this.details = details;
    }

    @Override
    public void onSendComment(boolean result, String message) {
        if (result) {
            VideoDetails.callLoadComments(details, false);
        }
    }
}
