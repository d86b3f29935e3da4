/*
 * Runs a recording session with three flags (recording, paused, micDisabled) and a pausable timer
 * made of the time of finished segments plus the start of the running one. The tick message
 * redraws the time once a second, but only while a recording is running and not paused. The mic
 * worker can post its error at any moment; this shuts the camera and audio once and blocks later
 * starts. Ending reads the duration before it resets the flags, then passes file, cover and
 * duration to the release page.
 */
package com.garnonia.chongwu.main.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.RecordVideo;
import com.garnonia.chongwu.common.util.DateUtils;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.main.BaseActivity;
import com.garnonia.chongwu.main.ReleaseActivity;

import widget.CoreRecordVideo;

/**
 * 录制视频页面. The record button starts, pauses and resumes a recording through CoreRecordVideo;
 * the end button stops it and opens the release page (RELEASE_TYPE 2) with the video. This page
 * stays open under the release page, which closes it once the video is saved as a draft. Closing
 * it here deletes the recording.
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * what code of the self-repeating message that redraws the time.
     */
    private static final int MSG_TICK = 100;
    /**
     * Must stay equal to the code the mic worker posts to this handler.
     */
    private static final int MSG_MIC_ERROR = 1043;

    CoreRecordVideo recordView;
    private ImageButton recordButton;
    private TextView videoTimeText;

    private String fileName;
    private String filePath;
    private boolean recording = false;
    private boolean paused = false;
    private boolean micDisabled = false;
    /**
     * Recorded time of the finished segments, and the start of the running one (elapsedRealtime,
     * which a change of the wall clock does not move).
     */
    private long recordedMillis;
    private long segmentStartMillis;

    /**
     * Made without a Looper argument on the main thread, so the worker's posts are handled on the
     * UI thread, where views may be touched.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TICK:
                    // A tick left in the queue after a pause or an end stops the loop here without
                    // posting another.
                    if (recording && !paused) {
                        videoTimeText.setText(DateUtils.formatDuration(getRecordedMillis()));
                        sendEmptyMessageDelayed(MSG_TICK, 1000);
                    }
                    break;
                case MSG_MIC_ERROR: // 麦克风权限被禁用或者损坏
                    // micDisabled makes repeated error posts act only once; it is never cleared,
                    // so startRecord refuses for the rest of this page's life.
                    if (!micDisabled) {
                        micDisabled = true;
                        recordView.closeCamera();
                        recordView.stopAudioWorker();
                        ToastUtils.showToast("麦克风权限被禁用或者损坏!");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        setStatusBarColor(R.color.color_00);
        hideNavigationBar();

        recordView = (CoreRecordVideo) findViewById(R.id.coreRecordVideo);
        recordView.setPreviewFull();
        // The mic worker reports a failed read (1043) to this handler.
        recordView.setHandler(uiHandler);
        recordButton = (ImageButton) findViewById(R.id.btnRecord);
        videoTimeText = (TextView) findViewById(R.id.tvVideoTime);
        // Shows a zero duration before the first start.
        videoTimeText.setText(DateUtils.formatDuration(0));

        recordButton.setOnClickListener(this);
        findViewById(R.id.btnRecordEnd).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        recordView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera closes while the page is hidden, so a running recording is paused.
        if (recording && !paused) {
            // Pausing here adds the running segment to recordedMillis, so time spent hidden is not
            // counted.
            pauseRecord();
        }
        recordView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so nothing touches the views of a destroyed page.
        uiHandler.removeCallbacksAndMessages(null);
        recordView.onDestroy();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRecord:
                // Not recording → start; paused → resume; running → pause.
                if (!recording) {
                    startRecord();
                } else if (paused) {
                    resumeRecord();
                } else {
                    pauseRecord();
                }
                break;
            case R.id.btnRecordEnd:
                // Ignored before the first start, so no empty video reaches the release page; it
                // works while paused too.
                if (recording) {
                    endRecord();
                }
                break;
            case R.id.btnClose:
                close();
                break;
        }
    }

    private void startRecord() {
        // Without camera or mic the state stays unchanged and only a toast appears.
        if (!recordView.cameraCanOpen || micDisabled) {
            ToastUtils.showToast(micDisabled ? "麦克风权限被禁用或者损坏!" : "请先开启摄像头权限");
            return;
        }
        // A recording that came back from the release page unpublished is dropped first.
        recordView.resetRecord();
        // A millisecond timestamp gives each start a new file name.
        fileName = System.currentTimeMillis() + ".mp4";
        // The stored "kpbs_control" value, or "800" when none is stored, is passed on as text.
        filePath = recordView.startRecord(fileName,
                SharedPrefsManager.getInstance().getString("kpbs_control", "800"));
        recording = true;
        paused = false;
        recordedMillis = 0;
        // Timing uses elapsedRealtime, so changing the clock does not change the shown duration.
        segmentStartMillis = SystemClock.elapsedRealtime();
        recordButton.setSelected(true);
        uiHandler.sendEmptyMessage(MSG_TICK);
    }

    private void pauseRecord() {
        recordView.pauseRecord();
        paused = true;
        // Example: a segment started at 10000 ms and paused at 14500 ms adds 4500 ms.
        recordedMillis += SystemClock.elapsedRealtime() - segmentStartMillis;
        recordButton.setSelected(false);
        uiHandler.removeMessages(MSG_TICK);
    }

    private void resumeRecord() {
        recordView.resumeRecord();
        paused = false;
        segmentStartMillis = SystemClock.elapsedRealtime();
        recordButton.setSelected(true);
        uiHandler.sendEmptyMessage(MSG_TICK);
    }

    private long getRecordedMillis() {
        // Example: recordedMillis 4500, segment started at 20000, now 22000 and running → 6500;
        // while paused → 4500.
        return recordedMillis + (paused ? 0 : SystemClock.elapsedRealtime() - segmentStartMillis);
    }

    /**
     * 结束录制，打开发布页面
     */
    private void endRecord() {
        // Read before paused is cleared; after that, a paused recording would also count the time
        // since its last segment start.
        long duration = getRecordedMillis();
        recordView.endRecord();
        recording = false;
        paused = false;
        recordButton.setSelected(false);
        uiHandler.removeMessages(MSG_TICK);

        RecordVideo video = new RecordVideo();
        video.setFileName(fileName);
        video.setFilePath(filePath);
        // The cover is the record view's capture file.
        video.setCoverPath(recordView.getCapturePath().getAbsolutePath());
        video.setDuration(duration);
        video.setAdd_time(System.currentTimeMillis());
        // This page is not finished here; the release page closes it once the video is saved.
        startActivity(new Intent(this, ReleaseActivity.class)
                .putExtra("RELEASE_TYPE", 2)
                .putExtra("recordVideo", video));
    }

    /**
     * 放弃录制：删除录像与封面后关闭
     */
    private void close() {
        // The back key also comes here, so back and close both discard the recording.
        recordView.resetRecord();
        finish();
    }
}
