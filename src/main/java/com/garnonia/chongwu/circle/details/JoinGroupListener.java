/*
 * Handles the result of joining the live room's chat group. On failure the message s is toasted on
 * the UI thread through ShowToastTask. On success a JOIN_GROUP command is sent to the group and
 * the group is fetched, continuing in GroupMembersCallback.
 */
package com.garnonia.chongwu.circle.details;

import com.brivobex.chat.EmMessageUtil;

class JoinGroupListener implements EmMessageUtil.ResultCallback<Boolean> {

    final LivePlayActivity activity;

    JoinGroupListener(LivePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean joined, String s) {
        // joined must not be null, or unboxing throws.
        if (!joined.booleanValue()) {
            activity.runOnUiThread(new ShowToastTask(this, s));
        } else {
            EmMessageUtil.sendCmdMessageWithCallback("JOIN_GROUP", activity.groupId, null);
            EmMessageUtil.fetchGroup(activity.groupId, new GroupMembersCallback(this));
        }
    }
}
