// Stand-in for the Hyphenate (Easemob) chat SDK's EMConversation: one user's messages with one
// partner or group, oldest first. Only the messages from `start` on are "loaded" (as from the
// SDK's local database); loadMoreMsgFromDB loads older ones.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    private int start;
    private int unread;

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String getUserName() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages.subList(start, messages.size()));
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return unread;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) message.unread = false;
        unread = 0;
    }

    /** Loads up to pageSize messages older than startMsgId (the newest ones when it is null) and returns them. */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = startMsgId == null ? messages.size() : indexOf(startMsgId);
        if (end < 0) return new ArrayList<>();
        int from = Math.max(0, end - pageSize);
        start = Math.min(start, from);
        return new ArrayList<>(messages.subList(from, end));
    }

    public synchronized void removeMessage(String msgId) {
        int i = indexOf(msgId);
        if (i < 0) return;
        if (messages.remove(i).unread) unread--;
        if (i < start) start--;
    }

    /** Adds a message unless it is there already (a resend). */
    synchronized void add(EMMessage message) {
        if (indexOf(message.msgId) >= 0) return;
        messages.add(message);
        if (message.unread) unread++;
    }

    /** Keeps only the newest message loaded, as after loading the conversations from the database. */
    synchronized void keepLatest() {
        start = Math.max(0, messages.size() - 1);
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).msgId.equals(msgId)) return i;
        }
        return -1;
    }
}
