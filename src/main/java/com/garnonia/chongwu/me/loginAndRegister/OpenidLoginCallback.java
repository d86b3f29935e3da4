/*
 * Handles the reply to loginByOpenid: it closes the dialog, parses the reply tag into a UserCard
 * and, if that works, reopens the dialog and hands the chat login to MyAsyncTask through
 * EasemobLoginTask.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import android.app.Activity;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.UserCard;
import com.garnonia.chongwu.common.port.MyAsyncTask;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ShareManager;

class OpenidLoginCallback extends RespondCallback {

    final LoginManager manager;
    final Activity activity;

    OpenidLoginCallback(LoginManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial res) {
        ShareManager.getInstance().dismissLoadingDialog();

        // Nothing follows once the caller is finishing, so no dialog is reopened on a closing
        // screen.
        if (!activity.isFinishing()) {

            UserCard card = null;

            try {
                card = new Gson().fromJson(res.getTag(), new OpenidUserCardToken(this).getType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A parse failure is only printed; card stays null and the flow ends with no message.
            if (card != null) {

                // 登录时显示进度动画
                ShareManager.getInstance().showLoadingDialog(activity);

                // 在子线程上登录
                MyAsyncTask.execute(new EasemobLoginTask(this, card));

            }

        }

    }

    @Override
    public void onFail(RespondInitial res) {
        ShareManager.getInstance().dismissLoadingDialog();
    }

}
