/*
 * Shows a paged list of blacklisted users, with pull-to-refresh, for the user id stored in shared
 * preferences. onCreate builds the list and its adapter, then posts a task that triggers
 * autoRefresh. The refresh handler then calls loadBlacklist(false) to fetch page 1. Scrolling to
 * the bottom calls loadBlacklist(true) to fetch the next page. BlacklistLoadCallback writes the
 * results back into userList, totalCount and loadingMore, fields this class shares with its helper
 * classes in the package.
 */
package com.garnonia.chongwu.me.blacklist;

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
import com.garnonia.chongwu.main.BaseActivity;

import in.srain.cube.views.ptr.PtrGifFrameLayout;

import java.util.ArrayList;
import java.util.List;

import widget.TextView_ZW;

/**
 * 黑名单
 */
public class BlacklistActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
	/**
	 * Read once in onCreate and sent as both the user and the target user in each load request.
	 */
	private String userId;
	private TextView_ZW titleView;
	private ImageButton backButton;
	private ImageView emptyView;
	PtrGifFrameLayout ptrLayout;
	ListView listView;
	BlacklistAdapter adapter;
	/**
	 * Null until the first successful load. After that it is the same list object the adapter
	 * displays, so load-more appends through it.
	 */
	ArrayList<UserInfo> userList;
	/**
	 * Row count reported by the server. The scroll listener stops paging once userList holds this
	 * many rows.
	 */
	int totalCount;
	/**
	 * True while a next-page request is pending, so the scroll listener does not send another. The
	 * load callback clears it.
	 */
	boolean loadingMore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview_general);
		setStatusBarColor(R.color.color_00);
		
		initUserId();
		initViews();
		initListeners();
	}
	
	private void initUserId(){
		userId = SharedPrefsManager.getInstance().getString("user_id");
	}
	
	private void initViews(){
		titleView = (TextView_ZW)findViewById(R.id.tvTitleName);
		titleView.setText("黑名单");
		backButton = (ImageButton)findViewById(R.id.btnTitleBack);
		emptyView = (ImageView)findView(R.id.emptyView);
		
		initPtr();
		
		listView = (ListView)findViewById(R.id.listView);
		// userList is still null here, so the adapter starts with its own empty list until the
		// first load replaces it.
		adapter = new BlacklistAdapter(this, userList, ptrLayout);
		listView.setAdapter(adapter);
	}
	
	private void initPtr(){
		ptrLayout = (PtrGifFrameLayout)findView(R.id.rotate_header_list_view_frame);
		ptrLayout.setPtrHandler(new BlacklistPtrHandler(this));
		ptrLayout.setResistance(1.7f);
		ptrLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		ptrLayout.setDurationToClose(200);
		ptrLayout.setDurationToCloseHeader(1000);
		ptrLayout.setPullToRefresh(false);
		ptrLayout.setKeepHeaderWhenRefresh(false);
		// The first load goes through autoRefresh, which calls the handler's onRefreshBegin and so
		// loadBlacklist(false). Posting it makes it run after onCreate has returned.
		ptrLayout.postDelayed(new BlacklistRefreshTask(this) , 100);
	}
	
	private void initListeners(){
		backButton.setOnClickListener(this);
		listView.setOnScrollListener(new BlacklistScrollListener(this));
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnTitleBack:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Performs the same first-page reload that the pull-to-refresh handler does.
		loadBlacklist(false);
	}
	
	void loadBlacklist(final boolean loadMore){
		ActionParams params = new ActionParams();
		params.setUserId(userId);
		params.setTargetUserId(userId);
		params.setPs("10");
		if(loadMore){
			// Works out the next page from the rows already held, at ten per page: with 20 rows
			// this asks for page 20/10+1 = 3.
			params.setPi(""+(userList.size()/10+1));
			loadingMore = true;
		}else{
			params.setPi("1");
		}
		RequestManager.getInstance().sendRequest("social_getBlacklistForSocialUser", params, new BlacklistLoadCallback(this, loadMore));
	}
	
	final void updateEmptyView(){
		if(adapter != null){
			List<UserInfo> list = adapter.getUsers();
			if(list!=null && list.size()>0){
				emptyView.setVisibility(View.GONE);
			}else{
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
}
