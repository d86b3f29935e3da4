/*
 * Shows a list of "hot" videos with a banner carousel as the list header, and needs no login. A
 * pull-to-refresh, fired automatically shortly after setup, loads banners and the first video page
 * in parallel, and an idle scroll to the bottom loads further pages. showBanners copies the
 * fetched banners into the list that BannerPagerAdapter reads, sets the indicator dot count and,
 * for more than one banner, starts the auto-scroll timer. The timer runs through the handler's
 * MSG_AUTO_SCROLL message. handleMessage moves the pager one slide, and onPageScrollStateChanged
 * restarts the timer when the pager goes idle and stops it while the user drags. Pending messages
 * are cleared in onDestroy.
 */
package com.garnonia.chongwu.circle.choiceness;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.HtmlActivity;
import com.garnonia.chongwu.circle.VideoListAdapter;
import com.garnonia.chongwu.common.entity.ArticleInfo;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoAndDiscuz;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.component.control.SocialController;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrGifFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import widget.MyFragment;
import widget.PointWidget;

public class ChoicenessFragment extends MyFragment implements Handler.Callback,
        ViewPager.OnPageChangeListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Message id this fragment's handler reacts to; it advances the banner pager by one slide.
     */
    static final int MSG_AUTO_SCROLL = 16;
    /**
     * Milliseconds between automatic banner slides.
     */
    static final int AUTO_SCROLL_DELAY = 2000;

    ListView listView;
    PtrGifFrameLayout refreshLayout=null;
    VideoListAdapter adapter;
    List<VideoAndDiscuz> videoList;
    int totalCount;
    /**
     * True while a load-more request is in flight, so repeated idle-at-bottom events send no
     * duplicate page requests.
     */
    private boolean loadingMore;
    private String userId;

    private LinearLayout noLoginLayout;

    // ===========================================================轮播图
    private LinearLayout bannerHeader;
    private ViewPager bannerPager;
    private BannerPagerAdapter bannerAdapter;
    private PointWidget pointWidget;
    /**
     * The list BannerPagerAdapter reads; showBanners changes it in place, so the adapter always
     * sees the current banners.
     */
    private List<ArticleInfo> banners = null;
    // ===========================================================轮播图

    private Handler handler = null;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        mView = mInflater.inflate(R.layout.fragment_choices, null);
        // Must run before initViews: the banner adapter's getCount reads banners, and showBanners
        // needs the handler.
        initData();
        initViews();
        bindScrollListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops queued auto-scroll messages, so no slide change fires after the fragment is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initData() {
        handler = new Handler(this);
        userId = SharedPrefsManager.getInstance().getString("user_id");
        banners = new ArrayList<>();
    }

    private void initViews() {
        // Runs before listView is assigned. This works because checkCanDoRefresh reads the field
        // only when called, and autoRefresh is posted to run after onCreate returns.
        initRefresh();

        noLoginLayout = (LinearLayout) mView.findViewById(R.id.layoutNoLogin);
        // This list needs no login, so the shared layout's login prompt is always hidden.
        noLoginLayout.setVisibility(View.GONE);

        listView = (ListView) mView.findViewById(R.id.lv_circle_attention);

        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setOnScrollListener(new PauseOnScrollListener(ImageUtils.imageLoader, true, true));
        // The banner header is added before setAdapter, which older Android versions require for
        // ListView header views.
        initBanner();
        adapter = new VideoListAdapter(mActivity, videoList, (int)screen_width, 2);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setSelector(R.color.color_00);
    }

    private void initRefresh(){
        refreshLayout = (PtrGifFrameLayout) getView(R.id.rotate_header_list_view_frame);
        // Keeps horizontal swipes on the banner pager from being taken as a pull-down.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                //加载轮播图
                loadBanners();
                //加载列表
                loadVideos(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);

        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 100);
    }

    private void loadVideos(final boolean loadMore) {
        RPClassCamera param = new RPClassCamera();
        param.setUser_id(userId);
        // Empty channel and keyword with type "hot" select the list this screen shows.
        param.setChannel_id("");
        param.setKeyword("");
        param.setType("hot");
        param.setPs("10");
        if (loadMore) {
            // Integer division picks the page after the last full one, e.g. 30 rows gives 30/10+1
            // = 4.
            param.setPi("" + (videoList.size()/10+1));
            loadingMore = true;
        } else {
            param.setPi("1");
        }

        RequestManager.getInstance().sendRequest("camera_getCameraForCameraList", param,
                new RespondCallback() {
                    @Override
                    public void onOK(RespondInitial respondInitial) {
                        Gson gson = new Gson();
                        List<VideoAndDiscuz> list = null;
                        try {
                            JSONObject jsonObject = new JSONObject(respondInitial.getTag());
                            // getInt throws when "rowcount" is missing; the catch then leaves list
                            // null and totalCount at its old value, so the shown videos stay
                            // unchanged.
                            totalCount = jsonObject.getInt("rowcount");
                            if (totalCount != 0) {
                                list = gson.fromJson(
                                        jsonObject.getString("source"), new TypeToken<ArrayList<VideoAndDiscuz>>() {}.getType()
                                );
                            } else {
                                list = new ArrayList<>();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (list != null) {
                            if (loadMore) {
                                videoList.addAll(list);
                            } else {
                                // A refresh replaces the list outright, dropping earlier pages.
                                videoList = list;
                            }
                            adapter.setVideoList(videoList);
                        }

                        // Cleared only after the new rows are merged, so a scroll event cannot
                        // start another page before videoList.size() reflects this one.
                        if (loadMore) {
                            loadingMore = false;
                        }
                        refreshLayout.refreshComplete();
                    }

                    @Override
                    public void onFail(RespondInitial error) {
                        if (loadMore) {
                            loadingMore = false;
                        }
                        // On failure the data is untouched and only the header closes.
                        refreshLayout.refreshComplete();
                    }
                }
        );
    }

    private void bindScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //判断是否滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // A null list or a list that has reached totalCount shows the end-of-list
                        // toast instead of loading.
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
        });
    }

    @Override
    public void onRefresh() {
        // Same pair of loads as onRefreshBegin; neither closes anything itself beyond what the
        // video callbacks do.
        loadBanners();
        loadVideos(false);
    }

    // ===========================================================轮播图
    private void initBanner() {
        // Inflated once and kept, so showBanners can remove and re-add the same header view.
        bannerHeader = (LinearLayout) View.inflate(getContext(), R.layout.view_choice_header, null);
        bannerPager = (ViewPager) bannerHeader.findViewById(R.id.viewPager);
        bannerAdapter = new BannerPagerAdapter();
        bannerPager.setAdapter(bannerAdapter);
        pointWidget = (PointWidget) bannerHeader.findViewById(R.id.pointWidget);
        pointWidget.setPointSize(DensityUtils.dp2px(6.0f), DensityUtils.dp2px(6.0f));
        pointWidget.setPointPadding(DensityUtils.dp2px(4.33f), 0, 0, 0);
        listView.addHeaderView(bannerHeader);
        // This fragment receives page changes to move the indicator dots and to pause or resume
        // auto-scroll.
        bannerPager.setOnPageChangeListener(this);
    }

    /**
     * Builds one full-size ImageView per banner from the shared banners list; getItemPosition
     * forces every page to be rebuilt when the data changes.
     */
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ArticleInfo banner = banners.get(position);
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The banner's summary field is used as the image URL.
            ImageUtils.displayImage(banner.getSummary(), imageView, ImageUtils.createDisplayOptions(R.mipmap.load_img));
            imageView.setTag(banner);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens only for a logged-in user; the banner's cover-image field is passed to
                    // HtmlActivity as the page URL, and an empty value does nothing.
                    if (SocialController.getInstance().checkLogin(getContext())) {
                        ArticleInfo banner = (ArticleInfo) view.getTag();
                        if (!TextUtils.isEmpty(banner.getCoverImage())) {
                            startActivity(new Intent(getContext(), HtmlActivity.class).putExtra("URL", banner.getCoverImage()));
                        }
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view returned by instantiateItem, which isViewFromObject treats as the
            // page key.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and recreate all pages, so replaced
            // banners are shown instead of stale images.
            return POSITION_NONE;
        }
    }

    private void showBanners(List<ArticleInfo> banners) {
        // A header count of 0 means an earlier empty result removed the banner header.
        int count = listView.getHeaderViewsCount();

        if (banners != null && banners.size() > 0) {
            // Re-adds the header that an earlier empty result removed.
            if (count == 0 && bannerHeader != null) {
                listView.addHeaderView(bannerHeader);
            }

            // Cleared and refilled rather than reassigned, because the pager adapter reads this
            // same list object.
            this.banners.clear();
            this.banners.addAll(banners);

            bannerAdapter.notifyDataSetChanged();//重新绘制列表
            pointWidget.setPointCount(this.banners.size());
            // One banner has nowhere to slide to, so the timer starts only for two or more; any
            // pending tick is removed first, so exactly one is queued.
            if (bannerAdapter.getCount() > 1) {
                handler.removeMessages(MSG_AUTO_SCROLL);
                handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, AUTO_SCROLL_DELAY);
            }
        } else {
            // An empty result stops the timer and removes the header, so no blank carousel is left
            // in the list.
            if (bannerHeader != null && count > 0) {
                handler.removeMessages(MSG_AUTO_SCROLL);
                listView.removeHeaderView(bannerHeader);
            }
        }
    }

    /**
     * Any parse failure or zero row count still reaches showBanners as an empty list, which hides
     * the carousel.
     */
    final void loadBanners() {
        RPClassUser rp = new RPClassUser();
        rp.setTarget("1");

        RequestManager.getInstance().sendRequest("user_GetAdvertisingListForAd", rp, new RespondCallback() {
            @Override
            public void onOK(RespondInitial respondInitial) {
                List<ArticleInfo> result = null;
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(respondInitial.getTag());
                    int bannerCount = jsonObject.getInt("rowcount");
                    if (bannerCount != 0) {
                        result = gson.fromJson(
                                jsonObject.getString("source"), new TypeToken<ArrayList<ArticleInfo>>() {
                                }.getType()
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result == null) {
                    result = new ArrayList<>();
                }

                showBanners(result);
            }

            // A failed request leaves the current banners and header exactly as they were.
            @Override
            public void onFail(RespondInitial error) {
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int idx) {
        // Keeps the indicator dot in step with the visible slide, whether it was swiped or
        // auto-scrolled.
        pointWidget.setPoint(idx);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtils.debug("ViewPager", "state=" + state);
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                //开启定时自动滑动
                if (bannerAdapter != null && bannerAdapter.getCount() > 1) {
                    handler.removeMessages(MSG_AUTO_SCROLL);
                    handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, AUTO_SCROLL_DELAY);
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                //暂停定时自动滑动
                handler.removeMessages(MSG_AUTO_SCROLL);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTO_SCROLL: {
                if (bannerPager != null && bannerAdapter != null) {
                    int count = bannerAdapter.getCount();
                    int idx = bannerPager.getCurrentItem();
                    // Wraps to the first slide after the last, e.g. with 3 banners index 2 goes to
                    // 0 and index 0 goes to 1; the next tick is queued when the pager goes idle,
                    // not here.
                    bannerPager.setCurrentItem(idx == count - 1 ? 0 : idx + 1);
                }
                break;
            }
        }
        // Returning false lets Handler also run its own handleMessage after this callback.
        return false;
    }
    // ===========================================================轮播图

    public void stopRefresh (){
        // Lets outside callers close the refresh header; the null check covers calls before
        // initRefresh.
        if(refreshLayout!=null){
            refreshLayout.refreshComplete();
        }
    }
}
