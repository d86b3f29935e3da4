/*
 * Shows a paged list of videos from cameras the logged-in user follows, with pull-to-refresh and
 * load-more at the bottom. onCreate inflates the layout, finds the views, checks login from the
 * stored "user_id", then binds the login button and scroll listener. The refresh header
 * auto-refreshes shortly after setup, and its handler loads page 1 only when a user id is present.
 * An idle scroll that ends on the last row requests the next page while fewer rows are loaded than
 * the server's total. The loadingMore flag keeps that request from being sent twice. Each response
 * replaces or extends videoList, hands it to the adapter, closes the refresh header and updates
 * the empty-state image.
 */
package com.garnonia.chongwu.circle.attention;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.VideoListAdapter;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoAndDiscuz;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.me.loginAndRegister.LoginActivity;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrGifFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import widget.MyFragment;

public class AttentionFragment extends MyFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    ListView listView;
    PtrGifFrameLayout refreshLayout=null;
    VideoListAdapter adapter;
    List<VideoAndDiscuz> videoList;
    /**
     * Row count from the last parsed response; the scroll listener compares it with
     * videoList.size() to decide whether another page exists.
     */
    int totalCount;
    /**
     * Re-read from shared preferences by refreshLoginState; an empty value means logged out, and
     * refreshes then load nothing.
     */
    String userId;

    private LinearLayout noLoginLayout;
    private Button loginButton;
    private ImageView emptyView;
    /**
     * True while a load-more request is in flight, so repeated idle-at-bottom events send no
     * duplicate page requests; both callbacks clear it.
     */
    private boolean loadingMore;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

                default:break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated before initViews and refreshLoginState, because both look up or touch views
        // inside mView.
        mView = mInflater.inflate(R.layout.fragment_attention, null);
        initViews();
        refreshLoginState();
        bindListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreate, when noLoginLayout does not exist yet;
        // after creation, each time the page becomes visible the login state is re-read, so
        // logging in elsewhere hides the prompt.
        if (isVisibleToUser && mView!=null) {
            refreshLoginState();
        }
    }

    /**
     * Only toggles the login prompt and stores userId; it does not start a load.
     */
    private void refreshLoginState(){
        userId = SharedPrefsManager.getInstance().getString("user_id");
        if (!TextUtils.isEmpty(userId)) {
            noLoginLayout.setVisibility(View.GONE);
        }else {
            noLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests pages of 10; loadMore chooses the next page number from how many rows are already
     * held.
     */
    final void loadVideos(final boolean loadMore) {
        RPClassCamera param = new RPClassCamera();
        param.setUser_id(userId);
        param.setPs("10");
        if (loadMore) {
            // Integer division picks the page after the last full one, e.g. 20 rows gives 20/10+1
            // = 3.
            param.setPi("" + (videoList.size()/10+1));
            loadingMore = true;
        } else {
            param.setPi("1");
        }

        RequestManager.getInstance().sendRequest("camera_getFollowCameraForCameraMain", param,
                new RespondCallback() {
                    @Override
                    public void onOK(RespondInitial respondInitial) {
                        if (loadMore) loadingMore = false;
                        Gson gson = new Gson();
                        List<VideoAndDiscuz> list = null;
                        try {
                            JSONObject jsonObject = new JSONObject(respondInitial.getTag());
                            // A missing "rowcount" counts as 0, which yields an empty list and
                            // clears the shown videos.
                            totalCount = jsonObject.has("rowcount") ? jsonObject.getInt("rowcount") : 0;
                            if (totalCount != 0) {
                                list = gson.fromJson(
                                        jsonObject.getString("source"), new TypeToken<ArrayList<VideoAndDiscuz>>() {}.getType()
                                );
                            } else {
                                list = new ArrayList<>();
                            }
                        } catch (Exception e) {
                            // A parse failure leaves list null, so the current videos stay as they
                            // are, but the header is still closed below.
                            e.printStackTrace();
                        }

                        if (list != null) {
                            if (loadMore) {
                                videoList.addAll(list);
                            } else {
                                // A refresh replaces the list outright, dropping any pages loaded
                                // before.
                                videoList = list;
                            }
                            adapter.setVideoList(videoList);
                        }

                        // Runs on every success, parsed or not, so the refresh header never stays
                        // open.
                        refreshLayout.refreshComplete();
                        updateEmptyView();
                    }

                    @Override
                    public void onFail(RespondInitial error) {
                        if (loadMore) loadingMore = false;
                        // On failure the data is untouched; only the header and empty view are
                        // updated.
                        refreshLayout.refreshComplete();
                        updateEmptyView();
                    }
                }
        );
    }

    /**
     * Does nothing until the adapter exists; otherwise shows the empty image exactly when the
     * adapter holds no videos.
     */
    final void updateEmptyView(){
        if(adapter!=null){
            if(adapter.getVideoList().size()>0){
                emptyView.setVisibility(View.GONE);
            }else{
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViews() {
        emptyView=(ImageView)mView.findViewById(R.id.emptyView);
        noLoginLayout = (LinearLayout) mView.findViewById(R.id.layoutNoLogin);
        loginButton = (Button) mView.findViewById(R.id.btnToLogin);

        listView = (ListView) mView.findViewById(R.id.lv_circle_attention);

        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // videoList is still null here; the adapter gets real data later through setVideoList.
        adapter = new VideoListAdapter(mActivity, videoList, (int)screen_width, 1);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setSelector(R.color.color_00);

        // Runs last, after listView is assigned, because the pull check reads listView.
        initRefresh();
    }

    private void initRefresh(){
        refreshLayout = (PtrGifFrameLayout) getView(R.id.rotate_header_list_view_frame);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                if (!TextUtils.isEmpty(userId)) {
                    //加载列表
                    loadVideos(false);
                } else {
                    // With no user there is nothing to load, so the header closes at once and does
                    // not spin forever.
                    refreshLayout.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Allows a pull only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView, header);
            }
        });

        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        // With this false, the refresh starts when the user releases past the threshold rather
        // than during the pull.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);

        // Posted so onCreate finishes first; the first load then goes through onRefreshBegin like
        // a manual pull.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 100);
    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        // Pauses image loading while the list scrolls and flings, and pages at the bottom.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageUtils.imageLoader, true, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //判断是否滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // A null list (nothing loaded yet) or a full list falls to the end-of-list
                        // toast; otherwise the next page loads unless one is already pending.
                        if (videoList != null && videoList.size() < totalCount) {
                            if (!loadingMore) {
                                loadVideos(true);
                            }
                        } else {
                            ToastUtils.showToast("已无更多");
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        }));
    }

    @Override
    public void onRefresh() {
        if (!TextUtils.isEmpty(userId)) {
            //加载列表
            loadVideos(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnToLogin:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Lets outside callers close the header; the null check covers calls before initViews.
     */
    public void stopRefresh (){
        if(refreshLayout!=null){
            refreshLayout.refreshComplete();
        }
    }
}
