/*
 * Logs connection changes at error level and routes two disconnect codes to the owning
 * ChatManager. A removed user goes to onAccountRemoved and a login on another device goes to
 * onLoginOnOtherDevice; any other code is only logged.
 */
package com.brivobex.chat;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.garnonia.chongwu.common.util.LogUtils;

/**
 * connect listener
 */
class ConnectionListener implements EMConnectionListener {

    final ChatManager owner;
    ConnectionListener(ChatManager owner) {
        this.owner = owner;
    }

    @Override
    public void onDisconnected(int error) {
        LogUtils.error(ChatManager.TAG, "EMConnectionListener ---> onDisconnected = "+error);

        if (error == EMError.USER_REMOVED) {
            owner.onAccountRemoved();
        } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            owner.onLoginOnOtherDevice();
        }
    }

    @Override
    public void onConnected() {
        LogUtils.error(ChatManager.TAG, "EMConnectionListener ---> onConnected");
    }
}
