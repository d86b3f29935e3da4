/*
 * Screen showing recommended users. A ListView of author rows has a header view, and that header
 * holds a horizontal RecyclerView of users. Both are wrapped in a pull-to-refresh layout. A
 * refresh, whether pulled or started 100 ms after setup, runs through RefreshHandler to
 * loadRecommendUsers. RecommendCallback then refills both adapters and closes the refresh header.
 * The package-private fields are read directly by those helper classes.
 */
package com.garnonia.chongwu.circle.recom;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;

import in.srain.cube.views.ptr.PtrGifFrameLayout;

import widget.MyFragment;

public class RecommendFragment extends MyFragment {
	
	private ListView listView = null;
	RecommendAdapter adapter;
	
	private RecyclerView headerList = null;
	RecommendUserAdapter userAdapter = null;

	PtrGifFrameLayout refreshLayout = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated in onCreate, not onCreateView, and initViews must run after it
		// because getView looks views up in mView.
		mView = mInflater.inflate(R.layout.fragment_recommend, null);
		initViews();
	}
	
	private void initViews(){
		//ListView
		listView = (ListView)this.getView(R.id.listView);
		View header = View.inflate(getContext(), R.layout.view_recommend_header, null);
		// The header is added before setAdapter, so it sits above the recommendation rows.
		listView.addHeaderView(header);
		adapter = new RecommendAdapter(getContext());
		listView.setAdapter(adapter);
		
		//UserList
		headerList = (RecyclerView) header.findViewById(R.id.recyclerView);
		userAdapter = new RecommendUserAdapter(getContext());
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		headerList.setLayoutManager(linearLayoutManager);
		headerList.setAdapter(userAdapter);
		
		refreshLayout = (PtrGifFrameLayout) getView(R.id.rotate_header_list_view_frame);
		
		// Horizontal drags in the header user strip do not start a pull-to-refresh.
		refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new RefreshHandler(this));
        // A stronger resistance makes the header move less than the finger. A refresh needs a pull
        // of 1.2 times the header height and starts on release, because pull-to-refresh is off.
        // The header stays open while loading.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
		
        // Delaying the first refresh gives the layout time to be measured before autoRefresh
        // animates the header.
        refreshLayout.postDelayed(new DelayedRefreshTask(this), 100);
	}

	final void loadRecommendUsers(){
		RPClassUser request = new RPClassUser();
		// With no stored id an empty string is sent.
		request.setUser_id(SharedPrefsManager.getInstance()
				.getString("user_id", ""));
		RequestManager.getInstance().sendRequest("user_GetRecommendUserForUserMain", request, new RecommendCallback(this));
	}

	public void stopRefresh(){
		if(refreshLayout != null)
			refreshLayout.refreshComplete();
	}
}
