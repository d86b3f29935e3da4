/*
 * Lets a signed-in user change their password. onCreate reads the stored user id, finds the three
 * password fields and their clear icons, and sends every click to onClick. Saving checks the
 * inputs locally and copies them into fields. submitNewPassword then sends them with the user id
 * as a user_setLoginpwdForChange request, and its ChangePwdCallback closes the screen on success.
 * Each clear icon empties only its own field, and each field gets a ClearIconWatcher built with
 * its icon.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.main.BaseActivity;

import widget.TextView_ZW;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    // 原密码
    EditText originalPwdEdit;
    ImageView clearOriginalView;
    // 新密码
    EditText newPwdEdit;
    ImageView clearNewView;
    // 确认新密码
    EditText affirmPwdEdit;
    ImageView clearAffirmView;
    private ImageButton backButton;
    private TextView_ZW titleView;
    // 保存按钮
    private Button saveButton;
    // 用户ID
    private String userId;
    // 原密码
    private String originalPassword;
    // 新密码
    private String newPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        setStatusBarColor(R.color.color_00);

        // The user id must be loaded before any save click, because submitNewPassword reads it
        // from the field rather than fetching it again.
        loadUserId();
        initViews();
        setListeners();
    }


    // 加载用户ID
    private void loadUserId() {
        userId = SharedPrefsManager.getInstance().getString("user_id");
    }

    // 初始化控件
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.btnTitleBack);
        titleView = (TextView_ZW) findViewById(R.id.tvTitleName);
        titleView.setText("修改密码");

        originalPwdEdit = (EditText) findViewById(R.id.etOriginalPwd);
        clearOriginalView = (ImageView) findViewById(R.id.ivClearOriginal);
        newPwdEdit = (EditText) findViewById(R.id.etNewPwd);
        clearNewView = (ImageView) findViewById(R.id.ivClearNew);
        affirmPwdEdit = (EditText) findViewById(R.id.etAffirmPwd);
        clearAffirmView = (ImageView) findViewById(R.id.ivClearAffirm);
        saveButton = (Button) findViewById(R.id.btnSave);
    }

    // 设置监听
    private void setListeners() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        clearOriginalView.setOnClickListener(this);
        clearNewView.setOnClickListener(this);
        clearAffirmView.setOnClickListener(this);

        // Each watcher is constructed with the icon paired to that field, so the three field/icon
        // pairs stay independent.
        originalPwdEdit.addTextChangedListener(new ClearIconWatcher(clearOriginalView));
        newPwdEdit.addTextChangedListener(new ClearIconWatcher(clearNewView));
        affirmPwdEdit.addTextChangedListener(new ClearIconWatcher(clearAffirmView));

    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        // One listener serves all five clickable views; the view id picks the action, and ids
        // without a case are ignored.
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.btnSave:
                // Stored in fields, not locals, because submitNewPassword reads them after
                // validation; the confirmation copy is only compared and never sent.
                originalPassword = originalPwdEdit.getText().toString();
                newPassword = newPwdEdit.getText().toString();
                String affirmPassword = affirmPwdEdit.getText().toString();

                // Checks run in order and stop at the first failure with a toast. An empty field
                // has length 0 and fails here too, so a 5-character old password never reaches the
                // new-password check.
                if (originalPassword.length() < 6) {// 密码不足六位
                    ToastUtils.showToast("请输入六位以上密码");
                    return;
                }
                if (newPassword.length() < 6) {// 新密码不足六位
                    ToastUtils.showToast("请输入六位以上新密码");
                    return;
                }
                // String.equals makes this an exact, case-sensitive match between the new password
                // and its confirmation; the old password is not compared with anything locally.
                if (!newPassword.equals(affirmPassword)) {// 新密码两次输入不一致
                    ToastUtils.showToast("确认新密码输入不一致，请检查");
                    return;
                }
                submitNewPassword();
                break;
            case R.id.ivClearOriginal:
                originalPwdEdit.setText("");
                break;
            case R.id.ivClearNew:
                newPwdEdit.setText("");
                break;
            case R.id.ivClearAffirm:
                affirmPwdEdit.setText("");
                break;
        }
    }


    // 提交新密码
    private void submitNewPassword() {
        RPClassUser rpClassUser = new RPClassUser();
        rpClassUser.setUser_id(userId);
        rpClassUser.setLoginpwd_old(originalPassword);
        rpClassUser.setLoginpwd_new(newPassword);
        // The request carries user id, old and new password; the screen stays open until the
        // callback's onOK finishes it.
        RequestManager.getInstance().sendRequest("user_setLoginpwdForChange", rpClassUser, new ChangePwdCallback(this));
    }

}
