/*
 * Shows the user's collected posts as a paged list with pull-to-refresh, and opens a detail screen
 * when a row is tapped. A posted task triggers autoRefresh, whose handler calls
 * loadCollections(false) to fetch page 1. Reaching the bottom calls loadCollections(true) to fetch
 * the next page. CollectionLoadCallback then writes rows into the adapter and updates totalCount
 * and loadingMore. Tapping a row's collect icon reaches onDelete, which sends a collection change
 * and removes that row once the server accepts it.
 */
package com.garnonia.chongwu.me.collect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.details.ImageDetailActivity;
import com.garnonia.chongwu.circle.details.LivePlayActivity;
import com.garnonia.chongwu.circle.details.VideoDetailActivity;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.main.BaseActivity;

import in.srain.cube.views.ptr.PtrGifFrameLayout;

import widget.TextView_ZW;

/**
 * 我的收藏
 */
public class CollectionActivity extends BaseActivity  implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, CollectionAdapter.OnDeleteListener{
	private String userId;
	private TextView_ZW titleView;
	private ImageButton backButton;
	private ImageView emptyView;
	PtrGifFrameLayout ptrLayout;
	ListView listView;
	CollectionAdapter adapter;
	/**
	 * Server row count; paging stops once the adapter holds this many rows.
	 */
	int totalCount;
	/**
	 * Set while a next-page request is pending, so scrolling does not start another.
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
		titleView.setText("我的收藏");
		backButton = (ImageButton)findViewById(R.id.btnTitleBack);
		listView = (ListView)findViewById(R.id.listView);
		adapter = new CollectionAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The adapter reports collect-icon taps back here through onDelete.
		adapter.setOnDeleteListener(this);
		emptyView = (ImageView)findView(R.id.emptyView);
		
		initPtr();
	}
	
	private void initPtr(){
		ptrLayout = (PtrGifFrameLayout)findView(R.id.rotate_header_list_view_frame);
		ptrLayout.setPtrHandler(new CollectionPtrHandler(this));
		ptrLayout.setResistance(1.7f);
		ptrLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		ptrLayout.setDurationToClose(200);
		ptrLayout.setDurationToCloseHeader(1000);
		ptrLayout.setPullToRefresh(false);
		ptrLayout.setKeepHeaderWhenRefresh(false);
		// Starts the first load through autoRefresh and the handler, after onCreate has returned.
		ptrLayout.postDelayed(new CollectionRefreshTask(this) , 100);
	}
	
	private void initListeners(){
		backButton.setOnClickListener(this);
		listView.setOnScrollListener(new CollectionScrollListener(this));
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
		loadCollections(false);
	}
	
	void loadCollections(final boolean refresh){
		ActionParams params = new ActionParams();
		params.setUserId(userId);
		params.setTargetUserId(userId);
		params.setPs("10");
		if(refresh){
			// Here refresh being true means fetching the next page: with 10 rows held, 10/10+1
			// asks for page 2.
			params.setPi("" + (adapter.getList().size() / 10 + 1));
			loadingMore = true;
		}else{
			params.setPi("1");
		}
		RequestManager.getInstance().sendRequest("social_GetCollectionCameraByUserId", params, new CollectionLoadCallback(this, refresh));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		VideoInfo camera = adapter.getItem(position).getCamera();
		// Rows without a camera are ignored.
		if(camera != null){
			Intent intent;
			// Status is checked first, so a camera with status "2" opens the live player even when
			// its type_id is 4.
			if ("2".equals(camera.getStatus())) {// status的值等于2 直播
				intent = new Intent(this, LivePlayActivity.class);
			} else if (camera.getType_id() ==4) {
				intent = new Intent(this, ImageDetailActivity.class);
			} else {
				intent = new Intent(this, VideoDetailActivity.class);
			}
			intent.putExtra("CAMERAID", camera.getCamera_id());
			startActivity(intent);
		}
	}

	@Override
	public void onDelete(int position) {
		// The position comes from the tag set on the row's collect icon when the row was bound.
		addCollection(adapter.getItem(position).getCamera(), position);
	}
	
	private void addCollection(VideoInfo videoInfo, int position) {
		if (videoInfo != null) {
			// The flag is set on the row's own VideoInfo object before sending. The callback
			// captures the item at this position right away, so on success it removes that object
			// even if the rows have shifted in the meantime.
			videoInfo.setIs_collection("1");
			SocialController.getInstance().send_collection(videoInfo, new CollectionRemoveCallback(this, position));
		}
	}
}
