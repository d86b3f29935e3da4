/*
 * Handles the version-check reply for MainPagerActivity. It reads a VersionBin from the reply and,
 * when an update is flagged, does one of three things: starts a mandatory update at once, shows a
 * toast if a download is already running, or shows the update dialog with downloadUrl.
 */
package com.garnonia.chongwu.main;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VersionBin;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.AppUpdater;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.ToastUtils;

import org.json.JSONObject;

class VersionCheckCallback extends RespondCallback {

    final MainPagerActivity activity;
    final String downloadUrl;

    VersionCheckCallback(MainPagerActivity activity, String downloadUrl) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {

        VersionBin bin = null;
        Gson gson = new Gson();
        try {
            // The reply tag must be a JSON object whose source field holds the VersionBin JSON as
            // a string. Any parse error leaves bin null, and then nothing happens.
            JSONObject data = new JSONObject(respondInitial.getTag());
            String source = data.getString("source");
            bin = gson.fromJson(source, new VersionBinTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != bin) {
            // An is_update of 1 means an update exists, and an is_mandatory_update of 1 starts the
            // update without any dialog.
            if (bin.getIs_update() == 1) {
                if (bin.getIs_mandatory_update() == 1) {
                    AppUpdater.getInstance().startUpdate(bin);
                } else {
                    // For an optional update, a toast replaces the dialog while AppUpdater reports
                    // a download in progress.
                    if (AppUpdater.isDownloading) {
                        ToastUtils.showToast("后台已在下载中...");
                    } else {
                        ShareManager.getInstance().showUpdateDialog(activity, downloadUrl, bin);
                    }
                }
            }
        }
    }

    /**
     * A failed check is ignored and shows nothing to the user.
     */
    @Override
    public void onFail(RespondInitial respondInitial) {
    }
}
