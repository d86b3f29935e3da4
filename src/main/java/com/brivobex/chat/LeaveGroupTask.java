/*
 * Leaves a group by id and reports true or false through the optional callback. A failure passes
 * an empty message, so callers cannot tell why it failed.
 */
package com.brivobex.chat;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

final class LeaveGroupTask implements Runnable {
    final String groupId;
    final EmMessageUtil.ResultCallback callback;

    LeaveGroupTask(String groupId, EmMessageUtil.ResultCallback callback) {
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            EMClient.getInstance().groupManager().leaveGroup(groupId);
            if (callback != null) callback.onResult(true, "");
        } catch (HyphenateException e) {
            e.printStackTrace();
            if (callback != null) callback.onResult(false, "");
        }
    }
}
