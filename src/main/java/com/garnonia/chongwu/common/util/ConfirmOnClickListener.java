/*
 * Click handler that only closes the dialog owned by the given ShareManager, ignoring which view
 * was clicked.
 */
package com.garnonia.chongwu.common.util;

import android.view.View;

class ConfirmOnClickListener implements View.OnClickListener {

    final ShareManager dialog;

    ConfirmOnClickListener(ShareManager _dialog) {
        this.dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dialog.dismiss();
    }
}
