package com.garnonia.chongwu.common.util;

import android.view.View;

/**
 * Closes the dialog, then reports false to the callback. A null callback only dismisses.
 */
class ConfirmNoClickListener implements View.OnClickListener {

    final ShareManager dialog;
    final ShareManager.ConfirmCallback listener;

    ConfirmNoClickListener(ShareManager _dialog, ShareManager.ConfirmCallback _listener) {
        this.dialog = _dialog;
        this.listener = _listener;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onConfirm(false);
        }
    }
}
