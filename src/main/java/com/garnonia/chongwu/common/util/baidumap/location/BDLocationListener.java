package com.garnonia.chongwu.common.util.baidumap.location;

/**
 * Project-side callback, separate from the Baidu SDK interface of the same name.
 */
public interface BDLocationListener {
	/**
	 * 接收到定位结果时回调，定位失败时为 null
	 */
	void onReceiveLocation(Location location);
}
