/*
 * Lists the signed-in user's pets page by page, with pull-to-refresh and an empty-state image, and
 * opens AddPetActivity from the add button. Each onResume posts a MyPetRefreshRunnable. loadPets
 * asks for page 1 or the next page of ten and hands the reply to LoadPetsCallback. Listener
 * classes for item clicks, long clicks, scrolling and pull refresh receive this activity and use
 * its package-visible fields such as adapter, refreshLayout and loadingMore. updateEmptyState
 * switches between the list and emptyView by the adapter's size.
 */
package com.garnonia.chongwu.me.myPet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.entity.req_params.PetEditParams;
import com.garnonia.chongwu.main.BaseActivity;

import in.srain.cube.views.ptr.PtrGifFrameLayout;

import widget.ListViewDotSlide;
import widget.TextView_ZW;

public class MyPetActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;

    private TextView_ZW titleText;

    ScrollView scrollView;
    private ListViewDotSlide petListView;
    private Button addPetButton;
    PetListAdapter adapter;


    String userId;
    private ImageView emptyView;
    PtrGifFrameLayout refreshLayout;
    int pageIndex;
    /**
     * Set to true by loadPets whenever it asks for a further page.
     */
    boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pet);
        setStatusBarColor(R.color.color_00);

        loadUserId();
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted 100 ms after every resume, so the refresh runnable runs each time the screen
        // comes back, for example after returning from AddPetActivity.
        refreshLayout.postDelayed(new MyPetRefreshRunnable(this), 100);
    }

    private void loadUserId() {
        userId = SharedPrefsManager.getInstance().getString("user_id");
    }

    private void initViews() {
        titleText = (TextView_ZW) findViewById(R.id.tvTitleName);
        titleText.setText("我的萌宠");

        backButton = (ImageButton) findViewById(R.id.btnTitleBack);
        scrollView = (ScrollView) this.findViewById(R.id.sv_my_pet);
        petListView = (ListViewDotSlide) findViewById(R.id.lv_my_pet);
        addPetButton = (Button) findViewById(R.id.btn_add_pet);

        adapter = new PetListAdapter(this);
        petListView.setAdapter(adapter);
        emptyView = (ImageView) findView(R.id.emptyView);

        //添加下拉刷新
        initRefresh();


    }

    private void initRefresh() {
        refreshLayout = (PtrGifFrameLayout) findView(R.id.rotate_header_list_view_frame);
        refreshLayout.setPtrHandler(new PtrRefreshHandler(this));
        // Pulling moves the header by the finger distance divided by 1.7. A refresh starts once
        // the header passes 1.2 times its height, and with pull-to-refresh off it starts on
        // release rather than while pulling.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(false);

    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        addPetButton.setOnClickListener(this);
        petListView.setOnItemLongClickListener(new PetLongClickListener(this));
        petListView.setOnItemClickListener(new PetItemClickListener(this));

        petListView.setOnScrollListener(new PetListScrollListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.btn_add_pet:
                startActivity(new Intent(this, AddPetActivity.class));
                break;
        }
    }

    /**
     * Both the user and the target user are the stored user id, and the page size is fixed at ten
     * to match the page arithmetic below.
     */
    void loadPets(final boolean isLoadMore) {
        PetEditParams params = new PetEditParams();
        params.setUserId(userId);
        params.setTargetUserId(userId);
        params.setPs("10");
        if (isLoadMore) {
            // The page number comes from the loaded count: with 23 items 23 / 10 + 1 = 3, and with
            // exactly 20 it is also 3, so the page after the full pages is requested.
            params.setPi((adapter.getList().size() / 10 + 1) + "");
            loadingMore = true;
        }
        else {
            params.setPi("1");
        }

        // When sendRequest returns false, the refresh indicator is closed here directly.
        if (!RequestManager.getInstance().sendRequest("pet_getPetlistForPetMain", params, new LoadPetsCallback(this, isLoadMore)))
            refreshLayout.refreshComplete();//停止刷新
    }

    /**
     * Does nothing when the adapter is null; otherwise shows the list for one or more items and
     * the empty image for none.
     */
    final void updateEmptyState() {
        if (adapter != null)
            if (adapter.getList().size() > 0) {
                petListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            else {
                petListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

    }
}
