package com.garnonia.chongwu.common.location.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The one location client of the process, set up by the Application through init(); LocationHelper
 * reaches it through get().
 */
public class LocationService {

	private static LocationService instance;

	private final LocationClient client;
	private LocationClientOption defaultOption;

	private LocationService(Context context) {
		client = new LocationClient(context.getApplicationContext());
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new LocationService(context);
		}
	}

	/**
	 * null until init() has run.
	 */
	public static LocationService get() {
		return instance;
	}

	public void registerListener(BDLocationListener listener) {
		client.registerLocationListener(listener);
	}

	public void unregisterListener(BDLocationListener listener) {
		client.unRegisterLocationListener(listener);
	}

	/**
	 * A new option applies from the next start, so a running client is stopped first.
	 */
	public void setLocationOption(LocationClientOption option) {
		if (client.isStarted()) {
			client.stop();
		}
		client.setLocOption(option);
	}

	/**
	 * Asks for the address with the coordinates, since callers show the province, city and street.
	 */
	public LocationClientOption getDefaultLocationClientOption() {
		if (defaultOption == null) {
			defaultOption = new LocationClientOption();
			defaultOption.setIsNeedAddress(true);
		}
		return defaultOption;
	}

	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}
}
