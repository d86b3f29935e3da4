package com.garnonia.chongwu.common.util;

import android.view.View;

/**
 * Closes the dialog, then reports true to the callback. A null callback only dismisses.
 */
class ConfirmYesClickListener implements View.OnClickListener {

    final ShareManager dialog;
    final ShareManager.ConfirmCallback listener;

    ConfirmYesClickListener(ShareManager _dialog, ShareManager.ConfirmCallback _listener) {
        this.dialog = _dialog;
        this.listener = _listener;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onConfirm(true);
        }
    }
}
