/*
 * Joins a group by id on the calling thread and reports through the optional callback. Success
 * gives true with an empty message, error code 601 also gives true, and any other failure gives
 * false with the SDK's message.
 */
package com.brivobex.chat;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

final class JoinGroupTask implements Runnable {
    final String groupId;
    final EmMessageUtil.ResultCallback callback;

    JoinGroupTask(String groupId, EmMessageUtil.ResultCallback callback) {
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            EMClient.getInstance().groupManager().joinGroup(groupId);
            if (callback != null) callback.onResult(true, "");
        } catch (HyphenateException e) {
            e.printStackTrace();
            // Without a callback, the failure is only printed.
            if (callback != null) {
                // 601: already a member of the group, treated as success
                if (e.getErrorCode() == 601) {
                    callback.onResult(true, "");
                } else {
                    callback.onResult(false, e.getMessage());
                }
            }
        }
    }
}
