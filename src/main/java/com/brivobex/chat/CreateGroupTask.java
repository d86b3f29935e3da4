/*
 * Creates a public, open-join group on the server with no invited members, then reports the group
 * or the failure message through the optional callback, on whichever thread runs the task.
 */
package com.brivobex.chat;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.exceptions.HyphenateException;

final class CreateGroupTask implements Runnable {
    final int maxUsers;
    final String groupName;
    final EmMessageUtil.ResultCallback callback;

    CreateGroupTask(int maxUsers, String groupName, EmMessageUtil.ResultCallback callback) {
        this.maxUsers = maxUsers;
        this.groupName = groupName;
        this.callback = callback;
    }

    @Override
    public void run() {
        EMGroup group = null;
        try {
            //需要邀请的群好友userid数组
            String[] members = new String[0];
            EMGroupManager.EMGroupOptions groupOptions = new EMGroupManager.EMGroupOptions();
            // A limit of zero or less falls back to 200, so maxUsers 0 or -5 both give 200, while
            // 50 stays 50.
            groupOptions.maxUsers = maxUsers > 0 ? maxUsers : 200;//群的最大成员数量
            // The reason is the current user id and the group name joined with no separator.
            String reason = EMClient.getInstance().getCurrentUser() + groupName;
            groupOptions.style = EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
            //创建群聊，groupName为群聊名称
            group = EMClient.getInstance().groupManager().createGroup(groupName, "", members, reason, groupOptions);

            if (callback != null) callback.onResult(group, "");
        } catch (HyphenateException e) {
            e.printStackTrace();
            // A null exception message becomes the text null here.
            if (callback != null) callback.onResult(null, "" + e.getMessage());
        }
    }
}
