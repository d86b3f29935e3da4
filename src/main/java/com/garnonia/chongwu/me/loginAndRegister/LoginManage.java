/*
 * Logs a user in by exchanging either a ticket and password, or a third-party openid with a
 * profile, for a server user record. The record is parsed with Gson from the response tag and then
 * used to sign in to the Hyphenate chat client, with the record's user ticket as both username and
 * password. When the chat login succeeds, groups and conversations are loaded, the nickname is
 * set, the record is saved to shared preferences, every other tracked activity is finished and the
 * main pager opens. The loading dialog is shown for the server request, dismissed when it answers,
 * then shown again until the chat callback dismisses it.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.UserCard;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.port.MyAsyncTask;
import com.garnonia.chongwu.common.util.DialogUtil;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.component.application.MyApplication;
import com.garnonia.chongwu.main.MainPagerActivity;

public class LoginManage {

    private static final String TAG = LoginManage.class.getName();
    /**
     * Single instance, created when the class loads; the private constructor leaves getInstance as
     * the only way to reach it.
     */
    private static LoginManage loginManage = new LoginManage();

    private LoginManage() {
    }

    public static LoginManage getInstance() {
        return loginManage;
    }

    /**
     * 内部：通过ticket 获取会话ｉｄ　登录　
     */
    public void user_getLoginInfoByTicket(final Activity activity, String strTicket, String password) {
        DialogUtil.getInstance().showLoadingDialog(activity);
        // The ticket is stored before the request is sent, so it stays saved even if the request
        // fails.
        SharedPrefsManager.getInstance().putString("ticket", strTicket);
        RPClassUser rp = new RPClassUser();
        rp.setTicket(strTicket);
        rp.setLoginpwd(password);
        RequestManager.getInstance().sendRequest("user_getLoginInfoByTicket", rp, new RespondCallback() {
            @Override
            public void onOK(RespondInitial result) {
                DialogUtil.getInstance().dismissLoadingDialog();
                // Nothing more happens when the activity is closing, because the dialog and the
                // later navigation need a live activity.
                if (!activity.isFinishing()) {
                    UserCard userInfo = null;
                    try {
                        Gson gson = new Gson();
                        // If parsing throws, the exception is only printed and userInfo stays
                        // null, so the flow stops quietly with the dialog already dismissed.
                        userInfo = gson.fromJson(result.getTag(), new TypeToken<UserCard>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (userInfo != null) {
                        // The dialog is reopened because it was dismissed above; EMLogin's
                        // callbacks dismiss it.
                        DialogUtil.getInstance().showLoadingDialog(activity);
                        // Here EMLogin runs on the response callback's thread; user_getAuthLogin
                        // hands it to MyAsyncTask instead.
                        EMLogin(activity, userInfo);
                    }
                }
            }

            @Override
            public void onFail(RespondInitial result) {
                DialogUtil.getInstance().dismissLoadingDialog();
            }
        });
    }

    /**
     * 通过第三方openid获取会话id 登录
     */
    public void user_getAuthLogin(final Activity activity, String openId, String openId_type, String image, String nickName) {
        DialogUtil.getInstance().showLoadingDialog(activity);
        RPClassUser rp = new RPClassUser();
        rp.setOpenid(openId);
        rp.setOpenid_type(openId_type);
        rp.setImage(image);
        rp.setNickname(nickName);
        RequestManager.getInstance().sendRequest("user_getLoginInfoByOpenid", rp, new RespondCallback() {
            @Override
            public void onOK(RespondInitial result) {
                DialogUtil.getInstance().dismissLoadingDialog();
                if (!activity.isFinishing()) {
                    UserCard userInfo = null;
                    try {
                        Gson gson = new Gson();
                        userInfo = gson.fromJson(result.getTag(), new TypeToken<UserCard>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (userInfo != null) {
                        // Copied into a final local because userInfo is reassigned, so the
                        // anonymous Runnable cannot capture it directly.
                        final UserCard finalUserInfo = userInfo;
                        DialogUtil.getInstance().showLoadingDialog(activity);
                        MyAsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                EMLogin(activity, finalUserInfo);
                            }
                        });

                    }

                }
            }

            @Override
            public void onFail(RespondInitial result) {
                DialogUtil.getInstance().dismissLoadingDialog();
            }
        });
    }

    /**
     * 保存相关数据
     *
     * @param userInfo
     */
    public void saveDataToSP(UserCard userInfo) {
        // A null record writes nothing; otherwise the five keys are overwritten, including with
        // null field values.
        if (userInfo != null) {
            SharedPrefsManager.getInstance().putString("user_id", userInfo.getUser_id());
            SharedPrefsManager.getInstance().putString("USER_IMAGE", userInfo.getImage());
            SharedPrefsManager.getInstance().putString("user_token", userInfo.getUser_token());
            SharedPrefsManager.getInstance().putString("USER_NICK", userInfo.getNickname());
            SharedPrefsManager.getInstance().putString("USER_TICKET", userInfo.getUser_ticket());
        }
    }


    /**
     * 环信用数据登录
     *
     * @param activity 用于判断是正常登陆还是外部登陆
     * @param userInfo
     */
    private void EMLogin(final Activity activity, final UserCard userInfo) {
        // The same user ticket serves as both the chat account name and its password.
        EMClient.getInstance().login(userInfo.getUser_ticket(), userInfo.getUser_ticket(), new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                //如果成功就清除掉当前页面以下所有所有活动
                DialogUtil.getInstance().dismissLoadingDialog();
                // Class names are compared exactly, so the toast appears only for LoginActivity
                // itself and not for a subclass; it is posted to the UI thread.
                if (LoginActivity.class.getName().equals(activity.getClass().getName())) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("登录成功");
                        }
                    });
                }
                // 登录成功跳转界面
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                boolean updatenick = EMClient.getInstance().updateCurrentUserNick(userInfo.getNickname());
                // A failed nickname update is only logged, and the login continues.
                if (!updatenick) {
                    LogUtils.error("Login", "update current user nick fail");
                }
                //保存相关数据
                saveDataToSP(userInfo);
                //关闭以下所有activity
                for (int i = 0; i < MyApplication.getInstance().all_Activities.size(); i++) {
                    if (MyApplication.getInstance().all_Activities.get(i) != activity) {
                        MyApplication.getInstance().all_Activities.remove(i).finish();
                        i--;
                    }
                }
                //跳入主页面
                Intent intent = new Intent(activity, MainPagerActivity.class);
                // The main page is started before the current activity is finished, which leaves
                // the main page as the only screen.
                activity.startActivity(intent);
                activity.finish();
            }

            @Override
            public void onError(int i, String s) {
                // The dialog and toast are posted to the UI thread, so this handler may run on any
                // thread.
                final String msg = s;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().dismissLoadingDialog();
                        ToastUtils.showToast("登录失败 " + msg);
                    }
                });
                LogUtils.error("Login", "easemob login fail->" + s);
            }

            @Override
            public void onProgress(int i, String s) {
                // Progress reports are only logged.
                LogUtils.error("Login", "easemob login onProgress->" + s + "   " + i);
            }
        });
    }

}
