/*
 * Fetches one group from the server by id and passes it to the optional callback with an empty
 * message. When the SDK throws, it passes null with the exception's message, which may itself be
 * null.
 */
package com.brivobex.chat;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

final class FetchGroupTask implements Runnable {
    final String groupId;
    final EmMessageUtil.ResultCallback callback;

    FetchGroupTask(String groupId, EmMessageUtil.ResultCallback callback) {
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void run() {
        EMGroup group = null;
        try {
            //通过群聊ID从server获取群聊
            group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
            if (callback != null) callback.onResult(group, "");
        } catch (HyphenateException e) {
            e.printStackTrace();
            if (callback != null) callback.onResult(null, e.getMessage());
        }
    }
}
