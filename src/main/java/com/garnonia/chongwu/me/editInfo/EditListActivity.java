/*
 * Single-choice editor for sex (type 2) or constellation (type 7). loadOptions picks the string
 * array from the editInfo_type extra, and initViews builds EditListAdapter with the index of the
 * user's current value. Item clicks go to EditListItemClickListener, which is given this activity.
 * saveOption sends the chosen text in an update request answered by EditListSaveCallback.
 */
package com.garnonia.chongwu.me.editInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.main.BaseActivity;

import java.util.Arrays;
import java.util.List;

import widget.TextView_ZW;

/**
 * 编辑性别、星座界面
 *
 */
public class EditListActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView_ZW titleText;
    private ListView listView;
    EditListAdapter adapter;

    List<String> options;
    int listType;
    private UserInfo userInfo;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_list);
        setStatusBarColor(R.color.color_00);

        loadOptions();
        initViews();
        bindListeners();
    }

    private void loadOptions() {
        listType = getIntent().getIntExtra("editInfo_type", 0);
        userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");
        userId = SharedPrefsManager.getInstance().getString("user_id");
        // Any type other than 2 or 7 keeps this empty array, so the option list is empty.
        String[] optionArray = new String[]{};
        switch (listType) {
            case 2:
                optionArray = getResources().getStringArray(R.array.sex_list);
                break;
            case 7:
                optionArray = getResources().getStringArray(R.array.constellation_list);
                break;
        }
        // Arrays.asList returns a fixed-size list backed by the array; adding to or removing from
        // options throws.
        options = Arrays.asList(optionArray);
    }


    private void initViews() {
        titleText = (TextView_ZW) findViewById(R.id.tvTitleName);
        titleText.setText(getIntent().getStringExtra("EDITINFO_TYPE_TITLE"));
        backButton = (ImageButton) findViewById(R.id.btnTitleBack);
        listView = (ListView) findViewById(R.id.listView);

        listView.setDivider(null);
        // For a type other than 2 or 7, adapter stays null and the list shows no items.
        switch (listType) {
            case 2:
                // Sex 1 maps to index 0 and any other value maps to index 1, so the order of
                // sex_list must match that mapping.
                if (1 == userInfo.getSex()) {
                    adapter = new EditListAdapter(this, options, 0);
                } else {
                    adapter = new EditListAdapter(this, options, 1);
                }
                break;
            case 7:
                // indexOf returns -1 when the stored constellation is null or not in the array.
                adapter = new EditListAdapter(this, options, options.indexOf(userInfo.getStarseat()));
                break;
        }
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(new EditListItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
        }
    }

    public void saveOption(String option) {
        RPClassUser params = new RPClassUser();
        params.setUser_id(userId);
        switch (listType) {
            case 2: // 性别
                // The option's display text is sent, not the numeric code that getSex returns.
                params.setSex(option);
                break;
            case 7: // 星座
                params.setStarseat(option);
                break;
        }
        RequestManager.getInstance().sendRequest("user_updateUserForUsermain", params, new EditListSaveCallback(this));
    }
}
