package com.brivobex.chat;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

/**
 * Titles a new-message notification with the sender's nickname from the local user table. An
 * unknown sender gives null, so EaseUI falls back to the user name.
 */
class NotificationInfoProvider implements EaseNotifier.EaseNotificationInfoProvider {

    final ChatManager owner;

    NotificationInfoProvider(ChatManager owner) {
        this.owner = owner;
    }

    @Override
    public String getTitle(EMMessage message) {
        EaseUser user = owner.getEaseUser(message.getFrom());
        return user != null ? user.getNick() : null;
    }
}
