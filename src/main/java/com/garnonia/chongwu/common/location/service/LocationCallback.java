package com.garnonia.chongwu.common.location.service;

/**
 * Project-side callback, separate from the Baidu SDK interface BDLocationListener.
 */
public interface LocationCallback {
	/**
	 * 接收到定位结果时回调，定位失败时为 null
	 */
	void onLocationReceived(LocationInfo location);
}
