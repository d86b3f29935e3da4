package com.garnonia.chongwu.circle.details;

import android.os.Handler;
import android.os.Message;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.DateUtils;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.NetworkUtils;
import com.garnonia.chongwu.common.util.ShareManager;

class StatsHandler extends Handler {
	
	final LivePlayActivity activity;

	StatsHandler(LivePlayActivity activity) {
		super();
		this.activity = activity;
	}
	
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive while the activity is finishing are dropped.
			if(activity.isFinishing()) {
				return;
			}
			switch (msg.what) {
			// 500 stops playback and shows the end dialog. Confirming the dialog backs out of the
			// page.
			case 500:
				activity.playerLayout.stopVideo();
				ShareManager.getInstance().showConfirmDialog(activity,
						"直播已经结束", false, new BackPressCallback(this));
				break;
			case 100:
				// lastSync holds the previous traffic count, lastTick the previous tick time,
				// timeList the rate samples and pollInterval the size of their window.
				long currentTime = System.currentTimeMillis();
				long duration = currentTime - activity.videoInfo.getStart_time();
				activity.videoTimeView.setText(DateUtils.formatDuration(duration));
				
				long totalBytes = NetworkUtils.getTotalTrafficKb() * 1024;
				currentTime = System.currentTimeMillis();
				// The first reading has no previous byte count, so its speed is recorded as 0.
				if(activity.lastSync == 0) {
					activity.playTime = 0;
				} else {
					// Converts the byte delta to a per-second rate. For example, 40960 bytes over
					// 500 ms gives 81920.
					activity.playTime = (totalBytes - activity.lastSync) * 1000 /
							( currentTime - activity.lastTick);
				}
				activity.lastTick = currentTime;
				activity.lastSync = totalBytes;
				activity.timeList.add(activity.playTime);
				int num = activity.timeList.size();
				LogUtils.error("speed", "" + activity.playTime + "<--- " + num);
				// Keeps the window at no more than pollInterval entries by dropping the oldest.
				if(activity.timeList.size() > activity.pollInterval) {
					activity.timeList.remove(0);
					num--;
				}
				long sum = 0;
				for(int i = 0; i < num; i++) {
					sum += activity.timeList.get(i);
					LogUtils.error("speed", "" + activity.timeList.get(i) + "<-- all  --->" + i);
				}
				// Integer division happens before the float conversion, and the byte rate is
				// converted to K. For example, a sum of 256000 over 3 samples gives 83.0.
				float averageSpeed = sum / num / 1024;
				// Averages below 50, from 50 to 79, and 80 or above each select one of three
				// colour styles.
				if(averageSpeed < 50) {
					activity.networkSpeedView.setTextColor(activity.getResources().getColor(R.color.color_20));
					activity.networkSpeedView.setBackgroundResource(R.drawable.cornor_20);
				} else if(averageSpeed >= 80) {
					activity.networkSpeedView.setTextColor(activity.getResources().getColor(R.color.color_18));
					activity.networkSpeedView.setBackgroundResource(R.drawable.cornor_18);
				} else {
					activity.networkSpeedView.setTextColor(activity.getResources().getColor(R.color.color_19));
					activity.networkSpeedView.setBackgroundResource(R.drawable.cornor_19);
				}
				activity.networkSpeedView.setText(averageSpeed + " K/s");
				break;

			default:
				break;
			}
		}
}
