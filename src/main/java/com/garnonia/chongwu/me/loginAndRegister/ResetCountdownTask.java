/*
 * Timer tick that decrements ResetPwdActivity's countdown and posts message 100 so
 * countdownHandler, not the Timer thread, updates the view.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import java.util.TimerTask;

class ResetCountdownTask extends TimerTask {

    final ResetPwdActivity activity;

    ResetCountdownTask(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdown--;
        activity.countdownHandler.sendEmptyMessage(100);
    }

}
