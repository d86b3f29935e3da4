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
				activity.livePlayer.stopVideo();
				ShareManager.getInstance().showMessageDialog(activity,
						"直播已经结束", false, new BackPressCallback(this));
				break;
			case 100:
				long currentTime = System.currentTimeMillis();
				long duration = currentTime - activity.liveInfo.getStart_time();
				activity.durationView.setText(DateUtils.formatDuration(duration));
				
				long totalBytes = NetworkUtils.getTotalTrafficBytes();
				currentTime = System.currentTimeMillis();
				// The first reading has no previous byte count, so its speed is recorded as 0.
				if(activity.lastBytes == 0) {
					activity.speed = 0;
				} else {
					// Converts the byte delta to a per-second rate. For example, 40960 bytes over
					// 500 ms gives 81920.
					activity.speed = (totalBytes - activity.lastBytes) * 1000 /
							( currentTime - activity.lastTime);
				}
				activity.lastTime = currentTime;
				activity.lastBytes = totalBytes;
				activity.speedSamples.add(activity.speed);
				int num = activity.speedSamples.size();
				LogUtils.error("speed", "" + activity.speed + "<--- " + num);
				// Keeps the window at no more than maxSamples entries by dropping the oldest.
				if(activity.speedSamples.size() > activity.maxSamples) {
					activity.speedSamples.remove(0);
					num--;
				}
				long sum = 0;
				for(int i = 0; i < num; i++) {
					sum += activity.speedSamples.get(i);
					LogUtils.error("speed", "" + activity.speedSamples.get(i) + "<-- all  --->" + i);
				}
				// Integer division happens before the float conversion. For example, a sum of 250
				// over 3 samples gives 83.0.
				float averageSpeed = sum / num;
				// Averages below 50, from 50 to 79, and 80 or above each select one of three
				// colour styles.
				if(averageSpeed < 50) {
					activity.speedView.setTextColor(activity.getResources().getColor(R.color.color_20));
					activity.speedView.setBackgroundResource(R.drawable.cornor_20);
				} else if(averageSpeed >= 80) {
					activity.speedView.setTextColor(activity.getResources().getColor(R.color.color_18));
					activity.speedView.setBackgroundResource(R.drawable.cornor_18);
				} else {
					activity.speedView.setTextColor(activity.getResources().getColor(R.color.color_19));
					activity.speedView.setBackgroundResource(R.drawable.cornor_19);
				}
				activity.speedView.setText(averageSpeed + " K/s");
				break;

			default:
				break;
			}
		}
}
