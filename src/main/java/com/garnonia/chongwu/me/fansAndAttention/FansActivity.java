/*
 * Shows the followers of a target user, with the same flow as the follow list but with requests
 * sent to the fans endpoint. onCreate reads the signed-in id and the "user_info" extra, then
 * builds views and listeners. loadList sends paged requests, and FansListCallback writes users,
 * total and loadingMore back into the package-private fields. If the intent has no user info, a
 * toast is shown and both initViews and initListeners return early. In that case no views, refresh
 * layout or listeners are set up, and no load starts.
 */
package com.garnonia.chongwu.me.fansAndAttention;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.main.BaseActivity;

import in.srain.cube.views.ptr.PtrGifFrameLayout;

import java.util.ArrayList;

import widget.TextView_ZW;

/**
 * 我的粉丝or 他人的粉丝
 * 跟关注是一样的，最主要的是网站不同接口
 */

public class FansActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    private ImageButton backButton;
    private TextView_ZW titleView;
    UserListAdapter adapter;
    private String userId;//当前用户的id
    private UserInfo targetUser;
    /**
     * Null until the first successful response; next pages are appended to this same list.
     */
    ArrayList<UserInfo> users;//从服务器获得的list
    /**
     * Server row count; FansScrollListener stops paging once users.size() reaches it.
     */
    int total;
    /**
     * Set while a next-page request is pending and cleared by the callback, so scrolling does not
     * queue the same page twice.
     */
    boolean loadingMore;
    ListView listView;
    private ImageView emptyView;
    PtrGifFrameLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_general);
        setStatusBarColor(R.color.color_00);
        initData();
        initViews();
        initListeners();

    }

    private void initData() {
        userId = SharedPrefsManager.getInstance().getString("user_id");
        targetUser = (UserInfo) getIntent().getSerializableExtra("user_info");


    }

    private void initViews() {
        // Returning here skips every findViewById call and initRefresh, which is why initListeners
        // also checks for null before touching the views.
        if (targetUser == null) {
            ToastUtils.showToast("未获取用户信息!");
            return;
        }

        titleView = (TextView_ZW) findViewById(R.id.tvTitleName);
        // The own-list title appears only when the target's id equals the stored signed-in id;
        // otherwise the title uses the target's nickname.
        if (targetUser.getUser_id().equals(userId)) {
            titleView.setText("我的粉丝");
        } else {
            titleView.setText(targetUser.getNickname() + "的粉丝");
        }
        backButton = (ImageButton) findViewById(R.id.btnTitleBack);
        listView = (ListView) findViewById(R.id.listView);
        // users is null at this point, so the adapter starts empty.
        adapter = new UserListAdapter(this, users);
        listView.setAdapter(adapter);
        emptyView = (ImageView) findView(R.id.emptyView);
        initRefresh();
    }

    /**
     * PtrFrameLayout设置
     */
    private void initRefresh() {

        refreshLayout = (PtrGifFrameLayout) findView(R.id.rotate_header_list_view_frame);
        refreshLayout.setPtrHandler(new FansPtrHandler(this));

        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(false);
        // After 100 ms the posted runnable starts an automatic refresh, which loads page one.
        refreshLayout.postDelayed(new FansAutoRefresh(this), 100);

    }

    private void initListeners() {
        // 未获取用户信息时视图未初始化
        if (targetUser == null) {
            return;
        }
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(new FansItemClickListener(this));
        listView.setOnScrollListener(new FansScrollListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
        }
    }

    /**
     * 加载list数据
     *
     * @param more 是否加载更多
     */
    void loadList(boolean more) {
        ActionParams params = new ActionParams();
        params.setUserId(userId);
        params.setTargetUserId(targetUser.getUser_id());
        params.setPs("10");
        if (more)//点击后加载更多

        {
            // Page number from the count at 10 per page: 10 loaded users give page 2, and 19 give
            // 19/10+1 = 2.
            int i = (users.size() / 10 + 1);
            params.setPi("" + i);
            loadingMore = true;
        } else//刷新的
        {
            params.setPi("1");  //刷新时直接从第一页开始
        }
        // The more flag travels to the callback, where true appends the page and false replaces
        // the list.
        RequestManager.getInstance().sendRequest("social_getFansListForSocialUser", params, new FansListCallback(this, more));
    }



    @Override
    public void onRefresh() {
        loadList(false);
    }



}
