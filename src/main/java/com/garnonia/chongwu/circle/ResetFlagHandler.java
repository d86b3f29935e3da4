/*
 * Main-thread handler that sets the adapter's praiseInProgress flag to false on message 10021. It
 * ignores every message once the adapter's activity is finishing.
 */
package com.garnonia.chongwu.circle;

import android.os.Handler;
import android.os.Message;

class ResetFlagHandler extends Handler {
	final VideoListAdapter adapter;

	ResetFlagHandler(VideoListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		if (adapter.activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 10021:
			adapter.praiseInProgress = false;
			break;
		}
	}
}
