/*
 * Updates the reset screen's code button from the activity's countdown when a message with code
 * 100 arrives. A value of zero or less restores the label and re-enables the button; otherwise the
 * remaining seconds are shown. Other message codes are ignored.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import android.os.Handler;
import android.os.Message;

class ResetPwdCountdownHandler extends Handler {

    final ResetPwdActivity activity;

    ResetPwdCountdownHandler(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // Example: countdown 0 or -1 gives the label 获取 and an enabled button; 42 gives
                // the label 42 and leaves the enabled state unchanged.
                if (activity.countdown <= 0) {
                    activity.authCodeView.setText("获取");
                    activity.authCodeView.setEnabled(true);
                } else {
                    activity.authCodeView.setText(activity.countdown + "");
                }
                break;
        }
    }
}
