package com.garnonia.chongwu.me.msg;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * A new message changes a row's last message, time and order, so the list is rebuilt through
 * requestRefresh. Commands and receipts leave the list as it is.
 */
class ConversationMessageListener implements EMMessageListener {

    final MsgListActivity activity;

    ConversationMessageListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        activity.requestRefresh();
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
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
