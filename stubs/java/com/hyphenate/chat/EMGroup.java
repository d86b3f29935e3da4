// Stand-in for the Hyphenate (Easemob) chat SDK's EMGroup: a group kept by the in-memory EMGroupManager.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's EMGroup, this stub stores a description and maxUsers but offers no getters for
 * them.
 */
public class EMGroup {
    final String groupId, groupName, description, owner;
    final int maxUsers;
    final List<String> members = new ArrayList<>();

    EMGroup(String groupId, String groupName, String description, String owner, int maxUsers) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.maxUsers = maxUsers;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return owner;
    }

    public List<String> getMembers() {
        synchronized (members) {
            return new ArrayList<>(members);
        }
    }
}
