/*
 * Receives the outcome of a share from the share SDK, logs it and shows a toast. The same message
 * as the toast, for success, failure or cancel, is passed to the optional callback, and a null
 * callback just skips that step.
 */
package com.garnonia.chongwu.common.util;

import com.garnonia.chongwu.common.port.StringCallback;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareListener implements UMShareListener {
	StringCallback callback;
	final ShareHelper manager;

	ShareListener(ShareHelper shareManager, StringCallback stringCallback){
		manager=shareManager;
		callback=stringCallback;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		LogUtils.info("UmengShare", "shareTo_onComplete");
		ToastUtils.showToast("分享成功");
		if (callback != null) {
			callback.onResult("分享成功");
		}
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		LogUtils.error("UmengShare", "shareTo_onError" + t. toString());
		ToastUtils.showToast("分享失败");
		if (callback != null) {
			callback.onResult("分享失败");
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		LogUtils.error("UmengShare", "onCancel");
		ToastUtils.showToast("分享取消");
		if (callback != null) {
			callback.onResult("分享取消");
		}
	}
}
