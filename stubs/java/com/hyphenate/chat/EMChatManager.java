// Stand-in for the Hyphenate (Easemob) chat SDK's EMChatManager: each user's conversations in
// memory, and sendMessage delivering at once: a copy of the message goes into each recipient's
// conversation (the partner, or the group's other members), and when the recipient is the
// logged-in user the message listeners hear of it. Command messages go to listeners only.
package com.hyphenate.chat;

import com.hyphenate.EMConversationListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, Hashtable<String, EMConversation>> stores = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<EMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private Hashtable<String, EMConversation> store(String user) {
        synchronized (stores) {
            Hashtable<String, EMConversation> store = stores.get(user == null ? "" : user);
            if (store == null) stores.put(user == null ? "" : user, store = new Hashtable<>());
            return store;
        }
    }

    private EMConversation conversation(String user, String id, EMConversation.EMConversationType type, boolean create) {
        Hashtable<String, EMConversation> store = store(user);
        synchronized (store) {
            EMConversation conversation = store.get(id);
            if (conversation == null && create) store.put(id, conversation = new EMConversation(id, type));
            return conversation;
        }
    }

    /** The logged-in user's conversations by partner or group id (the live map; lock it to iterate). */
    public Map<String, EMConversation> getAllConversations() {
        return store(client.localUser);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return conversation(client.localUser, id, type, createIfNotExists);
    }

    /**
     * The SDK reads conversations from its local database here; this stub reads nothing and only
     * narrows each in-memory conversation to its newest message.
     */
    public void loadAllConversations() {
        Hashtable<String, EMConversation> store = store(client.localUser);
        synchronized (store) {
            for (EMConversation conversation : store.values()) conversation.keepLatest();
        }
    }

    /**
     * Unlike the SDK, which sends in the background, this stub delivers at once: the status
     * callback and the listeners all run on the calling thread before it returns. A failed send
     * still stores a non-command message in the sender's conversation.
     */
    public void sendMessage(EMMessage message) {
        List<EMMessage> received = new ArrayList<>();
        boolean newConversation = false;
        boolean cmd = message.type == EMMessage.Type.CMD;
        EMConversation.EMConversationType type = EMConversation.EMConversationType.values()[message.chatType.ordinal()];
        synchronized (client) {
            String from = message.from;
            int error = 0;
            List<String> recipients = Collections.singletonList(message.to);
            if (from == null || from.equals(client.localUser) && !client.loggedIn) {
                error = EMError.USER_NOT_LOGIN;
            } else if (message.chatType != EMMessage.ChatType.Chat) {
                EMGroup group = client.groupManager().getGroup(message.to);
                if (group == null) error = EMError.GROUP_INVALID_ID;
                else recipients = group.getMembers();
            }
            if (!cmd && from != null) conversation(from, message.to, type, true).add(message);
            for (int i = 0; error == 0 && i < recipients.size(); i++) {
                String user = recipients.get(i);
                if (user == null || user.equals(from)) continue;
                EMMessage copy = message.receivedCopy();
                boolean current = client.loggedIn && user.equals(client.localUser);
                if (!cmd) {
                    String id = type == EMConversation.EMConversationType.Chat ? from : message.to;
                    newConversation |= current && !store(user).containsKey(id);
                    conversation(user, id, type, true).add(copy);
                }
                if (current) received.add(copy);
            }
            message.error = error;
            message.setStatus(error == 0 ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        }
        message.report();
        if (!received.isEmpty()) {
            for (EMMessageListener listener : messageListeners) {
                if (cmd) listener.onCmdMessageReceived(received);
                else listener.onMessageReceived(received);
            }
        }
        if (newConversation) {
            for (EMConversationListener listener : conversationListeners) listener.onCoversationUpdate();
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addConversationListener(EMConversationListener listener) {
        conversationListeners.add(listener);
    }

    public void removeConversationListener(EMConversationListener listener) {
        conversationListeners.remove(listener);
    }
}
