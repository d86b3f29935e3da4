/*
 * Connects the pull-to-refresh layout to the fragment. A refresh loads recommended users from the
 * server, and RecommendCallback later calls refreshComplete.
 */
package com.garnonia.chongwu.circle.recom;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RefreshHandler implements PtrHandler{

	final RecommendFragment fragment;
	
	RefreshHandler(final RecommendFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		this.fragment.loadRecommendUsers();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// 如果列表可以向下滚, 不允许刷新
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

}
