/*
 * Dispatches clicks from one bound log row, holding the adapter and the row's item. The cover and
 * comment icon both open the item's detail screen. The share icon opens the share dialog for the
 * item's camera id.
 */
package com.garnonia.chongwu.me.personalOther;

import android.app.Activity;
import android.view.View;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.util.ShareManager;

class PersonalLogClickListener implements View.OnClickListener {
    final PersonalLogAdapter owner;
    final VideoInfo info;

    PersonalLogClickListener(PersonalLogAdapter owner, VideoInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivVideoCover:
                owner.openDetail(info);
                break;
            case R.id.ivComment:
                owner.openDetail(info);
                break;
            case R.id.ivShare:
                // The cast requires the adapter to have been built with an Activity context; any
                // other context throws ClassCastException here.
                ShareManager.getInstance().showShareDialogSimple((Activity) owner.mContext.get(), info.getCamera_id(), owner.screenWidth);
                break;
        }
    }
}
