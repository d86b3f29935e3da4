/*
 * Forwards a share-menu action to the image detail screen as a request to report a user.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.util.ShareManager;

class ActionDispatcher implements ShareManager.ActionCallback {

    final ImageDetailActivity activity;

    ActionDispatcher(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Object... aobj) {
        // Only the first argument is used, turned into a string; a call with no arguments throws
        // ArrayIndexOutOfBoundsException.
        activity.reportUser(aobj[0].toString());
    }
}
