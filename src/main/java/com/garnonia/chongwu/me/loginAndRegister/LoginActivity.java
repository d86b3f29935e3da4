/*
 * Sign-in screen offering phone-and-password login plus QQ, WeChat and Weibo logins. The phone
 * field is pre-filled from the stored ticket value, and the login button validates input before
 * handing it to LoginManager.loginByTicket. Third-party login takes two rounds through
 * ThirdPartyAuth. A click records the platform and starts authorisation. onComplete with action 0
 * then requests that platform's user info, and the second onComplete passes openid, avatar and
 * nickname to LoginManager.loginByOpenid. Leaving by back returns to the main page, starting it
 * only when no live instance is tracked.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ThirdPartyAuth;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.component.application.MyApplication;
import com.garnonia.chongwu.main.BaseActivity;
import com.garnonia.chongwu.main.MainPagerActivity;

import java.util.Map;

import org.json.JSONObject;

import widget.TextView_ZW;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ThirdPartyAuth.AuthCallback {

    // 手机号
    EditText phoneEdit;
    ImageView clearPhoneView;

    // 密码
    EditText pwdEdit;
    ImageView clearPwdView;

    // 登录按钮
    private Button loginButton;
    // 忘记密码
    private TextView_ZW forgetPwdView;
    // 注册
    private TextView_ZW registerView;
    // QQ登录按钮
    private ImageButton qqLoginButton;
    // 微信登录按钮
    private ImageButton wechatLoginButton;
    // 微博登录按钮
    private ImageButton weiboLoginButton;
    // 返回按钮
    private ImageButton backButton;
    private TextView titleView;

    // 手机号
    private String phone;
    // 密码
    private String password;



    // 第三方登录帮助类
    private ThirdPartyAuth thirdPartyLogin;
    /**
     * Set on each third-party button click and read in both onComplete rounds to choose the info
     * request and the parsing; the empty default matches no platform case.
     */
    private String platform = "";    // 平台标记


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setStatusBarColor(R.color.color_00);

        // Built before the views and listeners, so the helper exists before any third-party button
        // or onActivityResult can use it.
        initThirdPartyLogin();
        initViews();
        setListeners();
        // Pre-fills the phone field from the shared preference key ticket.
        phoneEdit.setText( SharedPrefsManager.getInstance().getString("ticket"));

    }

    // 初始化第三方登录帮助类
    private void initThirdPartyLogin() {
        thirdPartyLogin = new ThirdPartyAuth(this, this);
    }

    // 初始化控件
    private void initViews() {

        initBaseViews();

        backButton = (ImageButton) findViewById(R.id.btnTitleBack);
        titleView = (TextView) findViewById(R.id.tvTitleName);
        titleView.setText("");
        phoneEdit = (EditText)findViewById(R.id.etLoginNum);
        clearPhoneView = (ImageView) findViewById(R.id.ivClearNum);
        pwdEdit = (EditText) findViewById(R.id.etLoginPwd);
        clearPwdView = (ImageView) findViewById(R.id.ivClearPwd);
        loginButton = (Button) findViewById(R.id.btnLogin);
        forgetPwdView = (TextView_ZW) findViewById(R.id.tvForgetPwd);
        registerView = (TextView_ZW) findViewById(R.id.tvRegister);
        qqLoginButton = (ImageButton) findViewById(R.id.btnLoginQQ);
        wechatLoginButton = (ImageButton) findViewById(R.id.btnLoginWechat);
        weiboLoginButton = (ImageButton) findViewById(R.id.btnLoginWeibo);
    }

    // 设置监听
    private void setListeners() {
        backButton.setOnClickListener(this);
        clearPhoneView.setOnClickListener(this);
        clearPwdView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        wechatLoginButton.setOnClickListener(this);
        weiboLoginButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new ClearIconWatcher(clearPhoneView));
        pwdEdit.addTextChangedListener(new ClearIconWatcher(clearPwdView));

    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // The default back handling finishes this screen; returnToMain then opens the main page
        // when none is running and calls finish as well.
        super.onBackPressed();
        returnToMain();
    }


    /**
     * 返回到主页
     */
    private void returnToMain() {
        boolean mainIsRunning = false;
        // Scans the application's activity list for a MainPagerActivity; comparing class names
        // means any such instance counts, but one that is already finishing is treated as absent.
        for (int i = 0; i < MyApplication.getInstance().all_Activities.size(); i++) {
            Activity activity = MyApplication.getInstance().all_Activities.get(i);
            if (activity != null && activity.getClass().getName().equals(MainPagerActivity.class.getName())) {
                if (!activity.isFinishing()) {
                    mainIsRunning = true;
                }
            }
        }
        // Example: if the only tracked main page is finishing, mainIsRunning stays false and a new
        // one is started before this screen closes.
        if (!mainIsRunning) {
            startActivity(new Intent(this, MainPagerActivity.class));
        }
        finish();
    }





    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:// 返回按钮
                returnToMain();
                break;
            case R.id.ivClearNum:// 清除手机号
                phoneEdit.setText("");
                break;
            case R.id.ivClearPwd:// 清除密码
                pwdEdit.setText("");
                break;
            case R.id.btnLogin:// 登录按钮
                phone = phoneEdit.getText().toString();
                password = pwdEdit.getText().toString();
                // Validation order is empty phone, length other than 11, empty password, then
                // length under 6. A 10-digit number gets the wrong-number toast before the
                // password is looked at.
                if (TextUtils.isEmpty(phone)) {// 手机号为空
                    ToastUtils.showToast("请先输入手机号");
                    return;
                }
                if(phone.length() != 11){
                    ToastUtils.showToast("手机号不正确");
                    return;
                }
                if (TextUtils.isEmpty(password)) {// 密码为空
                    ToastUtils.showToast("请先输入密码");
                    return;
                }
                if (password.length() < 6) {// 密码长度小于6
                    ToastUtils.showToast("密码不能少于6位");
                    return;
                }
                // Only length is checked for the phone here, so any 11 characters are passed to
                // LoginManager.
                LoginManager.getInstance().loginByTicket(this, phone, password);
                break;
            case R.id.tvForgetPwd:// 忘记密码按钮
                // Forgot-password and register both finish this screen; those screens start a new
                // LoginActivity when the user goes back.
                startActivity(new Intent(this, ResetPwdActivity.class));
                finish();
                break;
            case R.id.tvRegister:// 注册按钮
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
            case R.id.btnLoginQQ:// QQ登录按钮
                // The platform must be recorded before authorising, because the later onComplete
                // callbacks rely on it to know which platform answered.
                platform = "qq";
                thirdPartyLogin.authQq();
                break;
            case R.id.btnLoginWechat:// 微信登录按钮
                platform = "wechat";
                thirdPartyLogin.authWeixin();
                break;
            case R.id.btnLoginWeibo:// 微博登录按钮
                platform = "weibo";
                thirdPartyLogin.authSina();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to the third-party helper after the default
        // handling.
        thirdPartyLogin.handleActivityResult(requestCode, resultCode, data);
    }

    // 授权成功回调
    @Override
    public void onComplete(int action, Map<String, String> data) {
        LogUtils.error(TAG, " onComplete action = " + action + " data = " + data);
        // A null map means the step failed; only a toast is shown and no login starts.
        if (data == null) {
            // action 为 0 表示授权，否则为获取用户信息
            if (action == 0) {
                ToastUtils.showToast("授权失败!");
            } else {
                ToastUtils.showToast("获取用户信息失败!");
            }
        } else {
            // First round: authorisation succeeded, so request user info for the recorded
            // platform; with an empty platform no case matches and nothing is requested.
            if (action == 0) {
                switch (platform) {
                    case "qq":
                        thirdPartyLogin.getQqInfo();
                        break;
                    case "wechat":
                        thirdPartyLogin.getWeixinInfo();
                        break;
                    case "weibo":
                        thirdPartyLogin.getSinaInfo();
                        break;
                }
            } else {
                // Weibo's profile arrives as a JSON string under result with id, screen_name and
                // profile_image_url. If any of these is missing or the string does not parse, the
                // exception is printed and no login happens.
                if (platform.equals("weibo")) {
                    String result = data.get("result");
                    try {
                        JSONObject object = new JSONObject(result);
                        String openid = object.getString("id");
                        String nickName = object.getString("screen_name");
                        String profile_image_url = object.getString("profile_image_url");
                        LoginManager.getInstance().loginByOpenid(this, openid, platform, profile_image_url, nickName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any platform other than weibo is read directly from the map keys openid,
                    // profile_image_url and screen_name.
                    LoginManager.getInstance().loginByOpenid(this, data.get("openid"), platform,
                            data.get("profile_image_url"), data.get("screen_name"));
                }
            }
        }
    }

    // 授权失败回调
    @Override
    public void onError(int action, Throwable throwable) {
        // Failures and cancellations are only logged; no toast is shown and the login buttons stay
        // usable.
        LogUtils.error(TAG, "onError action = " + action + " Throwable = " + throwable.toString());
    }

    // 授权取消回调
    @Override
    public void onCancel(int action) {
        LogUtils.error(TAG, " onCancel action = " + action);
    }
}
