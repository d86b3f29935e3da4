package com.garnonia.chongwu.common.util;

import android.content.DialogInterface;

/**
 * Dismiss listener that calls onConfirm(true) on the given ConfirmCallback whenever the dialog
 * closes, however it was closed, and does nothing when no callback was given.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {

    final ShareManager dialog;
    final ShareManager.ConfirmCallback listener;

    DialogDismissListener(ShareManager _dialog, ShareManager.ConfirmCallback _listener) {
        this.dialog = _dialog;
        this.listener = _listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.listener != null) {
            this.listener.onConfirm(true);
        }
    }
}
