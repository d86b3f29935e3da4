/*
 * Click handler for a user card dialog that routes each view id to one action. It can close the
 * card, open a report or blacklist dialog, open the attention, fans or praise list, open a pet's
 * details, or toggle following. All actions go through the shared ShareManager and the card's
 * activity. Only the cancel button dismisses the card itself; the other actions leave it open.
 */
package com.garnonia.chongwu.common.util;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Audience;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.main.BaseActivity;
import com.garnonia.chongwu.me.fansAndAttention.AttentionActivity;
import com.garnonia.chongwu.me.fansAndAttention.FansActivity;
import com.garnonia.chongwu.me.myPet.PetInfoActivity;
import com.garnonia.chongwu.me.praise.PraiseActivity;

import java.io.Serializable;

class UserCardClickListener implements View.OnClickListener {

    final ShareManager dialog;
    final BaseActivity activity;
    final UserInfo userInfo;
    final Audience audience;
    /**
     * Text view handed to toggleFollow together with the user.
     */
    final TextView countView;

    UserCardClickListener(ShareManager _dialog, BaseActivity _activity, UserInfo _userInfo, Audience _audience, TextView _countView) {
        this.dialog = _dialog;
        this.activity = _activity;
        this.userInfo = _userInfo;
        this.audience = _audience;
        this.countView = _countView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                this.dialog.dialog.dismiss();
                break;
            case R.id.ivReport:
                // Mode 0 is paired with ReportCallback and mode 1 with DefriendCallback; both read
                // their first argument as a string and act on this card's user.
                this.dialog.showReportDialog(activity, 0, new ReportCallback(this));
                break;
            case R.id.ivDefriend:
                this.dialog.showReportDialog(activity, 1, new DefriendCallback(this));
                break;
            case R.id.layoutAttention:
                Intent intent = new Intent(activity, AttentionActivity.class);
                // The same user object goes to all three list screens under the key user_info.
                intent.putExtra("user_info", this.userInfo);
                activity.startActivity(intent);
                break;
            case R.id.layoutSocialCount:
                intent = new Intent(activity, FansActivity.class);
                intent.putExtra("user_info", this.userInfo);
                activity.startActivity(intent);
                break;
            case R.id.layoutPraise:
                intent = new Intent(activity, PraiseActivity.class);
                intent.putExtra("user_info", this.userInfo);
                activity.startActivity(intent);
                break;
            case R.id.ivPet1:
                intent = new Intent(activity, PetInfoActivity.class);
                // The three pet icons map to indexes 0, 1 and 2 of the audience's pet list, so
                // each index must exist whenever its icon can be clicked; the element is cast to
                // Serializable to fit the extra.
                intent.putExtra("pet", (Serializable) this.audience.getPet().get(0));
                activity.startActivity(intent);
                break;
            case R.id.ivPet2:
                intent = new Intent(activity, PetInfoActivity.class);
                intent.putExtra("pet", (Serializable) this.audience.getPet().get(1));
                activity.startActivity(intent);
                break;
            case R.id.ivPet3:
                intent = new Intent(activity, PetInfoActivity.class);
                intent.putExtra("pet", (Serializable) this.audience.getPet().get(2));
                activity.startActivity(intent);
                break;
            case R.id.btnAddAttention:
                // Following is toggled by the manager, which receives the user and the text view
                // to update.
                this.dialog.toggleFollow(this.userInfo, this.countView);
                break;
            default:
                break;
        }
    }

}
