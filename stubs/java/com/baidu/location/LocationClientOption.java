// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption.
package com.baidu.location;

public class LocationClientOption {
	boolean needAddress;

	/** Without it the client reports coordinates only, no address. */
	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}
}
