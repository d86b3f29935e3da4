/*
 * Shows the signed-in user's profile and routes each row to its editor. The UserInfo passed in the
 * intent fills the views on create, and each onResume triggers a refresh that requests the user's
 * data, with the reply handled by EditInfoRefreshCallback. Most rows start EditTextActivity,
 * EditListActivity, EditAgeActivity, EditFavoritePetActivity or EditProvinceActivity, passing an
 * editInfo_type code and the current userInfo. Pet-keeping years are chosen in a dialog and saved
 * through updateUserInfo. For the avatar, a temp-file Uri is created on tap, filled through the
 * image dialog, and then cropped or decoded in onActivityResult before FileReadThread runs.
 */
package com.garnonia.chongwu.me.editInfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.AddressJson;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.PhotoPicker;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.TextFormatUtils;
import com.garnonia.chongwu.main.BaseActivity;
import com.garnonia.chongwu.me.editInfo.editLocation.EditProvinceActivity;

import widget.CircleImageView;
import widget.MySwipeRefreshLayout;
import widget.TextView_ZW;

/**
 * 编辑个人信息界面
 *
 */
public class EditInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private ImageButton backButton;
    private TextView_ZW titleText;
    /**
     * Package-visible; autoRefresh is called on it in every onResume.
     */
    MySwipeRefreshLayout swipeLayout; // 下拉刷新父布局
    private RelativeLayout userIconLayout;
    private CircleImageView userIconView;
    private RelativeLayout userNameLayout;
    private TextView_ZW userNameText;
    private TextView_ZW userIdText;
    private RelativeLayout userSexLayout;
    private TextView_ZW userSexText;
    private RelativeLayout userAgeLayout;
    private TextView_ZW userAgeText;
    private RelativeLayout userAddLayout;
    private TextView_ZW userAddText;
    private RelativeLayout signLayout;
    private TextView_ZW signText;
    private RelativeLayout jobLayout;
    private TextView_ZW jobText;
    private RelativeLayout constellationLayout;
    private TextView_ZW constellationText;
    private RelativeLayout oftenHauntLayout;
    private TextView_ZW oftenHauntText;
    private RelativeLayout hobbyLayout;
    private TextView_ZW hobbyText;
    private RelativeLayout likePetLayout;
    private TextView_ZW likePetText;
    private RelativeLayout keepPetYearsLayout;
    /**
     * Package-visible, unlike the other row text views.
     */
    TextView_ZW keepPetYearsText;




    UserInfo userInfo; // 保存用户信息，传递给下一级界面，供填充数据
    private String userId;

    /**
     * Replaced by a fresh temp file on every tap of the avatar row; onActivityResult does nothing
     * with the image while it is null.
     */
    Uri avatarUri; // 头像文件地址Uri
    /**
     * Set only after a successful result for request code 3 or 4. It decides whether the preview
     * shows the picked local file or the dialog built from the view.
     */
    private Uri pickedAvatarUri; // 已选定的头像文件地址Uri
    /**
     * Package-visible and never assigned in this class.
     */
    String avatarPath; // 头像路径
    private Bitmap avatarBitmap; // 头像图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        setStatusBarColor(R.color.color_00);

        // The order matters: userInfo must be loaded and the views bound before fillUserInfo
        // dereferences both.
        loadUserInfo();
        initViews();
        fillUserInfo();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, returning from any editor reloads the profile from
        // the server.
        swipeLayout.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled results are ignored. Request code 2 sends the
        // image to cropImage with 4, the code handled by the case below. Codes 3 and 4 both decode
        // and show the image.
        if (resultCode == -1) {
            switch (requestCode) {
                case 2:
                    if (avatarUri != null) {
                        PhotoPicker.cropImage(this, avatarUri, 4);
                    }
                    break;
                case 3:
                case 4:
                    if (avatarUri != null) {
                        pickedAvatarUri = avatarUri;
                        avatarBitmap = ImageUtils.decodeUri(avatarUri);
                        userIconView.setImageBitmap(avatarBitmap);
                        // Started only after the preview bitmap is set, and it is handed this
                        // activity.
                        new FileReadThread(EditInfoActivity.this).start();
                    }
                    break;
            }
        }
    }

    private void loadUserInfo() {
        userId = SharedPrefsManager.getInstance().getString("user_id");
        userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");
    }

    private void initViews() {
        titleText = (TextView_ZW) findViewById(R.id.tvTitleName);
        titleText.setText("个人信息");
        backButton = (ImageButton) findViewById(R.id.btnTitleBack);

        swipeLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        userIconLayout = (RelativeLayout) findViewById(R.id.layoutUserIcon);
        userIconView = (CircleImageView) findViewById(R.id.ivUserIcon);
        userNameLayout = (RelativeLayout) findViewById(R.id.layoutUserName);
        userNameText = (TextView_ZW) findViewById(R.id.tvUserName);
        userIdText = (TextView_ZW) findViewById(R.id.tvUserID);

        userSexLayout = (RelativeLayout) findViewById(R.id.layoutUserSex);
        userSexText = (TextView_ZW) findViewById(R.id.tvUserSex);

        userAgeLayout = (RelativeLayout) findViewById(R.id.layoutUserAge);
        userAgeText = (TextView_ZW) findViewById(R.id.tvUserAge);

        userAddLayout = (RelativeLayout) findViewById(R.id.layoutUserAdd);
        userAddText = (TextView_ZW) findViewById(R.id.tvUserAdd);

        signLayout = (RelativeLayout) findViewById(R.id.layoutSign);
        signText = (TextView_ZW) findViewById(R.id.tvSign);

        jobLayout = (RelativeLayout) findViewById(R.id.layoutJob);
        jobText = (TextView_ZW) findViewById(R.id.tvJob);

        constellationLayout = (RelativeLayout) findViewById(R.id.layoutConstellation);
        constellationText = (TextView_ZW) findViewById(R.id.tvConstellation);

        oftenHauntLayout = (RelativeLayout) findViewById(R.id.layoutOftenHaunt);
        oftenHauntText = (TextView_ZW) findViewById(R.id.tvOftenHaunt);

        hobbyLayout = (RelativeLayout) findViewById(R.id.layoutHobby);
        hobbyText = (TextView_ZW) findViewById(R.id.tvHobby);

        likePetLayout = (RelativeLayout) findViewById(R.id.layoutLikePet);
        likePetText = (TextView_ZW) findViewById(R.id.tvLikePet);

        keepPetYearsLayout = (RelativeLayout) findViewById(R.id.layoutKeepPetYears);
        keepPetYearsText = (TextView_ZW) findViewById(R.id.tvKeepPetYears);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);

        userIconView.setOnClickListener(this);
        userIconLayout.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        userSexLayout.setOnClickListener(this);
        userAgeLayout.setOnClickListener(this);
        userAddLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        jobLayout.setOnClickListener(this);
        constellationLayout.setOnClickListener(this);
        oftenHauntLayout.setOnClickListener(this);
        hobbyLayout.setOnClickListener(this);
        likePetLayout.setOnClickListener(this);
        keepPetYearsLayout.setOnClickListener(this);
    }

    /**
     * Copies each profile field from userInfo into its row. It needs userInfo to be non-null and
     * initViews to have already run.
     */
    final void fillUserInfo() {
        userNameText.setText(userInfo.getNickname());
        userIdText.setText(userInfo.getUser_id());
        // Only 1 is shown as 男; any other value, including 0, is shown as 女.
        if (userInfo.getSex() == 1) {
            userSexText.setText("男");
        } else {
            userSexText.setText("女");
        }
        userAgeText.setText(userInfo.getAge());
        AddressJson addressJson = userInfo.getAddress_json();
        // The address is optional; when it is null, the row keeps whatever text it already had.
        if (addressJson != null){
            userAddText.setText(addressJson.getDisplayAddress());
        }
        // Only the signature is shortened for the row, with 8 passed as the limit.
        signText.setText(TextFormatUtils.truncate(userInfo.getExplain(), 8));
        jobText.setText(userInfo.getProfessional());
        constellationText.setText(userInfo.getStarseat());
        oftenHauntText.setText(userInfo.getOften_appear());
        hobbyText.setText(userInfo.getInterests());
        likePetText.setText(userInfo.getFavorite_pet());
        keepPetYearsText.setText(userInfo.getRaisingpets_time());

        // 加载用户头像
        ImageUtils.displayImage(userInfo.getImage(), userIconView);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.layoutUserIcon: // 修改头像
                // 创建临时文件用于保存图片
                avatarUri = Uri.fromFile(ImageUtils.createTempPhotoFile());
                ShareManager.getInstance().showChangeImageDialog(EditInfoActivity.this, avatarUri);
                break;
            case R.id.ivUserIcon: // 点击头像大图预览
                // Previews the file picked in this session if there is one; otherwise the dialog
                // is built from the image view.
                if (pickedAvatarUri != null) {
                    ShareManager.getInstance().showPhotoDialogWithUrl(EditInfoActivity.this, userIconView, pickedAvatarUri.getPath());
                } else {
                    ShareManager.getInstance().showPhotoDialog(EditInfoActivity.this, userIconView);
                }
                break;
            case R.id.layoutUserName: // 修改昵称
                // EditTextActivity gets a type code and a length limit: 16 for nickname, job,
                // haunt and hobby, and 140 for the signature.
                intent = new Intent(this, EditTextActivity.class);
                intent.putExtra("editInfo_type", 1);
                intent.putExtra("EDITINFO_LIMITNUM", 16);
                intent.putExtra("user_info", userInfo);
                startActivity(intent);
                break;
            case R.id.layoutUserSex: // 点击修改性别
                // Sex and constellation share EditListActivity, which uses the type code to choose
                // its option array and takes its title from EDITINFO_TYPE_TITLE.
                intent = new Intent(this, EditListActivity.class);
                intent.putExtra("editInfo_type", 2);
                intent.putExtra("EDITINFO_TYPE_TITLE", "性别");
                intent.putExtra("user_info", userInfo);
                startActivity(intent);
                break;
            case R.id.layoutUserAge: // 修改年龄
                intent = new Intent(this, EditAgeActivity.class);
                intent.putExtra("editInfo_type", 3);
                intent.putExtra("user_info", userInfo);
                startActivity(intent);
                break;
            case R.id.layoutUserAdd: // 修改地址
                // The address editor receives only the address JSON and is started for a result
                // with request code 6.
                intent = new Intent(this,EditProvinceActivity.class);
                intent.putExtra("addressJson",userInfo.getAddress_json());
                startActivityForResult(intent,6);
                break;
            case R.id.layoutSign: // 修改签名
                intent = new Intent(this, EditTextActivity.class);
                intent.putExtra("editInfo_type", 5);
                intent.putExtra("EDITINFO_LIMITNUM", 140);
                intent.putExtra("user_info", userInfo);
                startActivity(intent);
                break;
            case R.id.layoutJob: // 修改职业
                intent = new Intent(this, EditTextActivity.class);
                intent.putExtra("editInfo_type", 6);
                intent.putExtra("EDITINFO_LIMITNUM", 16);
                intent.putExtra("user_info", userInfo);
                startActivity(intent);
                break;
            case R.id.layoutConstellation: // 修改星座
                intent = new Intent(this, EditListActivity.class);
                intent.putExtra("editInfo_type", 7);
                intent.putExtra("EDITINFO_TYPE_TITLE", "星座");
                intent.putExtra("user_info", userInfo);
                startActivity(intent);
                break;
            case R.id.layoutOftenHaunt: // 修改常去地点
                intent = new Intent(this, EditTextActivity.class);
                intent.putExtra("editInfo_type", 8);
                intent.putExtra("EDITINFO_LIMITNUM", 16);
                intent.putExtra("user_info", userInfo);
                startActivity(intent);
                break;
            case R.id.layoutHobby: // 修改兴趣爱好
                intent = new Intent(this, EditTextActivity.class);
                intent.putExtra("editInfo_type", 9);
                intent.putExtra("EDITINFO_LIMITNUM", 16);
                intent.putExtra("user_info", userInfo);
                startActivity(intent);
                break;
            case R.id.layoutLikePet: // 修改喜欢的宠物
                intent = new Intent(this, EditFavoritePetActivity.class);
                intent.putExtra("user_info", userInfo);
                startActivity(intent);
                break;
            case R.id.layoutKeepPetYears: // 修改养宠物年限
                // No screen is opened here; the dialog's callback is given this activity.
                ShareManager.getInstance().showAgeSelectDialog(EditInfoActivity.this,
                        new EditInfoCallback(EditInfoActivity.this));
                break;
        }
    }

    /**
     * 请求用户个人信息
     */
    private void requestUserData() {
        // The user id and the target id are the same, so the request fetches the user's own
        // profile.
        RPClassUser params = new RPClassUser();
        params.setUser_id(userId);
        params.setTargetuser_id(userId);
        RequestManager.getInstance().sendRequest("user_getUserdataForUser", params, new EditInfoRefreshCallback(this));
    }


    /**
     * 保存用户信息
     *
     * @param type  修改项
     * @param value 数据
     */
    public void updateUserInfo(int type, String value) {
        // Only types 11 and 12 set a field. Any other type sends a request carrying just the user
        // id. For example, updateUserInfo(11, v) sets the pet-keeping years to v.
        RPClassUser params = new RPClassUser();
        params.setUser_id(userId);
        switch (type) {
            case 11: // 修改养宠年限
                params.setRaisingpets_time(value);
                break;
            case 12: // 修改头像
                params.setImage(value);
                break;
        }
        RequestManager.getInstance().sendRequest("user_updateUserForUsermain", params, new EditInfoSaveCallback(this));
    }

    @Override
    public void onRefresh() {
        requestUserData();
    }
}
