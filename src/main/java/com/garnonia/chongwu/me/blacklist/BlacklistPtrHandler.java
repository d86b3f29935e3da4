/*
 * Connects the pull-to-refresh layout to the activity. Any refresh, pulled by hand or started by
 * autoRefresh, loads page 1. A pull is allowed only when the list itself can be pulled down, that
 * is, when it is at its top.
 */
package com.garnonia.chongwu.me.blacklist;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class BlacklistPtrHandler implements PtrHandler{
	final BlacklistActivity activity;
	
	BlacklistPtrHandler(BlacklistActivity act){
		activity = act;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		activity.loadBlacklist(false);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.listView, header);
	}
	
}
