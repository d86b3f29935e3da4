// Stand-in for the EaseUI kit's EaseVoiceRecorderView: records an AMR file with MediaRecorder
// while the "hold to talk" button is held and hands the file and its length in seconds to the
// callback. Sliding up out of the button cancels; under one second is too short and is dropped.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class EaseVoiceRecorderView extends FrameLayout {
    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private final TextView hint;
    private MediaRecorder recorder;
    private File file;
    private RandomAccessFile out;
    private long startTime;

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hint = new TextView(context);
        addView(hint);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                start();
                return true;
            case MotionEvent.ACTION_MOVE:
                hint.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                int seconds = stop();
                if (seconds < 0) return true;
                if (event.getY() < 0 || seconds < 1) {
                    file.delete();
                    if (event.getY() >= 0) Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                } else if (callback != null) {
                    callback.onVoiceRecordComplete(file.getAbsolutePath(), seconds);
                }
                return true;
            default:
                v.setPressed(false);
                if (stop() >= 0) file.delete();
                return false;
        }
    }

    private void start() {
        file = new File(PathUtil.getInstance().getVoicePath(),
                EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            out = new RandomAccessFile(file, "rw");
            recorder.setOutputFile(out.getFD());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            close();
            recorder.release();
            recorder = null;
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        hint.setText("手指上滑，取消发送");
        setVisibility(VISIBLE);
    }

    /** Stops recording; returns the whole seconds recorded, or -1 when nothing was recording. */
    private int stop() {
        setVisibility(INVISIBLE);
        if (recorder == null) return -1;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopping right after the start fails: nothing usable was recorded
            startTime = SystemClock.elapsedRealtime();
        }
        recorder.release();
        recorder = null;
        close();
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    private void close() {
        try {
            if (out != null) out.close();
        } catch (IOException e) {
            // the file is complete or unusable either way
        }
        out = null;
    }
}
