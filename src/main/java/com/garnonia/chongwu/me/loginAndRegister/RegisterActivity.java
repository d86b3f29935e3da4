/*
 * Phone registration collects phone, nickname, SMS code and password, requires the service
 * agreement to be ticked, and submits them as a user_setUserInfoForRegisterByPhone request. The
 * code button sends user_getCheckUserForRegister after a length check. A Timer-driven countdown
 * task and a handler work on the activity's countdown state. startCountdown and stopCountdown keep
 * at most one timer alive, and onDestroy stops it. Back or the title button return to a fresh
 * LoginActivity.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.main.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

import widget.TextView_ZW;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    // 注册界面
    private ImageButton backButton;
    private TextView_ZW titleView;

    EditText phoneEdit;
    ImageView clearPhoneView;

    EditText nickEdit;
    ImageView clearNickView;

    private EditText authCodeEdit;
    /**
     * Package-private, like the phone and password fields, countdown and countdownHandler, so
     * other classes in this package can read and change them.
     */
    TextView_ZW authCodeView;

    EditText pwdEdit;
    ImageView clearPwdView;

    private Button registerButton;

    String phone;
    private String nickname;
    String password;
    private String authCode;

    // 验证码倒计时秒数
    int countdown;
    private Timer countdownTimer;
    private TimerTask countdownTask;
    Handler countdownHandler = new RegisterCountdownHandler(this);

    // 协议相关
    private LinearLayout agreementLayout;
    private CheckBox agreementCheckBox;
    private TextView agreementView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        setStatusBarColor(R.color.color_00);

        initData();
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running timer so no further ticks are scheduled once the screen is
        // destroyed.
        stopCountdown();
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
        nickEdit = (EditText) findViewById(R.id.etLoginNick);
        clearNickView = (ImageView) findViewById(R.id.ivClearNick);
        authCodeEdit = (EditText) findViewById(R.id.etAuthCode);
        authCodeView = (TextView_ZW) findViewById(R.id.tvAuthCode);
        pwdEdit = (EditText) findViewById(R.id.etLoginPwd);
        clearPwdView = (ImageView) findViewById(R.id.ivClearPwd);
        registerButton = (Button) findViewById(R.id.btnRegister);
        agreementLayout = (LinearLayout) findViewById(R.id.layoutAgreement);
        agreementCheckBox = (CheckBox) findViewById(R.id.cbAgreement);
        agreementView = (TextView) findViewById(R.id.tvAgreement);
        // setFlags replaces the paint's whole flag set, so anti-aliasing is switched back on in
        // the next line after the underline is applied.
        agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        agreementView.getPaint().setAntiAlias(true);

            agreementLayout.setVisibility(View.VISIBLE);
        titleView.setText("");
       registerButton.setText("注册");

    }

    // 设置监听
    private void setListeners() {
        backButton.setOnClickListener(this);
        authCodeView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        clearPhoneView.setOnClickListener(this);
        clearNickView.setOnClickListener(this);
        clearPwdView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new ClearIconWatcher(clearPhoneView));
        nickEdit.addTextChangedListener(new ClearIconWatcher(clearNickView));
        pwdEdit.addTextChangedListener(new ClearIconWatcher(clearPwdView));
    }

    // 开始倒计时
    final void startCountdown() {
        // Cancels any running countdown first so repeated requests never leave two timers ticking;
        // a cancelled Timer cannot schedule again, hence the new instance.
        stopCountdown();
        countdownTimer = new Timer();
        countdownTask = new RegisterCountdownTask(this);
        // First run immediately, then every 1000 ms on the Timer's own background thread.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    // 停止倒计时
    private void stopCountdown() {
        // Each part is cancelled only if present and then cleared, so calling this with no
        // countdown running does nothing.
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
                // The title back button opens a fresh login screen and closes this one, the same
                // path as onBackPressed.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.ivClearNum:// 清除手机号
                phoneEdit.setText("");
                break;
            case R.id.ivClearPwd:// 清除密码
                pwdEdit.setText("");
                break;
            case R.id.ivClearNick: // 清除昵称
                nickEdit.setText("");
                break;
            case R.id.tvAuthCode:// 获取验证码
                phone = phoneEdit.getText().toString();
                // Requesting a code checks only emptiness and length 11. For example, 12345678901
                // is accepted here, while the pattern used at submit rejects it.
                if (phone.length() == 0) {
                    ToastUtils.showToast("手机号不能为空");
                } else if (phone.length() != 11) {
                    ToastUtils.showToast("手机号不正确");
                } else {
                    requestAuthCode();
                }
                break;
            case R.id.btnRegister:// 注册按钮
                phone = phoneEdit.getText().toString();
                nickname = nickEdit.getText().toString();
                authCode = authCodeEdit.getText().toString();
                password = pwdEdit.getText().toString();
                // The agreement box is checked first, so an unticked box is reported before any
                // other input error.
                if (!agreementCheckBox.isChecked()) {// 未勾选协议
                    ToastUtils.showToast("请先勾选服务协议");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {// 手机号为空
                    ToastUtils.showToast("请先输入手机号");
                    return;
                } else {
                    // Eleven digits: 1, then 3, 5, 7 or 8, then nine more. For example,
                    // 13812345678 passes, while 12812345678 fails on the second digit.
                    String phoneRegex = "^[1]([3]|[5]|[8]|[7])[0-9]{9}$";
                    if (!phone.matches(phoneRegex)) {
                        ToastUtils.showToast("手机号不正确");
                        return;
                    }
                }
                if (TextUtils.isEmpty(nickname)) {// 昵称为空
                    ToastUtils.showToast("请先输入昵称");
                    return;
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
                submitRegister();
                break;
        }
    }

    // 获取验证码
    private void requestAuthCode() {
        RPClassUser rpClassUser = new RPClassUser();
        rpClassUser.setTicket(phone);
        RequestManager.getInstance().sendRequest("user_getCheckUserForRegister", rpClassUser, new RegisterSendCodeCallback(this));
    }

    // 注册
    private void submitRegister() {
        // The phone number is sent in the ticket field together with the code, password and
        // nickname; the reply goes to RegisterCallback.
        RPClassUser rpClassUser = new RPClassUser();
        rpClassUser.setTicket(phone);
        rpClassUser.setCode(authCode);
        rpClassUser.setLoginpwd(password);
        rpClassUser.setNickname(nickname);

        RequestManager.getInstance().sendRequest("user_setUserInfoForRegisterByPhone", rpClassUser, new RegisterCallback(this));
    }


    @Override
    public void onBackPressed() {
        // Opens login before the default handling finishes this screen, so back leads to a login
        // screen.
        startActivity(new Intent(this, LoginActivity.class));
        super.onBackPressed();
    }
}
