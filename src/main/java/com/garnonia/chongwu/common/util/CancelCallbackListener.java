package com.garnonia.chongwu.common.util;

import android.content.DialogInterface;

/**
 * Reports false when the dialog is cancelled by the back key or an outside touch. The buttons call
 * dismiss(), which does not fire this, so each path reports once. A null callback is skipped.
 */
class CancelCallbackListener implements DialogInterface.OnCancelListener {

    final ShareManager dialog;
    final ShareManager.ConfirmCallback listener;

    CancelCallbackListener(ShareManager _dialog, ShareManager.ConfirmCallback _listener) {
        this.dialog = _dialog;
        this.listener = _listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.listener != null) {
            this.listener.onConfirm(false);
        }
    }
}
