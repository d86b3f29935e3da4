/*
 * Checks whether a newer app version exists, downloads its APK on a background thread, shows
 * progress in a notification and hands the finished file to the system installer. One shared
 * instance holds the state. startUpdate stores the version and starts DownloadThread, which posts
 * a start message to UpdateHandler. The handler builds the notification and starts a 500 ms timer
 * whose ProgressTask posts the running byte count back. Completion or failure messages stop the
 * timer, clear the notification and reset isDownloading, and completion then calls installApk,
 * which installs only an archive that isUpdateOfCurrentApp accepts.
 */
package com.garnonia.chongwu.common.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.widget.RemoteViews;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.VersionBin;
import com.garnonia.chongwu.component.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 此类用于管理app的更新操作。
 */
public class AppUpdater {

	/**
	 * Message codes for UpdateHandler; ProgressTask and UpdateHandler use the same numbers as
	 * literals, so a change here must be made there too.
	 */
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_COMPLETE = 2;
	private static final int MSG_FAILED = 3;
	private static final int MSG_START = 4;
	private String apkFileName = "garnonia.apk";
	/**
	 * Static and read directly by isUpdateAvailable; it is filled by the constructor or by
	 * getPackageInfo, so one of those must run first.
	 */
	private static PackageInfo currentPackageInfo;

	private static AppUpdater instance;
	private VersionBin versionBin;
	/**
	 * Checked by startUpdate so it skips starting another download; it is set true when the
	 * download thread begins and reset by UpdateHandler on completion or failure.
	 */
	public static boolean isDownloading = false;

	/**
	 * Written by the download thread and read by ProgressTask on the timer thread and by
	 * UpdateHandler on the handler thread; totalLength can be -1 when the server reports no
	 * length.
	 */
	int totalLength = 0;
	int downloadedLength = 0;

	/**
	 * Set by the download thread before writing; UpdateHandler installs from it on completion or
	 * deletes it on failure.
	 */
	String apkPath;
	private String sdCardDir; //app在sd卡中的根目录路径
	private String internalDir; //app在内部的根目录路径

	private AppUpdater() {
		try {
			currentPackageInfo = MyApplication.getInstance().getPackageInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得此类的实例对象
	 *
	 * @return AppUpdater类的实例对象
	 */
	public static AppUpdater getInstance() {
		// Created on the first call and then shared; the constructor also loads the static package
		// info.
		if (instance == null) {
			instance = new AppUpdater();
		}
		return instance;
	}

	public static PackageInfo getPackageInfo() {
		if (currentPackageInfo == null) {
			try {
				currentPackageInfo = MyApplication.getInstance().getPackageInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return currentPackageInfo;
	}

	/**
	 * 某版本是否可以进行更新操作
	 *
	 * @param newVersionBin 要进行更新的版本信息实体。
	 */
	public static boolean isUpdateAvailable(VersionBin newVersionBin) {
		String newVersion_name = newVersionBin.getVersion_name();
		String currentVersion_name = currentPackageInfo.versionName;
		String[] newVersions = newVersion_name.split("\\.");
		String[] currentVersions = currentVersion_name.split("\\.");
		int[] newVersionNums = new int[3];
		int[] currentVersionNums = new int[3];
		newVersionNums[0] = Integer.parseInt(newVersions[0]);
		newVersionNums[1] = Integer.parseInt(newVersions[1]);
		newVersionNums[2] = Integer.parseInt(newVersions[2]);
		currentVersionNums[0] = Integer.parseInt(currentVersions[0]);
		currentVersionNums[1] = Integer.parseInt(currentVersions[1]);
		currentVersionNums[2] = Integer.parseInt(currentVersions[2]);
		try {
			if (currentVersionNums[0] != newVersionNums[0]) {
				if (currentVersionNums[0] < newVersionNums[0]) {
					return true;
				}
			} else {
				if (currentVersionNums[1] != newVersionNums[1]) {
					if (currentVersionNums[1] < newVersionNums[1]) {
						return true;
					}
				} else {
					if (currentVersionNums[2] < newVersionNums[2]) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 开始更新操作。
	 *
	 * @param versionBin 要进行更新的版本信息实体。
	 */
	public void startUpdate(VersionBin versionBin) {
		if (!isDownloading) {
			sdCardDir = FileUtils.getExternalStoragePath(MyApplication.getInstance());
			internalDir = FileUtils.getFilesDirPath(MyApplication.getInstance());
			File file;
			// External storage is preferred, and DownloadThread makes the same choice, so the file
			// checked here is the one a download would write.
			if (sdCardDir != null) {
				file = new File(sdCardDir + "/GarnoNiaCZQ/Down/" + apkFileName);
			} else {
				file = new File(internalDir + "/GarnoNiaCZQ/Down/" + apkFileName);
			}
			// An APK already on disk is reused only if its versionCode equals the requested one.
			// Otherwise it is deleted, as is an archive the package manager cannot read, so the
			// download starts from an empty path.
			if (file.exists()) {
				PackageInfo pInfo = MyApplication.getInstance().getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
				if (pInfo != null) {
					if (pInfo.versionCode == versionBin.getVersion_code()) {
						installApk(file.getAbsolutePath());
						return;
					} else {
						file.delete();
					}
				} else {
					file.delete();
				}
			}
			// Stored before the thread starts because DownloadThread and showNotification read its
			// URL and name.
			this.versionBin = versionBin;
			new DownloadThread().start();
		}
	}

	NotificationManager notificationManager;
	Timer progressTimer;
	TimerTask progressTask;
	private Notification notification;
	private RemoteViews notificationView;
	/**
	 * A fixed ID, so each notify replaces the same notification and cancel removes it; it is also
	 * the PendingIntent request code.
	 */
	int notificationId = 201512;

	@SuppressWarnings("deprecation")
	final void showNotification() {
		notification = new Notification();
		notification.icon = R.mipmap.ic_app_launcher;
		notification.tickerText = "";
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationView = new RemoteViews(MyApplication.getInstance().getPackageName(), R.layout.layout_version_update_notification);
		notificationView.setImageViewResource(R.id.image, R.mipmap.ic_app_launcher);
		notificationView.setTextViewText(R.id.tv_version_name, "经常直播更新: " + versionBin.getVersion_name());
		// Max and progress stay 0 until the first timer tick supplies real sizes.
		notificationView.setProgressBar(R.id.progress_bar, 0, 0, false);
		notificationView.setTextViewText(R.id.tv_progress, "0%");
		Intent notificationIntent = new Intent();
		// FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code before
		// this one is created.
		PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getInstance(), notificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentView = notificationView;
		notification.contentIntent = contentIntent;
		notificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(MyApplication.getInstance().NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, notification);
		startProgressTimer();
	}

	/**
	 * Cancels any previous timer and task first so only one ticker posts progress; the new task
	 * first runs after 10 ms, then every 500 ms until UpdateHandler cancels it.
	 */
	private void startProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTask.cancel();
		}
		progressTimer = new Timer();
		progressTask = new ProgressTask(this);
		progressTimer.schedule(progressTask, 10, 500);
	}

	/**
	 * The first argument receives the downloaded byte count from ProgressTask and the second
	 * totalLength; at 512000 of 2048000 bytes the bar is a quarter full and the text shows the
	 * percent computed by NumberUtils. It must run after showNotification, which creates the view,
	 * notification and manager reused here.
	 */
	final void updateProgress(int restSize, int totalSize) {
		this.notificationView.setProgressBar(R.id.progress_bar, totalSize, restSize, false);
		this.notificationView.setTextViewText(R.id.tv_progress, NumberUtils.formatOneDecimal(NumberUtils.calculatePercent(restSize, totalSize)) + "%");
		notification.contentView = notificationView;
		notificationManager.notify(notificationId, notification);
	}


	/**
	 * The no-argument Handler constructor binds to the Looper of the thread creating this object,
	 * so getInstance must first run on a thread with a Looper, usually the main thread; all
	 * notification and install work then runs there.
	 */
	public Handler handler = new UpdateHandler(this);


	/**
	 * Runs one download: posts MSG_START, learns the content length with a first request, fetches
	 * the whole file with a second, writes it to external storage or internal files, and posts
	 * MSG_COMPLETE or MSG_FAILED.
	 */
	private class DownloadThread extends Thread {
		@Override
		public void run() {
			isDownloading = true;
			handler.sendEmptyMessage(MSG_START);
			// Reset so progress and the seek below start from zero on each run.
			downloadedLength = 0;
			try {
				URL url = new URL(versionBin.getUrl());
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(5000);
				connection.setRequestMethod("GET");
				// The first request only learns the size; getContentLength returns -1 when the
				// server sends none, and on an exception totalLength keeps its earlier value.
				totalLength = connection.getContentLength();
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (sdCardDir != null) {
				InputStream is = null;
				RandomAccessFile raf = null;
				File apkDir = new File(sdCardDir + "/GarnoNiaCZQ/Down/");
				if(!apkDir.exists()){
					apkDir.mkdirs();
				}
				apkPath = apkDir.getAbsolutePath() + "/" + apkFileName;
				File file = new File(apkPath);
				try {
					URL url = new URL(versionBin.getUrl());
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(5000);
					connection.setRequestMethod("GET");
					// A range starting at byte 0 with no end asks for the whole file.
					String property = "bytes=" + "0" + "-";
					connection.setRequestProperty("Range", property);
					connection.disconnect();
					is = connection.getInputStream();
					raf = new RandomAccessFile(file, "rw");
					// When the size is known the file is set to exactly that length up front,
					// truncating a longer existing file; writing then starts at downloadedLength,
					// which is 0 here.
					if (totalLength > 0) {
						raf.setLength(totalLength);
					}
					raf.seek(downloadedLength);
					byte[] buffer = new byte[1024];
					int len = 0;
					// Reads 1 KB at a time and adds each chunk to downloadedLength, which the
					// timer samples for progress.
					while ((len = is.read(buffer)) != -1) {
						raf.write(buffer, 0, len);
						downloadedLength += len;
					}
					raf.close();
					is.close();
					handler.sendEmptyMessage(MSG_COMPLETE);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_FAILED);
				} finally {
					// Each close has its own try so a failure in one does not skip the other; they
					// also cover the case where the copy loop threw.
					try {
						if (raf != null) raf.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (is != null) is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Internal-storage path: the same download through a FileOutputStream, which
				// overwrites the file, with totalLength re-read from this request.
				File apkDir = new File(internalDir + "/GarnoNiaCZQ/Down/");
				if(!apkDir.exists()){
					apkDir.mkdirs();
				}
				apkPath = apkDir.getAbsolutePath() + "/" + apkFileName;
				File file = new File(apkPath);
				try {
					URL url = new URL(versionBin.getUrl());
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(5000);
					connection.setRequestMethod("GET");
					String property = "bytes=" + "0" + "-";
					connection.setRequestProperty("Range", property);
					totalLength = connection.getContentLength();
					InputStream is = connection.getInputStream();
					byte[] buffer = new byte[1024];
					int len = 0;
					FileOutputStream stream = null;
					stream = new FileOutputStream(file);
					while ((len = is.read(buffer)) != -1) {
						stream.write(buffer, 0, len);
						downloadedLength += len;
					}
					stream.close();
					is.close();
					handler.sendEmptyMessage(MSG_COMPLETE);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_FAILED);
				}
			}
		}
	}

	/**
	 * Starts the installer only for a non-empty regular file that isUpdateOfCurrentApp accepts,
	 * and otherwise does nothing; FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
	 * from the application context.
	 */
	public void installApk(String path) {
		File file = new File(path);
		if (null != file && file.length() > 0 && file.exists() && file.isFile() && isUpdateOfCurrentApp(file.getAbsolutePath())) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApplication.getInstance().startActivity(intent);
		}
	}

	/**
	 * Returns false when the archive can't be parsed, names another package, or any call throws.
	 */
	private boolean isUpdateOfCurrentApp(String path) {
		try {
			Context context = MyApplication.getInstance();
			PackageManager pm = context.getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			if (archiveInfo.signatures == null) {
				return true;
			}
			PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element, so both count and
			// order must match.
			return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
