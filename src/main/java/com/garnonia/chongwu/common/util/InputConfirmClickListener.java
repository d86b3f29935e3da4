package com.garnonia.chongwu.common.util;

import android.view.View;
import android.widget.EditText;

/**
 * Closes the dialog, then passes the entered text to the callback as args[0]. A null callback only
 * dismisses.
 */
class InputConfirmClickListener implements View.OnClickListener {

    final ShareManager dialog;
    final EditText editText;
    final ShareManager.ActionCallback listener;

    InputConfirmClickListener(ShareManager _dialog, EditText _editText, ShareManager.ActionCallback _listener) {
        this.dialog = _dialog;
        this.editText = _editText;
        this.listener = _listener;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onAction(editText.getText().toString());
        }
    }
}
