/*
 * Receives the answer to the resend confirmation dialog. Only on a yes does it pass the same
 * message to ChatActivity.sendMessage, reaching the activity through the click listener; a no does
 * nothing.
 */
package com.garnonia.chongwu.me.msg;

import com.hyphenate.chat.EMMessage;
import com.garnonia.chongwu.common.util.ShareManager;

class ResendConfirmCallback implements ShareManager.ConfirmCallback{

    final MessageClickListener clickListener;
    final  EMMessage message;

    ResendConfirmCallback(MessageClickListener clickListener, EMMessage message) {
        this.clickListener = clickListener;
        this.message = message;
    }

    @Override
    public void onConfirm(boolean isConfirm) {
        if (isConfirm)
            clickListener.activity.sendMessage(message);
    }
}
