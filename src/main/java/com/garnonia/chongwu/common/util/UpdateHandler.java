/*
 * Applies AppUpdater's download messages on the handler's thread. Message 1 updates the
 * notification progress and 4 shows the notification and starts the timer. Messages 2 and 3 stop
 * the timer, remove the notification and clear isDownloading, then install or delete the APK.
 */
package com.garnonia.chongwu.common.util;

import android.os.Handler;
import android.os.Message;

import java.io.File;

class UpdateHandler extends Handler {
	final AppUpdater updater;

	UpdateHandler(AppUpdater updater) {
		this.updater=updater;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: // 下载进度
				updater.updateProgress(msg.arg1, updater.totalLength);
				break;
			case 2: // 下载完成
				if (updater.progressTimer != null) {
					updater.progressTimer.cancel();
					updater.progressTask.cancel();
				}
				updater.notificationManager.cancel(updater.notificationId);
				updater.isDownloading = false;
				updater.installApk(updater.apkPath);
				break;
			case 3: // 下载失败
				if (updater.progressTimer != null) {
					updater.progressTimer.cancel();
					updater.progressTask.cancel();
				}
				updater.notificationManager.cancel(updater.notificationId);
				updater.isDownloading = false;
				// On failure the partly written file at apkPath is removed, so startUpdate will
				// not find it on the next try.
				File apkFile = new File(updater.apkPath);
				if (apkFile.exists()) {
					apkFile.delete();
				}
				break;
			case 4: // 开始下载
				updater.showNotification();
				break;
		}
	}
}
