/*
 * Shows the user's logs in a paged grid. onCreate reads the user id, builds the views and adapter,
 * configures the pull-to-refresh frame and posts an automatic refresh, which loads page one
 * through loadLogs. Paging state lives in package fields shared with the callbacks: totalCount
 * comes from each response and loadingMore guards appends. LogLoadCallback fills the adapter and
 * updates the empty image.
 */
package com.garnonia.chongwu.me.myLog;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.main.BaseActivity;

import in.srain.cube.views.ptr.PtrGifFrameLayout;

import widget.TextView_ZW;

/**
 * “我的日志”列表界面
 */
public class MyLogActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private TextView_ZW titleView;
    private ImageButton backButton;

    private String userId;
    GridView gridView;
    LogAdapter adapter;
    /**
     * The server's rowcount from the last response; LogScrollListener compares it with the adapter
     * size to decide whether more pages exist.
     */
    int totalCount;
    /**
     * True while an append request is pending; loadLogs sets it, and LogLoadCallback clears it on
     * either outcome.
     */
    boolean loadingMore;

    private ImageView emptyView;
    PtrGifFrameLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridview_general);
        setStatusBarColor(R.color.color_00);

        // The user id must be read before any request, and the views must be built before
        // initListeners uses the back button and the grid.
        loadUserId();
        initViews();
        initListeners();
    }

    private void loadUserId() {
        userId = SharedPrefsManager.getInstance().getString("user_id");
    }

    private void initViews() {
        titleView = (TextView_ZW) findViewById(R.id.tvTitleName);
        titleView.setText("我的日志");
        backButton = (ImageButton) findViewById(R.id.btnTitleBack);

        gridView = (GridView) findViewById(R.id.gridView);

        adapter = new LogAdapter(this);
        gridView.setAdapter(adapter);
        emptyView = (ImageView) findView(R.id.emptyView);

        initRefresh();
    }

    private void initRefresh() {
        refreshLayout = (PtrGifFrameLayout) findView(R.id.rotate_header_list_view_frame);
        refreshLayout.setPtrHandler(new LogRefreshHandler(this));
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // The first load is not requested here: 100 ms after setup, DelayedRefreshTask triggers
        // autoRefresh, whose refresh start calls loadLogs(false) through LogRefreshHandler.
        refreshLayout.postDelayed(new DelayedRefreshTask(this), 100);
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        gridView.setOnScrollListener(new LogScrollListener(this));
    }

    void loadLogs(final boolean append) {
        RPClassCamera rcc = new RPClassCamera();
        rcc.setUser_id(userId);
        rcc.setTargetuser_id(userId);
        // Pages hold 10 entries and are numbered from 1; an append asks for the page after those
        // held, for example 20 entries give page 20 / 10 + 1 = 3.
        rcc.setPs("10");
        if (append) {
            int count = adapter.getList().size();
            int page = count / 10;
            rcc.setPi("" + (page + 1));
            // Set before sending, so the scroll listener does not request another page while this
            // one is pending.
            loadingMore = true;
        } else {
            rcc.setPi("1");
        }
        RequestManager.getInstance().sendRequest("camera_getMycameraForList", rcc,
                new LogLoadCallback(this, append));
    }

    /**
     * Called by LogLoadCallback after each response; the empty image shows only when the adapter
     * holds no entries.
     */
    final void updateEmptyView() {
        if (adapter != null) {
            if (adapter.getList().size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Like the pull handler, reloads page one and replaces the list.
     */
    @Override
    public void onRefresh() {
        loadLogs(false);
    }
}
