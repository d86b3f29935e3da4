/*
 * Hands the text typed into the more-menu edit dialog, taken from args[0], to submitExplain as the
 * new explanation, with no pet attached.
 */
package com.garnonia.chongwu.main.live;

import com.garnonia.chongwu.common.util.ShareManager;

class BlacklistCallback implements ShareManager.ActionCallback {
    final MenuClickListener menuListener;

    BlacklistCallback(MenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onAction(Object... args) {
        menuListener.activity.submitExplain(args[0].toString(), null);
    }
}
