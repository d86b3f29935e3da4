/*
 * Handles the chat group fetched after a live room is joined. It stores the group owner as the
 * activity's authorId and builds a comma-separated id list of the other members. It logs that list
 * and passes it to loadUserData, then shows the anchor avatar if videoInfo is already loaded. A
 * null group is ignored.
 */
package com.garnonia.chongwu.circle.details;

import com.brivobex.chat.EmMessageUtil;
import com.hyphenate.chat.EMGroup;
import com.garnonia.chongwu.common.util.LogUtils;

import java.util.List;

class GroupMembersCallback implements EmMessageUtil.ResultCallback<EMGroup> {

    final JoinGroupListener outer;

    GroupMembersCallback(JoinGroupListener listener) {
        outer = listener;
    }

    @Override
    public void onResult(EMGroup group, String s) {
        if (group != null) {
            List<String> members = group.getMembers();
            // Set before the loop because the loop compares each member against it.
            outer.activity.authorId = group.getOwner();
            // Comma-separated list of all members except the owner
            StringBuilder stringbuilder = new StringBuilder();
            for (int i = 0; i < members.size(); i++) {
                String s1 = members.get(i);
                if (!s1.equals(outer.activity.authorId)) {
                    // The comma goes only between ids: members owner, a, b give "a,b" with no
                    // leading comma.
                    if (stringbuilder.length() > 0) {
                        stringbuilder.append(",");
                    }
                    stringbuilder.append(s1);
                }
            }
            LogUtils.debug(outer.activity.TAG, stringbuilder.toString());
            outer.activity.loadUserData(false, stringbuilder.toString());
            if (outer.activity.videoInfo != null) {
                outer.activity.interactionLayout.showAnchor(outer.activity.videoInfo.getUser().getImage());
            }
        }
    }
}
