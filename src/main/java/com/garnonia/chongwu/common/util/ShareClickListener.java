package com.garnonia.chongwu.common.util;

import android.view.View;

import com.garnonia.chongwu.R;

/**
 * Share-panel icons. Each icon shares the camera on its platform through ShareHelper, and the copy
 * icon puts the share link on the clipboard unless hideCopy is set. The panel closes on any click.
 */
class ShareClickListener implements View.OnClickListener {

    final ShareManager dialog;
    final boolean hideCopy;
    final ShareHelper shareHelper;
    final String cameraId;

    ShareClickListener(ShareManager _dialog, boolean _hideCopy, ShareHelper _shareHelper, String _cameraId) {
        this.dialog = _dialog;
        this.hideCopy = _hideCopy;
        this.shareHelper = _shareHelper;
        this.cameraId = _cameraId;
    }

    @Override
    public void onClick(View v) {
        String platform = null;
        switch (v.getId()) {
            case R.id.ivShareQQ:
                platform = ShareHelper.PLATFORM_QQ;
                break;
            case R.id.ivShareQQZone:
                platform = ShareHelper.PLATFORM_QZONE;
                break;
            case R.id.ivShareWechat:
                platform = ShareHelper.PLATFORM_WEIXIN;
                break;
            case R.id.ivShareWechatFriend:
                platform = ShareHelper.PLATFORM_WEIXIN_CIRCLE;
                break;
            case R.id.ivShareWeibo:
                platform = ShareHelper.PLATFORM_SINA;
                break;
            case R.id.ivShareCopy:
                if (!hideCopy) {
                    platform = ShareHelper.PLATFORM_COPY;
                }
                break;
            default:
                break;
        }
        if (platform != null) {
            shareHelper.shareCamera(platform, cameraId, null);
        }
        this.dialog.dialog.dismiss();
    }
}
