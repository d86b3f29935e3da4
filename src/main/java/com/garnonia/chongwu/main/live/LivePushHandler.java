/*
 * Dispatches push-session messages for LivePushActivity by their what code. The periodic tick
 * updates the elapsed-time label and a moving average of the upload rate, and colours the rate
 * badge to match. The samples for that average are kept in the activity's timestamps list. Other
 * codes log stream events, re-enable the camera switch button, open the zoom panel, or show the
 * leave-timeout dialog. A microphone failure stops capture. All state it reads and writes lives on
 * the activity.
 */
package com.garnonia.chongwu.main.live;

import android.os.Handler;
import android.os.Message;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.DateUtils;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.NetworkUtils;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.ToastUtils;

/**
 * The no-argument Handler constructor binds it to the looper of the thread that constructs it.
 */
class LivePushHandler extends Handler {
    final LivePushActivity activity;

    LivePushHandler(LivePushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the activity starts finishing are dropped, so no views are
        // touched during teardown.
        if (!activity.isFinishing()) {

            switch (msg.what) {
                // Periodic tick: shows the elapsed push time and a colour-coded rate badge. Here
                // lastTickMillis holds the previous traffic count (KB) and lastDurationMillis the
                // previous tick time.
                case 100: {
                    long useTime = System.currentTimeMillis() - activity.startTimeMillis;
                    activity.videoTimeText.setText(DateUtils.formatDuration(useTime));
                    long nowSavedTime = NetworkUtils.getTotalTrafficKb();
                    long curTime = System.currentTimeMillis();
                    // On the first tick there is no previous sample, so 0 is recorded instead of
                    // the whole running traffic total.
                    if (activity.lastTickMillis == 0) {
                        activity.lastSavedTime = 0;
                    } else {
                        // KB per second from the KB delta over the millisecond delta, e.g.
                        // 120 KB over 2000 ms gives 60.
                        activity.lastSavedTime = (nowSavedTime - activity.lastTickMillis) * 1000 / (curTime - activity.lastDurationMillis);
                    }
                    // The current sample and time become the base for the next tick's delta.
                    activity.lastDurationMillis = curTime;
                    activity.lastTickMillis = nowSavedTime;
                    activity.timestamps.add(activity.lastSavedTime);
                    int len = activity.timestamps.size();
                    LogUtils.error("speed", activity.lastSavedTime + "<--- " + len);
                    // One sample is added per tick and the oldest is removed once the count
                    // exceeds maxRetryCount, so the average covers a sliding window of at most
                    // maxRetryCount samples.
                    if (len > activity.maxRetryCount) {
                        activity.timestamps.remove(0);
                        len -= 1;
                    }
                    long allcount = 0;
                    for (int i = 0; i < len; i++) {
                        allcount += activity.timestamps.get(i);
                        LogUtils.error("speed", activity.timestamps.get(i) + "<-- all " + " --->" + i);
                    }
                    // allcount / len is long division, so the average is truncated before it
                    // becomes a float. For example, samples 40, 60 and 75 sum to 175, and 175 / 3
                    // gives 58, so the label reads 58.0 K/s. len is at least 1 because a sample
                    // was just added.
                    float speed = allcount / len;
                    // The bands are: below 50 uses the color_20 style, 80 and above uses color_18,
                    // and 50 up to 80 uses color_19.
                    if (speed < 50)
                    {
                        activity.networkSpeedText.setTextColor(activity.getResources().getColor(R.color.color_20));
                        activity.networkSpeedText.setBackgroundResource(R.drawable.cornor_20);
                    }
                    else if (speed >= 80)
                    {
                        activity.networkSpeedText.setTextColor(activity.getResources().getColor(R.color.color_18));
                        activity.networkSpeedText.setBackgroundResource(R.drawable.cornor_18);
                    }
                    else
                    {
                        activity.networkSpeedText.setTextColor(activity.getResources().getColor(R.color.color_19));
                        activity.networkSpeedText.setBackgroundResource(R.drawable.cornor_19);
                    }
                    activity.networkSpeedText.setText(speed + " K/s");
                    break;
                }
                case 3: {
                    LogUtils.info(activity.TAG, "连接成功");
                    break;
                }
                case 5: {
                    activity.cameraChangeButton.setClickable(true);
                    break;
                }
                case 104: {
                    activity.toggleZoomPanel(true);
                    break;
                }
                // Heartbeat and stream-end codes 4112 to 4115 are only logged; nothing here
                // recovers or ends the live.
                case 4112: {
                    LogUtils.info(activity.TAG, "心跳异常");

                    break;
                }
                case 4115: {
                    LogUtils.info(activity.TAG, "观看录播异常结束");

                    break;
                }
                case 4114: {
                    LogUtils.info(activity.TAG, "观看直播异常结束");

                    break;
                }
                case 4113: {
                    LogUtils.info(activity.TAG, "直播推流异常结束");
                    break;
                }
                case 401: {
                    LogUtils.info(activity.TAG, "离开超时，直播已结束");

                    // The dialog offers no cancel, and LeaveTimeoutCallback tears the live down
                    // however the dialog is closed.
                    ShareManager.getInstance().showAffirmNoCancelDialog(activity, "离开超时，直播已结束", new LeaveTimeoutCallback(this));

                    break;
                }
                case 1043: { // 麦克风权限被禁用或者损坏
                    // The failure is recorded on the activity first; then video and audio capture
                    // are shut down before the user is told.
                    activity.micPermissionDisabled = true;
                    activity.pushVideo.closeCamera();
                    activity.pushVideo.stopAudioWorker();
                    ToastUtils.showToast("麦克风权限被禁用或者损坏!");

                    break;
                }
                default:
                    break;
            }
        }
    }
}
