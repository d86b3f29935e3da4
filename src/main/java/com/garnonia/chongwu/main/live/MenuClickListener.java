/*
 * Handles the two entries of the more popup, dismissing the popup before acting. Blacklist opens
 * an edit dialog prefilled with lastExplain, and its result goes to BlacklistCallback. Report
 * requests the pet list. Other view ids are ignored.
 */
package com.garnonia.chongwu.main.live;

import android.view.View;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.ShareManager;

class MenuClickListener implements View.OnClickListener {
    final LivePushActivity activity;

    MenuClickListener(LivePushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBlacklist:
                activity.morePopup.dismiss();
                ShareManager.getInstance().showEditVideoDialog(activity, activity.lastExplain, new BlacklistCallback(this));
                break;
            case R.id.btnReport:
                activity.morePopup.dismiss();
                activity.requestPetList();
                break;
            default:
                break;
        }
    }
}
