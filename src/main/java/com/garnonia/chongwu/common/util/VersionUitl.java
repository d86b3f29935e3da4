/*
 * Decides whether a server-offered version is newer, downloads its APK on a background thread and
 * opens the system installer. startDownload reuses a saved APK whose versionCode matches;
 * otherwise it deletes that file and starts downloadApkThread, which writes to external storage
 * when a path exists or to the app's files directory. Progress runs through handler: the thread
 * asks it to build the notification, a Timer posts currentFileSize every 500 ms, and a finish or
 * error message stops the timer, clears the notification, resets DOWNLOADING and installs or
 * deletes the file. The single instance from getInstantiation keeps this state between calls.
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
import android.os.Message;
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
import java.util.Timer;
import java.util.TimerTask;

public class VersionUitl {
	private static VersionUitl versionUitl;
	/**
	 * Read by isUpdate, so the constructor or getPackageInfo must have filled it first.
	 */
	private static PackageInfo packageInfo;
	private String file_name = "garnonia.apk";
	/**
	 * Length from the Content-Length header (-1 when the server gives none); the progress bar
	 * maximum.
	 */
	private int file_size = 0;
	/**
	 * Bytes written so far; the download thread increments it and the timer task reads it.
	 */
	private int currentFileSize = 0;
	/**
	 * Static guard: startDownload does nothing while it is true; it is set before the thread
	 * starts and cleared by the handler on finish or error.
	 */
	public static boolean DOWNLOADING = false;
	private String sdCardPath;
	private VersionBin target_version;
	private String InternalDirPath;
	private String file_path;
	private final static int DOWNLOAD_UPDATE = 1;
	private final static int DOWNLOAD_FINISH = 2;
	private final static int DOWNLOAD_ERROR = 3;
	private final static int INIT_NOTIFICATION = 4;

	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews contentView;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Used both as the notification id and as the PendingIntent request code.
	 */
	private int Notification_ID = 201512;

	private VersionUitl() {
		try {
			packageInfo = MyApplication.getInstance().getPackageInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static VersionUitl getInstantiation() {
		if (versionUitl == null) {
			versionUitl = new VersionUitl();
		}
		return versionUitl;
	}

	public static PackageInfo getPackageInfo() {
		if (packageInfo == null) {
			try {
				packageInfo = MyApplication.getInstance().getPackageInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return packageInfo;
	}

	/**
	 * Compares major, minor and patch and returns true only when the offered version is higher at
	 * the first part that differs. E.g. installed 1.2.9, offered 1.3.0: majors equal, minors 2 <
	 * 3, so true; installed 2.0.0, offered 1.9.9 gives false. Parts after the third are ignored;
	 * fewer than three parts or a non-numeric part throws to the caller.
	 */
	public static boolean isUpdate(VersionBin versionBean) {
		String new_ver = versionBean.getVersion_name();
		String old_ver = packageInfo.versionName;

		String[] new_vers = new_ver.split("\\.");
		String[] old_vers = old_ver.split("\\.");
		int[] newNums = new int[3];
		int[] oldNums = new int[3];

		newNums[0] = Integer.parseInt(new_vers[0]);
		newNums[1] = Integer.parseInt(new_vers[1]);
		newNums[2] = Integer.parseInt(new_vers[2]);
		oldNums[0] = Integer.parseInt(old_vers[0]);
		oldNums[1] = Integer.parseInt(old_vers[1]);
		oldNums[2] = Integer.parseInt(old_vers[2]);

		boolean isUpate = false;
		try {
			if (oldNums[0] == newNums[0]) {
				if (oldNums[1] == newNums[1]) {
					if (oldNums[2] < newNums[2]) {
						isUpate = true;
					}
				} else {
					if (oldNums[1] < newNums[1]) {
						isUpate = true;
					}
				}
			} else {
				if (oldNums[0] < newNums[0]) {
					isUpate = true;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return isUpate;

	}

	/**
	 * 判断文件是否需要下载 1.先判断APK是否存在，存在则判断是否需要下载新的 2.版本号是否一致，一致则安装本地
	 * 
	 * @param versionBean
	 */

	public void startDownload(VersionBin versionBean) {
		if (DOWNLOADING) {
		} else {
			sdCardPath = FileUtils.getExternalStoragePath(MyApplication.getInstance());
			InternalDirPath = FileUtils.getFilesDirPath(MyApplication.getInstance());
			File file = null;
			// Same location downloadApkThread writes to, so an earlier finished download is found
			// here.
			if (sdCardPath != null) {
				file = new File(sdCardPath + "/GarnoNiaCZQ/Down/" + file_name);
			} else {
				file = new File(InternalDirPath + "/GarnoNiaCZQ/Down/" + file_name);
			}
			// getPackageArchiveInfo returns null for an archive it cannot parse, such as a partial
			// download. A matching versionCode installs the saved file at once; a mismatch or
			// unreadable file is deleted and downloaded again.
			if (file.exists()) {
				PackageManager pm = MyApplication.getInstance().getPackageManager();// 得到pm对象
				PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);// 通过pm对象想要获取的东西
				if (info != null) {
					if (info.versionCode == versionBean.getVersion_code()) {
						openAndInstallApk(file.getAbsolutePath());
						return;
					} else {
						file.delete();
					}
				} else {
					file.delete();// 文件已经损坏则删掉
				}
			}
			// Kept for the thread and initNotification, which read its URL and version name.
			target_version = versionBean;

			DOWNLOADING = true;
			new downloadApkThread().start();

		}
	}

	/**
	 * Runs on the handler's thread after INIT_NOTIFICATION: shows a custom RemoteViews
	 * notification at zero progress, then starts the timer that refreshes it.
	 */
	private void initNotification() {
		notification = new Notification();
		notification.icon = R.mipmap.ic_app_launcher;
		notification.tickerText = "";
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		contentView = new RemoteViews(MyApplication.getInstance().getPackageName(),
				R.layout.layout_version_update_notification);
		contentView.setImageViewResource(R.id.image, R.mipmap.ic_app_launcher);
		contentView.setTextViewText(R.id.tv_version_name, "经常直播更新: " + target_version.getVersion_name());
		// Max and progress stay 0 until the first timer tick supplies file_size.
		contentView.setProgressBar(R.id.progress_bar, 0, 0, false);
		contentView.setTextViewText(R.id.tv_progress, 0 + "%");
		Intent notificationIntent = new Intent();

		PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getInstance(), Notification_ID,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		// 指定内容意图
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		// 进行展示
		notificationManager = (NotificationManager) MyApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(Notification_ID, notification);
		initTimer();
	}

	/**
	 * Any earlier timer is cancelled so only one refresher runs; the first tick comes after 10 ms,
	 * then one every 500 ms, each carrying currentFileSize in arg1.
	 */
	private void initTimer() {
		if (timer != null) {
			timer.cancel();
			timerTask.cancel();
		}
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(DOWNLOAD_UPDATE);
				msg.arg1 = currentFileSize;
				handler.sendMessage(msg);
			}
		};
		timer.schedule(timerTask, 10, 500);
	}

	private void updateProgress(int progress, int max) {
		contentView.setProgressBar(R.id.progress_bar, max, progress, false);
		contentView.setTextViewText(R.id.tv_progress, NumberUtils.formatOneDecimal(NumberUtils.calculatePercent(progress, max))
				+ "%");
		notification.contentView = contentView;
		// Notifying again with the same id replaces the shown notification rather than adding one.
		notificationManager.notify(Notification_ID, notification);
	}

	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			DOWNLOADING = true;
			handler.sendEmptyMessage(INIT_NOTIFICATION);
			// Reset so each run's progress starts from zero.
			currentFileSize = 0;
			try {
				// This first request only reads Content-Length into file_size; failure here is
				// logged and the download is still attempted.
				URL url = new URL(target_version.getUrl());// -----新版本的下载地址
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				file_size = conn.getContentLength();
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (sdCardPath != null) {
				File file = new File(sdCardPath + "/GarnoNiaCZQ/Down/");
				if (!file.exists()) {
					file.mkdirs();// 目录不存在，创建新目录
				}
				file_path = file.getAbsolutePath() + "/" + file_name;
				File apkFile = new File(file_path);
				try {
					URL url = new URL(target_version.getUrl());// -----新版本的下载地址
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					// A range from byte 0 requests the whole file.
					conn.setRequestProperty("Range", "bytes=" + 0 + "-");
					conn.disconnect();
					InputStream is = conn.getInputStream();
					try {
						RandomAccessFile raf = new RandomAccessFile(apkFile, "rw");
						try {
							// Pre-sizes the file to the reported length, clamping -1 to 0; writing
							// starts at currentFileSize, which is 0 here.
							raf.setLength(Math.max(file_size, 0));
							raf.seek(currentFileSize);
							byte[] buf = new byte[1024];
							int ch = -1;
							while ((ch = is.read(buf)) != -1) {
								raf.write(buf, 0, ch);
								currentFileSize += ch;
							}
						} finally {
							raf.close();
						}
					} finally {
						is.close();
					}
					handler.sendEmptyMessage(DOWNLOAD_FINISH);
					return;
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(DOWNLOAD_ERROR);
				}
			} else {
				// Internal-storage branch: writes with a plain FileOutputStream and takes
				// file_size from this same request.
				File file = new File(InternalDirPath + "/GarnoNiaCZQ/Down/");
				if (!file.exists()) {
					file.mkdirs();// 目录不存在，创建新目录
				}
				file_path = file.getAbsolutePath() + "/" + file_name;
				new File(file_path);
				try {
					URL url = new URL(target_version.getUrl());// -----新版本的下载地址
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Range", "bytes=" + 0 + "-");
					file_size = conn.getContentLength();
					InputStream is = conn.getInputStream();
					try {
						byte[] buf = new byte[1024];
						int ch = 0;

						FileOutputStream fos = new FileOutputStream(file_path);
						try {
							while ((ch = is.read(buf)) != -1) {
								fos.write(buf, 0, ch);
								currentFileSize += ch;
							}
						} finally {
							fos.close();
						}
					} finally {
						is.close();
					}
					handler.sendEmptyMessage(DOWNLOAD_FINISH);
					return;
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(DOWNLOAD_ERROR);
				}
			}
		}
	}

	/**
	 * Notification, timer cleanup and install run on this handler's thread; the download thread
	 * and timer task only post messages to it.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_UPDATE:
				updateProgress(msg.arg1, file_size);
				break;
			case DOWNLOAD_FINISH:
				if (timer != null) {
					timer.cancel();
					timerTask.cancel();
				}
				notificationManager.cancel(Notification_ID);
				DOWNLOADING = false;
				// file_path is the location the thread just wrote.
				openAndInstallApk(file_path);
				break;
			case DOWNLOAD_ERROR:
				if (timer != null) {
					timer.cancel();
					timerTask.cancel();
				}
				notificationManager.cancel(Notification_ID);
				DOWNLOADING = false;

				// Deletes the partial file after a failed download.
				File file = new File(file_path);
				if (file.exists()) {
					file.delete();
				}
				break;
			case INIT_NOTIFICATION:
				initNotification();
				break;
			}
		}

	};

	/**
	 * Opens the system package installer only for an existing, non-empty regular file; any other
	 * path is ignored. FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
	 * application context.
	 */
	public void openAndInstallApk(String path) {
		File file = new File(path);
		if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApplication.getInstance().startActivity(installIntent);
		}
	}
}
