package com.garnonia.chongwu.common.util;

import android.view.View;

/**
 * Closes the loading overlay when it is tapped, so loading is never modal.
 */
class DialogHideClickListener implements View.OnClickListener {

    final ShareManager dialog;

    DialogHideClickListener(ShareManager _dialog) {
        this.dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismissLoadingDialog();
    }
}
