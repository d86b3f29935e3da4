/*
 * Connects the pull-to-refresh header to draft loading: each refresh, pulled or automatic, starts
 * a fresh LoadDraftsTask.
 */
package com.garnonia.chongwu.me.draftBox;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class DraftPullHandler implements PtrHandler {

	final DraftBoxActivity activity;

	DraftPullHandler(DraftBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// Checks the grid rather than the passed content view, so a pull starts only when the grid
		// is scrolled to its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.gridView, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// Creates a new task each time, because an AsyncTask instance can execute only once.
		activity.new LoadDraftsTask().execute(new String[0]);
	}

}
