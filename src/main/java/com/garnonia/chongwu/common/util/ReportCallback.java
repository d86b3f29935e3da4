/*
 * Action callback that hands the first argument's string form and the card's user to reportUser on
 * the outer listener's ShareManager.
 */
package com.garnonia.chongwu.common.util;

class ReportCallback implements ShareManager.ActionCallback {

    final UserCardClickListener outer;

    ReportCallback(UserCardClickListener _outer) {
        this.outer = _outer;
    }

    @Override
    public void onAction(Object... args) {
        this.outer.dialog.reportUser(args[0].toString(), this.outer.userInfo);
    }

}
