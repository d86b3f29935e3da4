/*
 * Lists the posts a user has praised. The current user's id comes from shared preferences and the
 * target user from the "user_info" extra. A delayed auto refresh and pull-to-refresh both call
 * loadVideos(false) for page 1, while PraiseScrollListener calls loadVideos(true) for further
 * pages. PraiseLoadCallback writes videoList, totalCount and loadingMore back into this activity's
 * package-private fields, which the listener classes read.
 */
package com.garnonia.chongwu.me.praise;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.main.BaseActivity;

import in.srain.cube.views.ptr.PtrGifFrameLayout;

import java.util.ArrayList;

import widget.TextView_ZW;

/**
 * 赞列表
 */
public class PraiseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	
	private ImageButton backButton;
	private TextView_ZW titleText;

	ListView listView;

	PraiseAdapter adapter;

	/**
	 * Null until the first successful reply; the adapter is first built with null and holds its
	 * own empty list until then.
	 */
	ArrayList<VideoInfo> videoList;
	/**
	 * Total row count from the last reply; the scroll listener loads more only while videoList is
	 * smaller.
	 */
	int totalCount;
	/**
	 * Set when a load-more request is sent and cleared by PraiseLoadCallback on success or
	 * failure.
	 */
	boolean loadingMore;

	private String userId;
	private UserInfo userInfo;
	
	private ImageView emptyView;
	PtrGifFrameLayout refreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_listview_general);
		setStatusBarColor(R.color.color_00);

		loadIntentData();
		initViews();
		bindListeners();
	}

	private void loadIntentData() {
		userId = SharedPrefsManager.getInstance().getString("user_id");
		// loadVideos dereferences userInfo, so this extra must be present before any load runs.
		userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");
	}

	private void initViews() {
		this.titleText = (TextView_ZW) findViewById(R.id.tvTitleName);
		if (userInfo != null) {
			// The current user's own list is titled "赞"; anyone else's is titled with their
			// nickname plus "的赞".
			if (userInfo.getUser_id().equals(userId)) {
				titleText.setText("赞");
			} else {
				titleText.setText(userInfo.getNickname() + "的赞");
			}
		}
		this.backButton = (ImageButton) findViewById(R.id.btnTitleBack);

		listView = (ListView) findViewById(R.id.listView);
		// videoList is still null here, so the adapter starts empty.
		adapter = new PraiseAdapter(this, videoList);
		listView.setAdapter(adapter);

		emptyView = (ImageView) findView(R.id.emptyView);

		initRefresh();
	}

	private void initRefresh() {
		refreshLayout = (PtrGifFrameLayout) findView(R.id.rotate_header_list_view_frame);

		refreshLayout.setPtrHandler(new PraiseRefreshHandler(this));

		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(1000);
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(false);

		// The first load starts 100 ms after setup, through PraiseAutoRefresh and the refresh
		// handler's onRefreshBegin.
		refreshLayout.postDelayed(new PraiseAutoRefresh(this), 100);
	}

	private void bindListeners() {
		this.backButton.setOnClickListener(this);
		listView.setOnItemClickListener(new PraiseItemClickListener(this));
		listView.setOnScrollListener(new PraiseScrollListener(this));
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

	@Override
	public void onRefresh() {
		// Reloads from page 1, the same as the pull-to-refresh handler.
		loadVideos(false);
	}

	/**
	 * 加载视频，获取用户的赞列表
	 */
	void loadVideos(boolean isLoadMore) {
		// Pages hold 10 rows and are numbered from 1. For a load-more, the page is size / 10 + 1
		// with integer division, so 20 held rows ask for page 3 and 15 ask for page 2.
		ActionParams params = new ActionParams();
		params.setUserId(userId);
		params.setTargetUserId(userInfo.getUser_id());
		params.setPs("10");
		if (isLoadMore) {
			params.setPi("" + (videoList.size() / 10 + 1));
			// Set before sending so the scroll listener skips repeat requests until the callback
			// clears it.
			loadingMore = true;
		} else {
			params.setPi("1");
		}
		RequestManager.getInstance().sendRequest("social_getPraiseCameraListForCameraMain", params, new PraiseLoadCallback(this, isLoadMore));
	}
}
