package com.garnonia.chongwu.common.util;

import android.view.View;
import android.widget.EditText;

/**
 * Rejects an empty reason with a toast. Otherwise closes the dialog first, then passes the text to
 * the callback as args[0], so a callback that opens another dialog is not closed by this one.
 */
class ReasonConfirmClickListener implements View.OnClickListener {

    final ShareManager dialog;
    final EditText editText;
    final ShareManager.ActionCallback listener;

    ReasonConfirmClickListener(ShareManager _dialog, EditText _editText, ShareManager.ActionCallback _listener) {
        this.dialog = _dialog;
        this.editText = _editText;
        this.listener = _listener;
    }

    @Override
    public void onClick(View v) {
        if (editText.getText().length() == 0) {
            ToastUtils.showToast("请先输入个理由呗!");
        } else {
            this.dialog.dismissDialog();
            if (this.listener != null) {
                this.listener.onAction(editText.getText().toString());
            }
        }
    }
}
