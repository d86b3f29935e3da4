/*
 * Reports one location fix from the shared LocationService to a LocationCallback, as a
 * LocationInfo or as null on failure. LocationService.init() must run first; start() registers the
 * SDK listener, applies the default option and starts the client.
 */
package com.garnonia.chongwu.common.location.service;

import android.text.TextUtils;

import com.baidu.location.BDLocation;

public class LocationHelper {

	private LocationService locationService;
	private LocationCallback listener;

	public LocationHelper(LocationCallback listener) {
		this.listener = listener;
		LocationService l = LocationService.get();
		if (l == null) {
			throw new RuntimeException("LocationService not init, must init on your Application!");
		}
		locationService = l;
	}

	private com.baidu.location.BDLocationListener mListener = new com.baidu.location.BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			LocationInfo l = null;
			// A null result or a server error does not stop the client, so results keep arriving
			// and each one is reported as null until a usable one comes or stop() is called.
			if (location != null && location.getLocType() != BDLocation.TypeServerError) {
				stop();
				// The client is already stopped at this point, so a result without a province
				// still ends the request and is reported as null.
				if (!TextUtils.isEmpty(location.getProvince())) {
					l = new LocationInfo();
					l.setLatitude(location.getLatitude());
					l.setLongitude(location.getLongitude());
					l.setAddr(location.getAddrStr());
					l.setCountry(location.getCountry());
					l.setCountryCode(location.getCountryCode());
					l.setProvince(location.getProvince());
					l.setCity(location.getCity());
					l.setCityCode(location.getCityCode());
					l.setDistrict(location.getDistrict());
					l.setStreet(location.getStreet());
					l.setStreetNumber(location.getStreetNumber());
					l.setRadius(location.getRadius());
					l.setNetworkLocationType(location.getNetworkLocationType());
				}
			}
			listener.onLocationReceived(l);
		}
	};

	public void start() {
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService.getDefaultLocationClientOption());
		locationService.start();
	}

	public void stop() {
		if (locationService != null) {
			locationService.unregisterListener(mListener);
			locationService.stop();
		}
	}
}
