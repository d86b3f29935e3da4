/*
 * Edits the user's favourite pet types as a row of tags. The comma-separated string in the passed
 * UserInfo is split into favoritePets, and renderPetTags rebuilds every tag view from that list,
 * with an add button as the last item. The add button opens PetVarietiesBaseActivity, and a chosen
 * variety arrives through onNewIntent, where it is appended and the tags are redrawn. Save joins
 * the list back into one comma-separated string and sends it as an update request.
 */
package com.garnonia.chongwu.me.editInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.common.util.ViewAnimations;
import com.garnonia.chongwu.main.BaseActivity;
import com.garnonia.chongwu.me.myPet.PetVarietiesBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

import widget.AutoWrapLinearLayout;
import widget.TextView_ZW;

/**
 * 喜欢的宠物标签编辑界面
 *
 */
public class EditFavoritePetActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView_ZW titleText;
    private TextView saveText;
    private AutoWrapLinearLayout petContainer;

    /**
     * Current tags in display order; each tag's text view carries its index here as a string tag.
     */
    ArrayList<String> favoritePets;
    private UserInfo userInfo;
    private String userId;
    /**
     * Package-visible; while true, every rendered item shows its delete icon and shakes. Tapping
     * the add button sets it back to false.
     */
    boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_pet);
        setStatusBarColor(R.color.color_00);

        loadIntentData();
        initViews();
        bindListeners();
    }

    private void loadIntentData() {
        userId = SharedPrefsManager.getInstance().getString("user_id");
        // The caller must supply the "user_info" extra, because it is dereferenced on the next
        // line.
        userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");
        String favoritePetStr = userInfo.getFavorite_pet();
        favoritePets = new ArrayList<>();
        // A null or empty string leaves the list empty; "cat,dog" becomes ["cat", "dog"], and
        // String.split drops trailing empty parts, so "cat,dog," gives the same two entries.
        if (!TextUtils.isEmpty(favoritePetStr)) {
            String[] petArray = favoritePetStr.split(",");
            favoritePets.addAll(Arrays.asList(petArray));
        }
    }

    private void initViews() {
        titleText = (TextView_ZW) findViewById(R.id.tvTitleName);
        titleText.setText("喜欢的宠物");
        backButton = (ImageButton) findViewById(R.id.btnTitleBack);
        saveText = (TextView) findViewById(R.id.tvTitleRight);
        saveText.setVisibility(View.VISIBLE);
        saveText.setText("保存");

        petContainer = (AutoWrapLinearLayout) findViewById(R.id.avLayout);
        renderPetTags();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        saveText.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    public void renderPetTags() {
        // Running shake animations are cleared before the views are dropped, because the whole row
        // is rebuilt from scratch on each call.
        for (int i = 0; i < petContainer.getChildCount(); i++) {
            petContainer.getChildAt(i).clearAnimation();
        }
        petContainer.removeAllViews();


        // Runs one step past the list size, and that last step becomes the add button: with 2
        // pets, i takes the values 0, 1 and 2, and i == 2 is the button.
        for (int i = 0; i < favoritePets.size() + 1; i++) {
            View view = View.inflate(EditFavoritePetActivity.this, R.layout.item_favorite_pet, null);
            RelativeLayout layoutContent = (RelativeLayout) view.findViewById(R.id.layoutContent);
            TextView textView = (TextView) view.findViewById(R.id.tvPetName);
            Button addButton = (Button) view.findViewById(R.id.btnAddPet);
            ImageView deleteImage = (ImageView) view.findViewById(R.id.ivDelete);
            if (i == favoritePets.size()) {
                layoutContent.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                addButton.setOnClickListener(this);
            } else {
                textView.setText(favoritePets.get(i));
                // Stores the entry's list index as a string, for example "1" for the second tag.
                textView.setTag("" + i);
                addButton.setVisibility(View.GONE);
                layoutContent.setVisibility(View.VISIBLE);
            }

            // This is outside the if above, so in edit mode the add-button item also shows a
            // delete icon and shakes.
            if (editMode) {
                deleteImage.setVisibility(View.VISIBLE);
                ViewAnimations.shakeView(view);
            } else {
                deleteImage.setVisibility(View.GONE);
            }
            // Both listeners are also attached to the add-button item, whose text view sits inside
            // the hidden content layout.
            textView.setOnClickListener(new FavoritePetRemoveListener(this, textView));//短按
            textView.setOnLongClickListener(new FavoritePetLongClickListener(this));//长按
            petContainer.addView(view);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "varieties" extra is appended without checks, so a duplicate or null value is kept
        // as a tag. The limit of 6 is enforced only when the add button is tapped.
        String item = intent.getStringExtra("varieties");
        favoritePets.add(item);

        renderPetTags();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.tvTitleRight:
                // An empty list is never saved; only a toast is shown.
                if (favoritePets.size() == 0) {
                    ToastUtils.showToast("请先添加喜欢的宠物类型");
                    return;
                }
                saveFavoritePets();
                break;
            case R.id.btnAddPet:
                editMode = false;
                // When 6 tags are already present, the picker is not opened.
                if (favoritePets.size() >= 6) {
                    ToastUtils.showToast("最多添加6只宠物");
                    return;
                }
                Intent intent = new Intent(this,PetVarietiesBaseActivity.class);
                intent.putExtra("editInfo_type", 10);
                startActivity(intent);
                break;
        }
    }

    public void saveFavoritePets() {
        // Joins with a comma between entries only: ["cat", "dog"] becomes "cat,dog", and a single
        // entry has no comma.
        StringBuffer favoritePetAtring = new StringBuffer();
        for (int i = 0; i < favoritePets.size(); i++) {
            favoritePetAtring.append(favoritePets.get(i));
            if (i != favoritePets.size() - 1) {
                favoritePetAtring.append(",");
            }
        }
        RPClassUser params = new RPClassUser();
        params.setFavorite_pet(favoritePetAtring.toString());
        params.setUser_id(userId);
        RequestManager.getInstance().sendRequest("user_updateUserForUsermain", params, new EditFavoritePetSaveCallback(this));
    }
}
