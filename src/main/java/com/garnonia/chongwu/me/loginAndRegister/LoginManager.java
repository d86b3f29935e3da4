/*
 * Singleton that starts both login routes: loginByTicket posts an account and password,
 * loginByOpenid posts third-party identity data, and each opens the loading dialog and passes a
 * callback bound to this manager and the caller. Those callbacks parse a UserCard and call
 * loginEasemob, which logs in to the EMClient chat server with the card's user ticket as both name
 * and password. EasemobLoginListener calls saveUserInfo on success.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import android.app.Activity;

import com.hyphenate.chat.EMClient;
import com.garnonia.chongwu.common.entity.UserCard;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ShareManager;

public class LoginManager {

    private static final String TAG = LoginManager.class.getName();

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static LoginManager instance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     *
     * @param activity   调用此方法的活动(用于传至RespondCallback)
     * @param account 登录账号
     * @param password 账号密码
     */
    public void loginByTicket(final Activity activity, String account, String password) {
        ShareManager.getInstance().showLoadingDialog(activity);
        // The account is stored under "ticket" before the request is sent, so it stays saved even
        // if the login fails.
        SharedPrefsManager.getInstance().putString("ticket", account);

        RPClassUser rpClassUser = new RPClassUser();
        rpClassUser.setTicket(account);
        rpClassUser.setLoginpwd(password);
        RequestManager.getInstance().sendRequest("user_getLoginInfoByTicket", rpClassUser, new TicketLoginCallback(this, activity));
    }

    /**
     * 使用第三方账号登录
     */
    public void loginByOpenid(final Activity activity, String openid, String openid_type, String image, String nick_name) {
        ShareManager.getInstance().showLoadingDialog(activity);

        RPClassUser rpClassUser = new RPClassUser();
        rpClassUser.setOpenid(openid);
        rpClassUser.setOpenid_type(openid_type);
        rpClassUser.setImage(image);
        rpClassUser.setNickname(nick_name);
        // The dialog opened above is closed by OpenidLoginCallback, whether the reply succeeds or
        // fails.
        RequestManager.getInstance().sendRequest("user_getLoginInfoByOpenid", rpClassUser, new OpenidLoginCallback(this, activity));
    }


    /**
     * 保存用户相关信息到SharedPreferences
     */
    public void saveUserInfo(UserCard card) {
        // A null card changes nothing; otherwise all five keys are rewritten from the card's
        // getters.
        if (card != null) {
            SharedPrefsManager.getInstance().putString("user_id", card.getUser_id());
            SharedPrefsManager.getInstance().putString("USER_IMAGE", card.getImage());
            SharedPrefsManager.getInstance().putString("user_token", card.getUser_token());
            SharedPrefsManager.getInstance().putString("USER_NICK", card.getNickname());
            SharedPrefsManager.getInstance().putString("USER_TICKET", card.getUser_ticket());
        }
    }


    /**
     * 登录环信
     */
    final void loginEasemob(final Activity activity, final UserCard card) {
        // 调用sdk登陆方法登陆聊天服务器
        EMClient.getInstance().login(card.getUser_ticket(), card.getUser_ticket(), new EasemobLoginListener(this, activity, card));

    }

}
