/*
 * Handles taps in the chat message list. Avatar taps open the chat partner's profile, resend taps
 * ask for confirmation before ChatActivity.sendMessage, and long presses on a bubble open the
 * copy/delete menu through showMessageMenu.
 */
package com.garnonia.chongwu.me.msg;

import android.content.Intent;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

class MessageClickListener implements EaseChatMessageList.MessageListItemClickListener{

    final ChatActivity activity;

    MessageClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserAvatarClick(String username) {

        LogUtils.debug("", username + "");

        // chatUser is set by UserInfoCallback after a successful profile lookup, so avatar taps do
        // nothing before then; the tapped username is only logged.
        if(activity.chatUser != null) {

            Intent intent = new Intent(activity, PersonalInfoOtherActivity.class);
            intent.putExtra("user_id", activity.chatUser.getUser_id());
            activity.startActivity(intent);
        }

    }

    @Override
    public void onResendClick(EMMessage message) {
        // The dialog's answer goes to ResendConfirmCallback, which resends this same message
        // object only when confirmed.
        ShareManager.getInstance().showAffirmDialog(activity, "确认重发该信息？", new ResendConfirmCallback(this, message));

    }

    @Override
    public void onBubbleLongClick(EMMessage message) {

        LogUtils.debug("", "onBubbleLongClick");

        activity.showMessageMenu(message);
    }

    @Override
    public boolean onBubbleClick(EMMessage message) {
        LogUtils.debug("", "onBubbleClick");
        return false;
    }
}
