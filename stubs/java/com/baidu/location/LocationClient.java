// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient. It locates nothing: each
// start() reports the place held in the static setting PLACE (null reports a server error) to the
// registered listeners on the main thread, as the SDK does.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	/** The place every client reports. */
	public static BDLocation PLACE = defaultPlace();

	private final List<BDLocationListener> listeners = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	static BDLocation defaultPlace() {
		BDLocation l = new BDLocation();
		l.latitude = 39.915119; l.longitude = 116.403963; l.radius = 40f;
		l.country = "中国"; l.countryCode = "0"; l.province = "北京市"; l.city = "北京市"; l.cityCode = "131";
		l.district = "东城区"; l.street = "东长安街"; l.streetNumber = "1号"; l.networkLocationType = "wf";
		return l;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) return;
				BDLocation l = new BDLocation();
				if (PLACE == null) {
					l.locType = BDLocation.TypeServerError;
				} else {
					l = new BDLocation(PLACE);
					if (!option.needAddress)
						l.country = l.countryCode = l.province = l.city = l.cityCode = l.district = l.street = l.streetNumber = null;
				}
				for (BDLocationListener listener : new ArrayList<>(listeners))
					listener.onReceiveLocation(l);
			}
		});
	}

	public void stop() {
		started = false;
	}
}
