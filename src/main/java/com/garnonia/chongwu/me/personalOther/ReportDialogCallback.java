/*
 * Passes the text from the report dialog to the profile activity, which sends it as the remark of
 * a report request.
 */
package com.garnonia.chongwu.me.personalOther;

import com.garnonia.chongwu.common.util.ShareManager;

class ReportDialogCallback implements ShareManager.ActionCallback {

    final MoreMenuClickListener clickListener;

    ReportDialogCallback(MoreMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAction(Object... args) {
        // Only args[0] is read, and it is turned into a String with toString().
        clickListener.activity.reportUser(args[0].toString());
    }
}
