/*
 * Action callback that hands the first argument's string form and the card's user to
 * addToBlacklist on the outer listener's ShareManager.
 */
package com.garnonia.chongwu.common.util;

class DefriendCallback implements ShareManager.ActionCallback {

    final UserCardClickListener outer;

    DefriendCallback(UserCardClickListener _outer) {
        this.outer = _outer;
    }

    @Override
    public void onAction(Object... args) {
        this.outer.dialog.addToBlacklist(args[0].toString(), this.outer.userInfo);
    }

}
