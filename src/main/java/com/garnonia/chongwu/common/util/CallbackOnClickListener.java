/*
 * Click handler that dismisses the ShareManager's dialog first and then, if an ActionCallback was
 * supplied, calls its onAction with no arguments; a null callback only closes the dialog.
 */
package com.garnonia.chongwu.common.util;

import android.view.View;

class CallbackOnClickListener implements View.OnClickListener {

    final ShareManager dialog;
    final ShareManager.ActionCallback listener;

    CallbackOnClickListener(ShareManager _dialog, ShareManager.ActionCallback _listener) {
        this.dialog = _dialog;
        this.listener = _listener;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onAction();
        }
    }

}
