/*
 * Shows one pet's details read-only, filling the avatar, nickname, breed, birthday, home date and
 * sex rows from the Pet in the "pet" intent extra. onCreate reads the extra first, then binds
 * views, sets click listeners and fills the rows. A missing extra only shows a toast and leaves
 * the rows unfilled. Every row sends its clicks to onClick, but only the back button and the
 * avatar act; the avatar opens a photo dialog on the icon view.
 */
package com.garnonia.chongwu.me.myPet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.main.BaseActivity;

import widget.TextView_ZW;

/***
 * pet info，only display
 *
 */
public class PetInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;

    private ImageView petIconView;
    private RelativeLayout nickNameLayout;
    private TextView_ZW nickNameText;
    private RelativeLayout sexLayout;
    private TextView_ZW sexText;
    private RelativeLayout breedLayout;
    private TextView_ZW breedText;
    private RelativeLayout birthdayLayout;

    private TextView_ZW birthdayText;

    private RelativeLayout homeTimeLayout;
    private TextView_ZW homeTimeText;
    private Pet pet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_info);
        setStatusBarColor(R.color.color_00);

        // The pet must be read before showPet runs, and the views bound before it, since showPet
        // writes into them.
        loadPet();
        initViews();
        initListeners();
        showPet();

    }

    private void loadPet() {
        pet = (Pet) getIntent().getSerializableExtra("pet");
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.btnTitleBack);

        petIconView = (ImageView) findViewById(R.id.ivPetIcon);
        nickNameLayout = (RelativeLayout) findViewById(R.id.btnNickName);
        nickNameText = (TextView_ZW) findViewById(R.id.tvNickName);
        sexLayout = (RelativeLayout) findViewById(R.id.btnSex);
        sexText = (TextView_ZW) findViewById(R.id.tvSex);
        breedLayout = (RelativeLayout) findViewById(R.id.btnBreed);
        breedText = (TextView_ZW) findViewById(R.id.tvBreed);
        birthdayLayout = (RelativeLayout) findViewById(R.id.btnBirthday);
        birthdayText = (TextView_ZW) findViewById(R.id.tvBirthday);
        homeTimeLayout = (RelativeLayout) findViewById(R.id.btnGetHomeTime);
        homeTimeText = (TextView_ZW) findViewById(R.id.tvGetHomeTime);
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        petIconView.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        breedLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        homeTimeLayout.setOnClickListener(this);
    }

    /**
     * A null pet, for example when the extra is absent, gets a toast instead of the details.
     */
    private void showPet() {
        if (null == pet)
            ToastUtils.showToast("未获取到宠物信息!");
        else {
            ImageUtils.displayImage(pet.getImage(), petIconView);
            nickNameText.setText(pet.getNickname());
            breedText.setText(pet.getVarieties());
            birthdayText.setText(pet.getBirthday());
            homeTimeText.setText(pet.getHome_time());
            // Sex 1 shows "GG" with the view selected; any other value shows "MM" unselected.
            if (1 == pet.getSex()) {
                sexText.setText("GG");
                sexText.setSelected(true);
            }
            else {
                sexText.setText("MM");
                sexText.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from the nickname, sex, breed, birthday and home date rows reach this switch too,
        // but match no case.
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.ivPetIcon:
                // The dialog receives the icon view itself, which holds the image loaded by
                // showPet.
                ShareManager.getInstance().showPhotoDialog(this, petIconView);
                break;
        }
    }


}
