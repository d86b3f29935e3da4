/*
 * Completes a login once the EMClient chat server accepts the card's ticket. On success it closes
 * the loading dialog, loads local groups and conversations, sets the chat nickname, saves the card
 * through LoginManager.saveUserInfo, finishes every other tracked activity and replaces the caller
 * with MainPagerActivity. On error it closes the dialog and toasts the message on the UI thread.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import android.app.Activity;
import android.content.Intent;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.garnonia.chongwu.common.entity.UserCard;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.component.application.MyApplication;
import com.garnonia.chongwu.main.MainPagerActivity;

class EasemobLoginListener implements EMCallBack {

    final LoginManager manager;
    final Activity activity;
    final UserCard card;

    EasemobLoginListener(LoginManager manager, Activity activity, UserCard card) {
        this.manager = manager;
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onSuccess() {

        ShareManager.getInstance().dismissLoadingDialog();

        // Compared by exact class name, so only a LoginActivity caller gets the success toast; the
        // register and reset screens reach this path through loginByTicket and get no toast here.
        if (LoginActivity.class.getName().equals(activity.getClass().getName())) {
            activity.runOnUiThread(new LoginSuccessTask(this));
        }

        // 加载所有本地群和会话
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();

        // 更新当前用户的nickname
        boolean updatenick = EMClient.getInstance().updateCurrentUserNick(card.getNickname());
        // A failed nickname update is only logged; the login still completes.
        if (!updatenick) {
            LogUtils.error("Login", "update current user nick fail");
        }

        // 将用户相关信息保存到SharedPreferences
        manager.saveUserInfo(card);

        // 关闭其它活动
        for (int i = 0; i < MyApplication.getInstance().all_Activities.size(); i++) {
            // Everything but the caller is removed and finished, so when the loop ends the caller
            // is the only tracked activity left, if it was tracked at all.
            if (MyApplication.getInstance().all_Activities.get(i) != activity) {
                MyApplication.getInstance().all_Activities.remove(i).finish();
                // 移除后下一个活动落到当前下标
                i--;
            }
        }

        // 登录成功后跳转到MainPagerActivity
        Intent i = new Intent(activity, MainPagerActivity.class);
        activity.startActivity(i);
        activity.finish();

    }

    @Override
    public void onError(int i, final String message) {
        // The dialog and toast are posted to the UI thread, so this may run on any thread (the
        // openid path calls it from a worker thread) and returns at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareManager.getInstance().dismissLoadingDialog();
                ToastUtils.showToast("登录失败 "+message);
            }
        });
        LogUtils.error("Login", "easemob login fail->" + message);
    }

    @Override
    public void onProgress(int i, String s) {
        // Progress is only logged, at error level, with no UI change.
        LogUtils.error("Login", "easemob login onProgress->" + s + "   " + i);
    }

}
