// Stand-in for the EaseUI kit's EaseCommonUtils: conversation types, the storage check, the
// expression message, and the texts the stand-in views show for a message and a user.
package com.hyphenate.easeui.utils;

import android.os.Environment;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseCommonUtils {

    /** 1 single chat, 2 group chat, anything else chat room. */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == 1) return EMConversation.EMConversationType.Chat;
        return chatType == 2 ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.ChatRoom;
    }

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static EMMessage createExpressionMessage(String toChatUsername, String expressionName, String identityCode) {
        EMMessage message = EMMessage.createTxtSendMessage("[" + expressionName + "]", toChatUsername);
        if (identityCode != null) message.setAttribute("em_expression_id", identityCode);
        message.setAttribute("em_is_big_expression", true);
        return message;
    }

    /** The text shown for a message in the lists and notifications. */
    public static String getMessageDigest(EMMessage message) {
        switch (message.getType()) {
            case TXT:
            case LOCATION:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case VOICE:
                return "[语音] " + ((EMFileMessageBody) message.getBody()).getLength() + "\"";
            case IMAGE:
                return "[图片]";
            case VIDEO:
                return "[视频]";
            case FILE:
                return "[文件]";
            default:
                return "";
        }
    }

    /** The user's nickname from the profile provider, else the user name. */
    public static String getNick(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider != null ? provider.getUser(username) : null;
        return user != null && user.getNick() != null ? user.getNick() : username;
    }
}
