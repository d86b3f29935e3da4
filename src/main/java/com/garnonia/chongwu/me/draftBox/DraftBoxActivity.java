/*
 * Shows the draft videos stored in the record-video table in a grid with a pull-to-refresh header.
 * Setup builds the views while drafts is still null, so the adapter starts out empty. It then
 * posts an automatic refresh whose header callback runs LoadDraftsTask, which reads all rows off
 * the UI thread and publishes them. A content observer on the same table reloads the list whenever
 * the table changes. Item click, long click and the adapter all work by position, so drafts must
 * stay the same list the adapter holds.
 */
package com.garnonia.chongwu.me.draftBox;

import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.RecordVideo;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.component.dao.MyDbhelper;
import com.garnonia.chongwu.component.dao.RecordVideoDao;
import com.garnonia.chongwu.main.BaseActivity;

import in.srain.cube.views.ptr.PtrGifFrameLayout;

import java.util.ArrayList;
import java.util.List;

import widget.TextView_ZW;

/**
 * 我的草稿箱
 */
public class DraftBoxActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	private TextView_ZW titleView;
	private ImageButton backButton;
	GridView gridView;
	private ImageView emptyView;

	DraftBoxAdapter adapter;
	ArrayList<RecordVideo> drafts;
	PtrGifFrameLayout refreshLayout;

	private String emptyTitle = "";
	private String emptyHint = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gridview_general);
		setStatusBarColor(R.color.color_00);
		initData();
		// initViews must run before bindListeners, which uses the backButton and gridView that
		// initViews looks up.
		initViews();
		bindListeners();
		// A video released with a platform chosen is shared from here once its upload is done.
		ShareManager.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops table changes from reaching this activity after it is destroyed.
		getContentResolver().unregisterContentObserver(draftsObserver);
		ShareManager.getInstance().unregister();
		super.onDestroy();
	}

	private void initData() {
	}

	private void initViews() {
		titleView = (TextView_ZW) findViewById(R.id.tvTitleName);
		titleView.setText("草稿箱");
		backButton = (ImageButton) findViewById(R.id.btnTitleBack);
		gridView = (GridView) findViewById(R.id.gridView);
		// drafts is still null here, and the adapter turns that into an empty list; screenWidth
		// sets each cell's size.
		adapter = new DraftBoxAdapter(this, drafts, (int) screenWidth);
		gridView.setAdapter(adapter);
		emptyView = (ImageView) findView(R.id.emptyView);
		emptyView.setBackgroundResource(R.drawable.empty_drafts);
		initRefresh();
	}

	private void initRefresh() {
		refreshLayout = (PtrGifFrameLayout) findView(R.id.rotate_header_list_view_frame);
		refreshLayout.setPtrHandler(new DraftPullHandler(this));
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(1000);
		// Refresh fires when the pull is released, not as soon as it passes the threshold, and the
		// header is not kept open while loading.
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(false);
		// Starts the first load 100 ms later by triggering the header's refresh, instead of during
		// onCreate.
		refreshLayout.postDelayed(new HeaderAutoRefreshTask(this), 100);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		getContentResolver().registerContentObserver(MyDbhelper.getContentUri("table_record_video"), true, draftsObserver);
		gridView.setOnItemClickListener(new DraftItemClickListener(this));
		gridView.setOnItemLongClickListener(new DraftItemLongClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnTitleBack:
				finish();
				break;
		}
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * Built during field initialization with a Handler on the thread that constructs the activity,
	 * so onChange runs there and can update views directly.
	 */
	private ContentObserver draftsObserver = new DraftsContentObserver(this, new Handler());

	final void updateEmptyView() {
		// Guards calls made before initViews creates the adapter; the empty image shows only when
		// the adapter's list has no items.
		if (adapter != null) {
			List<RecordVideo> data = adapter.getData();
			if (data != null && data.size() > 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 后台读取数据库中的草稿并刷新列表
	 */
	class LoadDraftsTask extends AsyncTask<String, Void, ArrayList<RecordVideo>> {

		@Override
		protected ArrayList<RecordVideo> doInBackground(String... params) {
			return loadDrafts(params);
		}

		@Override
		protected void onPostExecute(ArrayList<RecordVideo> result) {
			showDrafts(result);
		}

		protected ArrayList<RecordVideo> loadDrafts(String... params) {
			return new RecordVideoDao(DraftBoxActivity.this).findAll();
		}

		protected void showDrafts(ArrayList<RecordVideo> result) {
			super.onPostExecute(result);
			Log.v("good", "skldjfs");
			// drafts and the adapter get the same list, which keeps the listeners' position
			// lookups aligned with the grid.
			drafts = result;
			adapter.setData(drafts);
			// Closes the header opened by autoRefresh or by a pull.
			refreshLayout.refreshComplete();
			updateEmptyView();
		}
	}

}
