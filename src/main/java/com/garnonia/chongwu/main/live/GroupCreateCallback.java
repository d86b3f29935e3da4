/*
 * Receives the result of creating the chat group for the live session. A non-null group stores its
 * id, starts the camera live and shows the anchor avatar from the saved USER_IMAGE preference. A
 * null group shows a network-error toast and dismisses the loading dialog.
 */
package com.garnonia.chongwu.main.live;

import com.brivobex.chat.EmMessageUtil;
import com.hyphenate.chat.EMGroup;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ShareManager;

class GroupCreateCallback implements EmMessageUtil.ResultCallback<EMGroup> {
    final LivePushActivity activity;

    GroupCreateCallback(LivePushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(EMGroup result, String resultMessage) {
        if (result != null) {
            activity.groupId = result.getGroupId();
            LogUtils.error(activity.TAG, "group_id = " + activity.groupId);
            activity.beginCameraLive();
            activity.interactionLayout.showAnchor(SharedPrefsManager.getInstance().getString("USER_IMAGE", ""));
        } else {
            // The toast goes through runOnUiThread, so it runs on the main thread whichever thread
            // delivers this result.
            activity.runOnUiThread(new NetworkErrorToast(this));
            ShareManager.getInstance().dismissLoadingDialog();
        }
    }
}
