/*
 * Shows the server's message as a toast when a request succeeds and its error message when the
 * request fails, so the user sees either outcome.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class ToastResultCallback extends RespondCallback {

	final LivePlayActivity activity;
	
	ToastResultCallback(LivePlayActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onOK(RespondInitial respond) {
		ToastUtils.showToast(respond.getMsg());
	}

	@Override
	public void onFail(RespondInitial respond) {
		ToastUtils.showToast(respond.getErrorMsg());
	}

}
