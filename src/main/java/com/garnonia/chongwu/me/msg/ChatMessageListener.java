package com.garnonia.chongwu.me.msg;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Live messages while the chat screen is shown. A message of this conversation is marked read and
 * shown at once; read and delivery receipts redraw the list.
 */
class ChatMessageListener implements EMMessageListener {

    final ChatActivity activity;

    ChatMessageListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // 单聊看发送者, 群聊和聊天室看群Id
            String username = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
            if (activity.chatId.equals(username)) {
                activity.conversation.markAllMessagesAsRead();
                activity.messageList.refreshSelectLast();
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> messages) {
        activity.messageList.refresh();
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        activity.messageList.refresh();
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        activity.messageList.refresh();
    }
}
