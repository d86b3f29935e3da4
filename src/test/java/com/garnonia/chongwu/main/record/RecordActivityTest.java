package com.garnonia.chongwu.main.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.RecordVideo;
import com.garnonia.chongwu.main.ReleaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import widget.CoreRecordVideo;

/** Recording a video: record, pause, resume, end; the release page opens with the recording (type 2). */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /** The camera delivers one preview frame (NV21, 640x480) to the recording view. */
    static void frame(CoreRecordVideo view) {
        shadowOf(view.getmCamera()).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
    }

    /** The system's part: the preview surface is created and sized. */
    static void surfaceReady(CoreRecordVideo view) {
        view.surfaceCreated(view.getmSurfaceView().getHolder());
        view.surfaceChanged(view.getmSurfaceView().getHolder(), 0, 480, 640);
    }

    @Test
    public void recordPauseEndOpensReleasePage() throws Exception {
        AppTestSupport.startServer();
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        CoreRecordVideo view = activity.findViewById(R.id.coreRecordVideo);
        TextView time = activity.findViewById(R.id.tvVideoTime);
        assertTrue(view.cameraCanOpen);
        surfaceReady(view);

        OnScreen.tap(activity.findViewById(R.id.btnRecord));
        assertTrue(view.getIsRecording());
        frame(view);
        frame(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:02", OnScreen.read(time));

        // Pause: frames are not recorded and the timer stops.
        OnScreen.tap(activity.findViewById(R.id.btnRecord));
        assertFalse(activity.findViewById(R.id.btnRecord).isSelected());
        frame(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:02", OnScreen.read(time));

        // Resume, then end.
        OnScreen.tap(activity.findViewById(R.id.btnRecord));
        frame(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        OnScreen.tap(activity.findViewById(R.id.btnRecordEnd));

        Intent release = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), release.getComponent().getClassName());
        assertEquals(2, release.getIntExtra("RELEASE_TYPE", 0));
        RecordVideo video = (RecordVideo) release.getSerializableExtra("recordVideo");
        // 2.1 s + 1 s recorded, plus the moments the taps take; the 3 s paused are not counted.
        assertTrue(String.valueOf(video.getDuration()), video.getDuration() >= 3100 && video.getDuration() < 3500);
        assertEquals(3 * 640 * 480 * 3 / 2, new File(video.getFilePath()).length());
        assertTrue(new File(video.getCoverPath()).length() > 0);
        assertNotEquals(video.getFilePath(), video.getCoverPath());

        // Closing the page instead drops the recording.
        OnScreen.tap(activity.findViewById(R.id.btnClose));
        assertTrue(activity.isFinishing());
        assertFalse(new File(video.getFilePath()).exists());
    }
}
