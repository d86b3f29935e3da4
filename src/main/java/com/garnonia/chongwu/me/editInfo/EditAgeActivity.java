/*
 * Lets the user pick a birth date and saves it to the server. onCreate reads the stored user id
 * and routes clicks on the back button, the save label and the age row to onClick. Tapping the row
 * opens a time-wheel dialog whose listener is handed this activity. saveBirthday sends the user id
 * and birthday in an update request answered by EditAgeSaveCallback, which also gets this
 * activity.
 */
package com.garnonia.chongwu.me.editInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.main.BaseActivity;

import widget.TextView_ZW;

/**
 * 编辑年龄界面，帮助用户选择出生日期
 *
 */
public class EditAgeActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView_ZW titleText;
    /**
     * Package-visible and never written in this class; saveBirthday only checks its text, so other
     * code in the package must fill it before a save is sent.
     */
    TextView_ZW ageText;
    private TextView saveText;
    private String userId;

    /**
     * Package-visible and not assigned here; its current value is what saveBirthday sends, so it
     * must be set alongside ageText.
     */
    String birthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_age);
        setStatusBarColor(R.color.color_00);

        loadUserId();
        initViews();
        bindBackListener();
    }

    private void loadUserId() {
        userId = SharedPrefsManager.getInstance().getString("user_id");
    }

    private void initViews() {
        titleText = (TextView_ZW) findViewById(R.id.tvTitleName);
        titleText.setText("年龄");
        backButton = (ImageButton) findViewById(R.id.btnTitleBack);
        saveText = (TextView) findViewById(R.id.tvTitleRight);
        saveText.setText("保存");
        saveText.setOnClickListener(this);
        findView(R.id.rlayout_age).setOnClickListener(this);
        ageText = (TextView_ZW) findView(R.id.tvAge);
    }

    private void bindBackListener() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.tvTitleRight:
                saveBirthday();
                break;
            case R.id.rlayout_age:
                // The listener receives this activity so that it can act on the picker's result.
                ShareManager.getInstance().showTimeWheelDialog(this, 0L, new EditAgeTimeListener(this));
                break;
        }
    }

    public void saveBirthday() {
        // An empty label is treated as "no date chosen": a toast is shown and no request is sent.
        if (ageText.getText().length() == 0) {
            ToastUtils.showToast("请先选择日期!");
        } else {
            RPClassUser params = new RPClassUser();
            params.setUser_id(userId);
            params.setBirthday(birthday);
            RequestManager.getInstance().sendRequest("user_updateUserForUsermain", params,
                    new EditAgeSaveCallback(this));
        }
    }
}
