/*
 * Password reset by SMS code. It reuses the registration layout, hides the nickname row and its
 * divider, and relabels the register button as save. The code button sends
 * user_getVerifyCodeForResetLoginpwd for an 11-character phone. Saving validates phone, code and
 * password, then sends user_setLoginpwdForResetLoginpwd with ResetPwdCallback. A Timer runs
 * ResetCountdownTask every second, ResetPwdCountdownHandler turns the countdown value into the
 * code button's label, and stopCountdown runs before each new start and on destroy.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.main.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

import widget.TextView_ZW;

/**
 * 忘记密码
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView_ZW titleView;

    EditText phoneEdit;
    ImageView clearPhoneView;

    private EditText authCodeEdit;
    TextView_ZW authCodeView;

    EditText pwdEdit;
    ImageView clearPwdView;

    private Button saveButton;

    String phone;
    String password;
    private String authCode;

    // 验证码倒计时秒数
    int countdown;
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Built while the activity is constructed; the handler's implicit no-argument Handler
     * constructor binds it to the looper of the thread that creates the activity.
     */
    Handler countdownHandler = new ResetPwdCountdownHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the registration layout, so the view ids below are the registration screen's ids.
        setContentView(R.layout.activity_regist);
        setStatusBarColor(R.color.color_00);

        initData();
        initViews();
        setListeners();
    }


    private void initData() {
    }

    // 初始化控件
    private void initViews() {

        initBaseViews();

        titleView =(TextView_ZW) findViewById(R.id.tvTitleName);
        backButton = (ImageButton) findViewById(R.id.btnTitleBack);
        phoneEdit = (EditText) findViewById(R.id.etLoginNum);
        clearPhoneView = (ImageView) findViewById(R.id.ivClearNum);
        authCodeEdit = (EditText) findViewById(R.id.etAuthCode);
        authCodeView = (TextView_ZW) findViewById(R.id.tvAuthCode);
        pwdEdit = (EditText) findViewById(R.id.etLoginPwd);
        clearPwdView = (ImageView) findViewById(R.id.ivClearPwd);
        // The shared layout's register button acts as save, so onClick also matches it as
        // btnRegister.
        saveButton = (Button) findViewById(R.id.btnRegister);

        // A plain text input type with no password variation, so the new password is displayed as
        // typed.
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        titleView.setText("");
        saveButton.setText("保存");
       // A reset has no nickname, so its row and divider line are hidden.
       findView(R.id.layoutNick).setVisibility(View.GONE);
       findView(R.id.linenick).setVisibility(View.GONE);

    }

    // 设置监听
    private void setListeners() {
        backButton.setOnClickListener(this);
        authCodeView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        clearPhoneView.setOnClickListener(this);
        clearPwdView.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new ClearIconWatcher(clearPhoneView));
        pwdEdit.addTextChangedListener(new ClearIconWatcher(clearPwdView));
    }

    // 开始倒计时
    final void startCountdown() {
        // Same single-timer rule as registration: cancel first, then build a new Timer, since a
        // cancelled one cannot schedule again.
        stopCountdown();
        countdownTimer = new Timer();
        countdownTask = new ResetCountdownTask(this);
        // Runs at once, then every 1000 ms on the Timer thread.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    // 停止倒计时
    private void stopCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.ivClearNum:// 清除手机号
                phoneEdit.setText("");
                break;
            case R.id.ivClearPwd:// 清除密码
                pwdEdit.setText("");
                break;

            case R.id.tvAuthCode:// 获取验证码
                phone = phoneEdit.getText().toString();
                // As at registration, only emptiness and length 11 are checked before a code is
                // requested.
                if (phone.length() == 0) {
                    ToastUtils.showToast("手机号不能为空");
                } else if (phone.length() != 11) {
                    ToastUtils.showToast("手机号不正确");
                } else {
                    requestAuthCode();
                }
                break;
            case R.id.btnRegister:// 保存按钮
                phone = phoneEdit.getText().toString();
                authCode = authCodeEdit.getText().toString();
                password = pwdEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {// 手机号为空
                    ToastUtils.showToast("请先输入手机号");
                    return;
                } else {
                    // Same pattern as registration: 11 digits, starting with 1 and then 3, 5, 7 or
                    // 8.
                    String phoneRegex = "^[1]([3]|[5]|[8]|[7])[0-9]{9}$";
                    if (!phone.matches(phoneRegex)) {
                        ToastUtils.showToast("手机号不正确");
                        return;
                    }
                }
                if (TextUtils.isEmpty(authCode)) {// 验证码为空
                    ToastUtils.showToast("请先输入验证码");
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
                submitPasswordReset();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LoginActivity.class));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before the base teardown runs.
        stopCountdown();
        super.onDestroy();
    }

    // 获取验证码
    private void requestAuthCode() {
        RPClassUser rpClassUser = new RPClassUser();
        rpClassUser.setTicket(phone);
        RequestManager.getInstance().sendRequest("user_getVerifyCodeForResetLoginpwd", rpClassUser, new ResetSendCodeCallback(this));
    }



    // 重置密码
    private void submitPasswordReset() {
        RPClassUser rpClassUser = new RPClassUser();
        // The phone goes in the ticket field with the code and new password; ResetPwdCallback
        // receives the reply.
        rpClassUser.setTicket(phone);
        rpClassUser.setCode(authCode);
        rpClassUser.setLoginpwd(password);

        RequestManager.getInstance().sendRequest("user_setLoginpwdForResetLoginpwd", rpClassUser, new ResetPwdCallback(this));
    }
}
