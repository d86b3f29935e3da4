/*
 * Receives group change events from the chat SDK once ChatManager registers it. Each invitation,
 * auto-accept and application handler writes one error-level log line naming the event and the
 * group id. Arguments such as inviter, applicant and reason are not used, and no app state
 * changes.
 */
package com.brivobex.chat;

import com.hyphenate.EMGroupChangeListener;
import com.garnonia.chongwu.common.util.LogUtils;

/**
 * group change listener
 */
class GroupChangeListener implements EMGroupChangeListener {

    final ChatManager owner;
    GroupChangeListener(ChatManager owner) {
        this.owner = owner;
    }

    /**
     * user be invited
     */
    @Override
    public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
        LogUtils.error(ChatManager.TAG, "onInvitationReceived --->" + groupId);
    }

    @Override
    public void onInvitationAccpted(String groupId, String invitee, String reason) {
        LogUtils.error(ChatManager.TAG, "onInvitationAccpted --->" + groupId);
    }

    @Override
    public void onInvitationDeclined(String groupId, String invitee, String reason) {
        LogUtils.error(ChatManager.TAG, "onInvitationDeclined --->" + groupId);
    }

    @Override
    public void onUserRemoved(String groupId, String groupName) {
    }

    @Override
    public void onGroupDestroy(String groupId, String groupName) {
    }

    @Override
    public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
        LogUtils.error(ChatManager.TAG, "onAutoAcceptInvitationFromGroup --->" + groupId);
    }

    @Override
    public void onApplicationReceived(String groupId, String groupName, String applicant, String reason) {
        LogUtils.error(ChatManager.TAG, "onApplicationReceived --->" + groupId);
    }

    @Override
    public void onApplicationAccept(String groupId, String groupName, String accepter) {
        LogUtils.error(ChatManager.TAG, "onApplicationAccept --->" + groupId);
    }

    @Override
    public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
        LogUtils.error(ChatManager.TAG, "onApplicationDeclined --->" + groupId);
    }
}
