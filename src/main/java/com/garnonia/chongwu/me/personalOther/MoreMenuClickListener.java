/*
 * Handles taps on the two rows of the profile's "more" dialog. Each row closes that dialog and
 * opens a ShareManager report dialog. The callback attached to that dialog later sends a blacklist
 * request or a report request through the activity.
 */
package com.garnonia.chongwu.me.personalOther;

import android.app.Dialog;
import android.view.View;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.ShareManager;

class MoreMenuClickListener implements View.OnClickListener {

    final PersonalInfoOtherActivity activity;
    final Dialog dialog;

    MoreMenuClickListener(PersonalInfoOtherActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBlacklist:
                // The menu dialog is closed before the next dialog opens, so the two are never on
                // screen together.
                dialog.dismiss();
                // Mode 1 is paired with the blacklist callback, and mode 0 with the report
                // callback on the next branch.
                ShareManager.getInstance().showReportDialog(activity, 1, new BlacklistDialogCallback(this));
                break;
            case R.id.btnReport:
                dialog.dismiss();
                ShareManager.getInstance().showReportDialog(activity, 0, new ReportDialogCallback(this));
                break;
        }
    }
}
