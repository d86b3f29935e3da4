/*
 * Connects the pull-to-refresh layout to AttentionActivity. A started refresh reloads page one,
 * and a pull is allowed only when the activity's list view is scrolled to its top.
 */
package com.garnonia.chongwu.me.fansAndAttention;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

//自定义的PtrHandler
final class AttentionPtrHandler implements PtrHandler {
	final AttentionActivity activity;

	AttentionPtrHandler(AttentionActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		//刷新ListView
		activity.loadList(false);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.listView, header);
	}
}
