// Stand-in for the Hyphenate (Easemob) chat SDK's EMGroupManager: public groups held in memory
// (create, join, leave, fetch); the calls block and throw HyphenateException as the SDK's do.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePublicOpenJoin
    }

    public static class EMGroupOptions {
        public int maxUsers = 200;
        public EMGroupStyle style;
    }

    private final EMClient client;
    private final Map<String, EMGroup> groups = new HashMap<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();
    private long nextId = 1000;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** The groups are in memory already. */
    public void loadAllGroups() {
    }

    /**
     * The stub ignores reason and option.style, which the SDK uses for the invitations and the
     * group type; every listed member is added at once, and every group acts as public open-join.
     */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option)
            throws HyphenateException {
        String owner = client.getCurrentUser();
        if (owner == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        synchronized (groups) {
            EMGroup group = new EMGroup(String.valueOf(++nextId), groupName, desc, owner, option.maxUsers);
            group.members.add(owner);
            for (String member : allMembers) {
                if (!group.members.contains(member)) group.members.add(member);
            }
            groups.put(group.groupId, group);
            return group;
        }
    }

    public void joinGroup(String groupId) throws HyphenateException {
        EMGroup group = getGroupFromServer(groupId);
        String user = client.getCurrentUser();
        synchronized (group.members) {
            if (group.members.contains(user)) {
                throw new HyphenateException(EMError.GROUP_ALREADY_JOINED, "already a member");
            }
            if (group.members.size() >= group.maxUsers) {
                throw new HyphenateException(EMError.GROUP_MEMBERS_FULL, "group is full");
            }
            group.members.add(user);
        }
    }

    public void leaveGroup(String groupId) throws HyphenateException {
        EMGroup group = getGroupFromServer(groupId);
        String user = client.getCurrentUser();
        if (user != null && user.equals(group.owner)) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "the owner cannot leave");
        }
        synchronized (group.members) {
            if (!group.members.remove(user)) {
                throw new HyphenateException(EMError.GROUP_NOT_JOINED, "not a member");
            }
        }
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        if (client.getCurrentUser() == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "no such group");
        }
        return group;
    }

    EMGroup getGroup(String groupId) {
        synchronized (groups) {
            return groups.get(groupId);
        }
    }

    /**
     * Listeners are kept but never called in this stub, unlike the SDK, which reports invitations,
     * applications, removals and group destruction to them.
     */
    public void addGroupChangeListener(EMGroupChangeListener listener) {
        listeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }
}
