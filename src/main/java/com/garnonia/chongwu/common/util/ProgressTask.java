/*
 * Timer task that samples the updater's downloaded byte count and posts it to the updater's
 * handler as message 1, which UpdateHandler turns into a progress update.
 */
package com.garnonia.chongwu.common.util;

import android.os.Message;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
	final AppUpdater updater;

	ProgressTask(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		// 1: 下载进度消息
		Message msg = updater.handler.obtainMessage(1);
		msg.arg1 = updater.downloadedLength;
		updater.handler.sendMessage(msg);
	}
}
