/*
 * Receives chat SDK message events for a ChatManager, using its TAG for log lines and its easeUI
 * notifier for commands. Read acks, delivery acks and message changes reach empty methods and
 * change nothing.
 */
package com.brivobex.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.garnonia.chongwu.common.util.LogUtils;

import java.util.List;

/**
 * message listener
 */
class MessageListener implements EMMessageListener {

    /**
     * Received messages are only logged. A private-message command is shown through the EaseUI
     * notifier; the other commands are left to the screens' own listeners.
     */
    final ChatManager owner;
    MessageListener(ChatManager owner) {
        this.owner = owner;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            LogUtils.error(ChatManager.TAG, "onMessageReceived --->" + message.toString());
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // The cast assumes every message in this callback carries a command body.
            EMCmdMessageBody body = (EMCmdMessageBody) message.getBody();
            if (EmMessageUtil.PRIVATE_MSG_CMD.equals(body.action())) {
                owner.easeUI.getNotifier().onNewMsg(message);
                // Leaving the loop gives one notification per batch, for the first matching
                // command; later matches in the same batch raise none.
                break;
            }
        }
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
