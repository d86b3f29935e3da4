/*
 * Timer tick that decrements RegisterActivity's countdown and posts message 100 so
 * countdownHandler, not the Timer thread, updates the view.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask {

    final RegisterActivity activity;

    RegisterCountdownTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdown--;
        activity.countdownHandler.sendEmptyMessage(100);
    }

}
