package com.garnonia.chongwu.common.util;

import android.view.View;
import android.widget.TextView;

import widget.wheel.WheelView;

/**
 * Closes the dialog, then passes the label of the wheel's selected row to the callback as args[0].
 * A null callback only dismisses.
 */
class WheelPickClickListener implements View.OnClickListener {

    final ShareManager dialog;
    final WheelView wheelView;
    final ShareManager.ActionCallback listener;

    WheelPickClickListener(ShareManager _dialog, WheelView _wheelView, ShareManager.ActionCallback _listener) {
        this.dialog = _dialog;
        this.wheelView = _wheelView;
        this.listener = _listener;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dialog.dismiss();
        TextView tv = (TextView) wheelView.getSelectedView();
        if (this.listener != null) {
            this.listener.onAction(tv.getText().toString());
        }
    }
}
