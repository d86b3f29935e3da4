/*
 * Handles the server's answer to a blacklist change. Success shows the server's message and, when
 * the adapter has a layout, auto-refreshes to reload page 1. Failure shows the message only when a
 * response object exists.
 */
package com.garnonia.chongwu.me.blacklist;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class BlacklistRemoveCallback extends RespondCallback{
	final BlacklistAdapter adapter;
	
	BlacklistRemoveCallback(BlacklistAdapter ba){
		adapter = ba;
	}

	@Override
	public void onOK(RespondInitial rd) {
		ToastUtils.showToast(rd.getMsg());
		if(adapter.ptrLayout != null){
			adapter.ptrLayout.autoRefresh();
		}
	}

	@Override
	public void onFail(RespondInitial rd) {
		if (rd != null) ToastUtils.showToast(rd.getMsg());
	}
	
}
