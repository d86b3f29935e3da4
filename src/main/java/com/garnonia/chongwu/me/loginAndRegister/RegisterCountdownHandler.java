/*
 * Redraws RegisterActivity's code button whenever RegisterCountdownTask posts message 100: at a
 * count of zero or less it restores the "获取" label and re-enables the button, otherwise it shows
 * the remaining count with color_8 text and the corner_8 background.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import android.os.Handler;
import android.os.Message;

import com.garnonia.chongwu.R;

class RegisterCountdownHandler extends Handler {

    final RegisterActivity activity;

    RegisterCountdownHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // Counts below zero from later ticks land here too.
                if (activity.countdown <= 0) {
                    activity.authCodeView.setText("获取");
                    activity.authCodeView.setEnabled(true);
                } else {
                    activity.authCodeView.setTextColor(activity.getResources().getColor(R.color.color_8));
                    activity.authCodeView.setText(activity.countdown + "");
                    activity.authCodeView.setBackgroundResource(R.drawable.corner_8);
                }
                break;
            default:
                break;
        }
    }

}
