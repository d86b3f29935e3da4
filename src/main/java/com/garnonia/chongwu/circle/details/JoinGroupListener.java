package com.garnonia.chongwu.circle.details;

import com.brivobex.chat.EmMessageUtil;

class JoinGroupListener implements EmMessageUtil.ResultCallback<Boolean> {

    final LivePlayActivity this_;

    JoinGroupListener(LivePlayActivity liveplayactivity) {
        this_ = liveplayactivity;
    }

    @Override
    public void onResult(Boolean joined, String s) {
        // joined must not be null, or unboxing throws.
        if (!joined.booleanValue()) {
            // The toast is posted with runOnUiThread so it shows on the main thread.
            this_.runOnUiThread(new ShowToastTask(this, s));
        } else {
            // The join command is sent before the group is fetched.
            EmMessageUtil.sendCmdMessageWithCallback("JOIN_GROUP", this_.groupId, null);
            EmMessageUtil.fetchGroup(this_.groupId, new GroupMembersCallback(this));
        }
    }
}
