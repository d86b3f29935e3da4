/*
 * Runnable that starts the chat login with its OpenidLoginCallback's manager and activity, letting
 * that path run it off the UI thread.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import com.garnonia.chongwu.common.entity.UserCard;

class EasemobLoginTask implements Runnable {

    final OpenidLoginCallback callback;
    final UserCard card;

    EasemobLoginTask(OpenidLoginCallback callback, UserCard card) {
        this.callback = callback;
        this.card = card;
    }

    @Override
    public void run() {
        callback.manager.loginEasemob(callback.activity, card);
    }

}
