/*
 * Click handler that starts the update for the given version through the AppUpdater singleton and
 * then dismisses the dialog, so the update starts before the dialog closes.
 */
package com.garnonia.chongwu.common.util;

import android.view.View;

import com.garnonia.chongwu.common.entity.VersionBin;

class VersionUpdateClickListener implements View.OnClickListener {

    final ShareManager dialog;
    final VersionBin versionBin;

    VersionUpdateClickListener(ShareManager _dialog, VersionBin _versionBin) {
        this.dialog = _dialog;
        this.versionBin = _versionBin;
    }

    @Override
    public void onClick(View v) {
        AppUpdater.getInstance().startUpdate(versionBin);
        this.dialog.dialog.dismiss();
    }
}
