/*
 * Collects a pet's avatar, nickname, sex, breed, birthday and home date and sends them to the
 * server. It saves a new pet, or updates an existing one when a serialized Pet arrives in the
 * "pet" extra. onCreate reads defaults and the extra, binds views, wires listeners, then copies
 * the pet's values into the form. The breed comes back through onNewIntent, and the dates through
 * the two time-wheel listeners, which write this activity's package-visible fields. The avatar
 * comes through onActivityResult plus a PetIconThread upload that sets image, and submit validates
 * the fields before choosing the add or update API.
 */
package com.garnonia.chongwu.me.myPet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.DateUtils;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.PhotoPicker;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.req_params.PetEditParams;
import com.garnonia.chongwu.main.BaseActivity;

import widget.TextView_ZW;

public class AddPetActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;

    private ImageView petIconView;
    /**
     * Value sent as the pet image on save; filled from an edited pet or by PetIconThread, and
     * submit refuses to save while it is empty.
     */
    String image;
    /**
     * File URI for the photo being taken or picked; a new one is made on each avatar tap and read
     * later by onActivityResult and PetIconThread.
     */
    Uri imageUri;

    private Bitmap petBitmap;
    private EditText nickNameEdit;
    private TextView_ZW sexText;
    private RelativeLayout breedLayout;
    private TextView_ZW breedText;
    private RelativeLayout birthdayLayout;
    TextView_ZW birthdayText;

    private RelativeLayout homeTimeLayout;
    TextView_ZW homeTimeText;
    private TextView_ZW saveButton;
    private String varieties;
    String birthday;

    String homeTime;
    /**
     * Both start as the current time in initData and are overwritten by the date listeners with
     * the parsed choice; the saved values are the birthday and homeTime strings, not these.
     */
    long birthdayMillis = 0, homeTimeMillis = 0;
    private RadioGroup sexGroup;
    private RadioButton mmRadioButton;
    private RadioButton ggRadioButton;

    private String userId;
    /**
     * Non-null only when editing; it switches submit to the update API and supplies the pet id.
     */
    private com.garnonia.chongwu.common.entity.Pet pet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pet);
        setStatusBarColor(R.color.color_00);

        // initData must run before initViews, which shows the default date strings, and
        // fillFromPet must run after it because it writes into the views.
        initData();
        initViews();
        initListeners();

        fillFromPet();
    }

    /**
     * Copies the edited pet into both the views and the matching fields, so submit resends
     * unchanged values; for a new pet nothing happens and the dates keep today's value.
     */
    private void fillFromPet() {
        if (null != pet) {
            image = pet.getImage();
            ImageUtils.displayImage(image, petIconView);
            nickNameEdit.setText(pet.getNickname());
            // Sex 1 checks the GG button; any other value, including 0, checks MM.
            if (pet.getSex() == 1) {//GG
                ggRadioButton.setChecked(true);
            }
            else {
                mmRadioButton.setChecked(true);
            }
            varieties = pet.getVarieties();
            breedText.setText(varieties);
            birthday = pet.getBirthday();
            birthdayText.setText(birthday);
            homeTime = pet.getHome_time();
            homeTimeText.setText(homeTime);
        }
    }

    private void initData() {
        // The default dates are formatted into strings that the listeners and onClick later parse
        // with the yyyy-MM-dd pattern, so they need to be in that form.
        birthdayMillis = System.currentTimeMillis();
        homeTimeMillis = System.currentTimeMillis();
        userId = SharedPrefsManager.getInstance().getString("user_id");
        birthday = DateUtils.formatDate(birthdayMillis);
        homeTime = DateUtils.formatDate(homeTimeMillis);
        // A Pet extra means edit mode; without it pet stays null and the screen adds a new pet.
        pet = (Pet) this.getIntent().getSerializableExtra("pet");
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.btnTitleBack);

        petIconView = (ImageView) findViewById(R.id.ivPetIcon);
        nickNameEdit = (EditText) findViewById(R.id.etNickName);
        sexText = (TextView_ZW) findViewById(R.id.tvSex);
        breedLayout = (RelativeLayout) findViewById(R.id.btnBreed);
        breedText = (TextView_ZW) findViewById(R.id.tvBreed);
        birthdayLayout = (RelativeLayout) findViewById(R.id.btnBirthday);
        birthdayText = (TextView_ZW) findViewById(R.id.tvBirthday);
        homeTimeLayout = (RelativeLayout) findViewById(R.id.btnGetHomeTime);
        homeTimeText = (TextView_ZW) findViewById(R.id.tvGetHomeTime);
        saveButton = (TextView_ZW) findViewById(R.id.btnSave);

        sexGroup = (RadioGroup) findViewById(R.id.rgSex);
        mmRadioButton = (RadioButton) findViewById(R.id.rbSexMm);
        ggRadioButton = (RadioButton) findViewById(R.id.rbSexGG);

        birthdayText.setText(birthday);
        homeTimeText.setText(homeTime);
    }

    private void initListeners() {
        backButton.setOnClickListener(this);

        petIconView.setOnClickListener(this);
        breedLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        homeTimeLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        sexGroup.setOnCheckedChangeListener(new SexCheckedListener(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The chosen breed returns here in a "varieties" extra; a missing extra sets varieties to
        // null, which submit then treats as no breed chosen.
        varieties = intent.getStringExtra("varieties");
        breedText.setText(varieties);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 passes the captured image at imageUri on to cropping with request code 4;
        // codes 3 and 4 decode the image, show it and start the upload. A result other than
        // RESULT_OK, or a null imageUri, leaves the form unchanged.
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK && null != imageUri) {
                    PhotoPicker.cropImage(this, imageUri, 4);
                }
                break;
            case 3:
            case 4:
                if (resultCode == RESULT_OK && null != imageUri) {
                    petBitmap = ImageUtils.decodeUri(imageUri);
                    petIconView.setImageBitmap(petBitmap);
                    new PetIconThread(this).start();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.btnSave:
                submit();
                break;

            case R.id.ivPetIcon://拍照或手机相册
                // A fresh temp file is made on every tap, so each tap gets its own target URI,
                // which the dialog receives and onActivityResult reads afterwards.
                imageUri = Uri.fromFile(ImageUtils.createTempPhotoFile());
                ShareManager.getInstance().showChangeImageDialog(this, imageUri);
                break;
            case R.id.btnBreed:
                Intent intent = new Intent(this, PetVarietiesBaseActivity.class);
                // Edit type 12 is passed through the breed group screen to the breed list.
                intent.putExtra("editInfo_type", 12);
                startActivity(intent);
                break;
            case R.id.btnBirthday:
                // The wheel opens at the current birthday string; the listener checks the choice
                // against the home date before storing it.
                ShareManager.getInstance()
                            .showTimeWheelDialog(this, DateUtils.parseTime(birthday, "yyyy-MM-dd"),
                                    new BirthdaySelectedListener(this));
                break;
            case R.id.btnGetHomeTime:
                ShareManager.getInstance()
                            .showTimeWheelDialog(this, DateUtils.parseTime(homeTime, "yyyy-MM-dd"),
                                    new HomeTimeSelectedListener(this));
                break;
        }
    }

    private void submit() {
        String nickName = nickNameEdit.getText().toString();
        // Sex is sent as "1" unless the MM button is checked, then "2"; with nothing checked it
        // stays "1".
        String sex = "1";
        if (R.id.rbSexMm == sexGroup.getCheckedRadioButtonId()) {
            sex = "2";
        }
        // Checks run in the order nickname, breed, avatar, and only the first failure is shown.
        // image is set by the upload thread, so a newly picked photo counts only once that upload
        // has returned a value.
        if (TextUtils.isEmpty(nickName))
            ToastUtils.showToast("亲，宠宝宝叫什么?");
        else if (TextUtils.isEmpty(varieties))
            ToastUtils.showToast("请选择宠物品种");
        else if (TextUtils.isEmpty(image))
            ToastUtils.showToast("请设置宠物头像");
        else {
            PetEditParams params = new PetEditParams();
            params.setUserId(userId);
            params.setNickname(nickName);
            params.setSex(sex);
            params.setVarieties(varieties);
            params.setBirthday(birthday);
            params.setHomeTime(homeTime);
            params.setImage(image);

            // Without a pet the add API is used; with one the update API is used and the pet id is
            // included.
            String api = "pet_addPetForPetMain";
            if (null != pet) {
                api = "pet_updatePetForPetMain";
                params.setPetId(pet.getPet_id());
            }
            RequestManager.getInstance().sendRequest(api, params, new AddPetCallback(this));
        }
    }
}
