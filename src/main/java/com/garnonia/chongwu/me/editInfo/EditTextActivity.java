/*
 * Editor for one text value of the user profile, chosen by the editType extra: nickname (1) and
 * profession (6) use the second layout with a clear button, while signature (5), frequent places
 * (8) and interests (9) use the first layout with a character counter. onCreate reads extras,
 * binds views, adds listeners and then fills the field, in that order because showContent needs
 * both the views and the extras. Saving sends the user id with only the edited field, and the save
 * callback closes the screen on success.
 */
package com.garnonia.chongwu.me.editInfo;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.main.BaseActivity;
import com.garnonia.chongwu.me.loginAndRegister.ClearIconWatcher;

import widget.TextView_ZW;

public class EditTextActivity extends BaseActivity implements View.OnClickListener{

    private TextView_ZW titleView;
    private ImageButton backButton;
    private TextView titleRightView;

    private LinearLayout firstLayout;//个性签名、常出没地和兴趣爱好用
    EditText firstEdit;
    TextView_ZW firstCounter;

    private LinearLayout secondLayout;//昵称和职业用
    EditText secondEdit;
    ImageView clearButton;

    private String userId; //用户id
    private UserInfo userInfo;
    int editType = 0;               //编辑类型，根据编辑类型设置标题，数据和请求参数
    int limitNum = 0;               //限制编辑的字数，0表示不限制
    private String title = "";
    /**
     * Text of the last save attempt; EditTextSaveCallback reads it after success to store the
     * nickname, so it must be set before the request is sent.
     */
    String inputText = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        setStatusBarColor(R.color.color_00);
        readIntentExtras();
        bindViews();
        setListeners();
        showContent();
    }

    private void readIntentExtras() {
        // A missing extra gives 0, so no length filter is added below.
        limitNum = this.getIntent().getIntExtra("EDITINFO_LIMITNUM", 0);                                 //限制字数
        editType = this.getIntent().getIntExtra("editInfo_type", 0);     //编辑类型
        // showContent reads this UserInfo for every listed type and calls length() on the chosen
        // field, so both the object and that field value must be non-null.
        userInfo = (UserInfo)getIntent().getSerializableExtra("user_info");
        userId = SharedPrefsManager.getInstance().getString("user_id");
    }

    private void bindViews() {
        titleView = (TextView_ZW)findViewById(R.id.tvTitleName);
        backButton = (ImageButton)findViewById(R.id.btnTitleBack);
        titleRightView = (TextView)findViewById(R.id.tvTitleRight);
        titleRightView.setText("保存");

        firstLayout = (LinearLayout)findViewById(R.id.layout1);
        firstEdit = (EditText)findViewById(R.id.etContent1);
        firstCounter = (TextView_ZW)findViewById(R.id.tvContentNum1);

        secondLayout = (LinearLayout)findViewById(R.id.layout2);
        secondEdit = (EditText)findViewById(R.id.etContent2);
        clearButton = (ImageView)findViewById(R.id.ivClear2);

        // Only one input is shown per type, so both get the same limit; the filter also trims text
        // passed to setText, which is why showContent clamps the cursor.
        if(limitNum > 0){
            secondEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limitNum)});
            firstEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limitNum)});
        }
    }

    private void setListeners() {
       backButton.setOnClickListener(this);
        titleRightView.setOnClickListener(this);
        firstEdit.addTextChangedListener(new FirstEditWatcher(this));
        clearButton.setOnClickListener(this);
        secondEdit.addTextChangedListener(new ClearIconWatcher(clearButton));
    }

    private void showContent() {
        String str = "";
        // An unlisted type fills no field and leaves the title empty.
        switch (editType){
            case 1: //昵称
                secondLayout.setVisibility(View.VISIBLE);
                title = "昵称";
                str = userInfo.getNickname();
                secondEdit.setText(userInfo.getNickname());
                // The cursor goes to the end of the kept text: with limit 10 and a 15-character
                // nickname the filter keeps 10 characters, so the selection is clamped to 10 to
                // stay in range.
                secondEdit.setSelection(limitNum > 0 && str.length() > limitNum ? limitNum : str.length());
                break;
            case 6: //职业
                secondLayout.setVisibility(View.VISIBLE);
                title = "职业";
                str = userInfo.getProfessional();
                secondEdit.setText(str);
                secondEdit.setSelection(limitNum > 0 && str.length() > limitNum ? limitNum : str.length());
                break;
            case 9: //兴趣爱好
                firstLayout.setVisibility(View.VISIBLE);
                firstCounter.setVisibility(View.VISIBLE);
                title = "兴趣爱好";
                str = userInfo.getInterests();
                firstEdit.setText(str);
                // The counter shows kept length over limit, e.g. 30 characters with limit 20 shows
                // "20/20".
                firstCounter.setText((limitNum > 0 && str.length() > limitNum ? limitNum : str.length()) + "/" + limitNum);
                firstEdit.setSelection(limitNum > 0 && str.length() > limitNum ? limitNum : str.length());
                break;
            case 8: //常出没地
                firstLayout.setVisibility(View.VISIBLE);
                firstCounter.setVisibility(View.VISIBLE);
                title = "常出没地";
                str = userInfo.getOften_appear();
                firstEdit.setText(str);
                firstCounter.setText((limitNum > 0 && str.length() > limitNum ? limitNum : str.length()) + "/" + limitNum);
                firstEdit.setSelection(limitNum > 0 && str.length() > limitNum ? limitNum : str.length());
                break;
            case 5: //个性签名
                firstLayout.setVisibility(View.VISIBLE);
                firstCounter.setVisibility(View.VISIBLE);
                title = "个性签名";
                str = userInfo.getExplain();
                firstEdit.setText(userInfo.getExplain());
                firstCounter.setText((limitNum > 0 && str.length() > limitNum ? limitNum : str.length()) + "/" + limitNum);
                firstEdit.setSelection(limitNum > 0 && str.length() > limitNum ? limitNum : str.length());
                break;
        }
        titleView.setText(title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnTitleBack: //返回按钮
                this.finish();
                break;
            case R.id.tvTitleRight: //保存
                save();
                break;
            case R.id.ivClear2:     //清空输入框
                secondEdit.setText("");
                break;
        }
    }

    /**
     * 保存操作
     */
    public void save(){
        // Reset first so a type without a case below stays empty and hits the prompt instead of
        // resending an earlier value.
        inputText = "";
        // Only the user id and the one edited field are set here.
        RPClassUser params = new RPClassUser();
        params.setUser_id(userId);
        switch (editType){
            case 5: //个性签名
                inputText = firstEdit.getText().toString();
                params.setExplain(inputText);
                break;
            case 1: //昵称
                inputText = secondEdit.getText().toString();
                params.setNickname(inputText);
                break;
            case 8://常出没地
                inputText = firstEdit.getText().toString();
                params.setOften_appear(inputText);
                break;
            case 6://职业
                inputText = secondEdit.getText().toString();
                params.setProfessional(inputText);
                break;
            case 9://兴趣爱好
                inputText = firstEdit.getText().toString();
                params.setInterests(inputText);
                break;
        }
        // Empty input is not sent; the tips_input string is formatted with the field title to ask
        // for input.
        if(TextUtils.isEmpty(inputText))
            ToastUtils.showToast(EditTextActivity.this.getString(R.string.tips_input, title));
        else
            RequestManager.getInstance().sendRequest("user_updateUserForUsermain", params, new EditTextSaveCallback(this));

    }


}
