/*
 * Handles the choice from a message's long-press menu. Item 0 copies a text message's body to the
 * clipboard, item 1 removes the message from the conversation and refreshes the list, and any
 * other index does nothing.
 */
package com.garnonia.chongwu.me.msg;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.garnonia.chongwu.common.util.ToastUtils;

class MessageMenuListener implements DialogInterface.OnClickListener{

    final ChatActivity activity;
    final EMMessage message;

    MessageMenuListener(ChatActivity activity, EMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: // 复制消息
                // Only text bodies can be copied; other message types get a toast instead.
                if (message.getType() == EMMessage.Type.TXT) {
                    // Uses the text-only ClipboardManager, stored on the activity and fetched
                    // again on each copy.
                    activity.clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    activity.clipboard.setText(((EMTextMessageBody) message.getBody()).getMessage());
                } else {
                    ToastUtils.showToast("不能复制此消息");
                }
                break;
            case 1: // 删除消息
                // Removal is by message id in the SDK conversation; refresh then redraws the list
                // so the bubble disappears.
                activity.conversation.removeMessage(message.getMsgId());
                activity.messageList.refresh();
                break;

            default:
                break;
        }
    }
}
