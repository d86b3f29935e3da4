/*
 * Answers EaseUI's profile lookups by handing the username to ChatManager.getEaseUser, which
 * returns null when no local user row matches.
 */
package com.brivobex.chat;

import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

class UserProfileProvider implements EaseUI.EaseUserProfileProvider {

    final ChatManager owner;

    UserProfileProvider(ChatManager owner) {
        this.owner = owner;
    }

    @Override
    public EaseUser getUser(String username) {
        return owner.getEaseUser(username);
    }
}
