/*
 * Opens the video detail page for one released video by its CAMERAID and works each control of its
 * player overlay. Because the viewer logs in after the release, every like, collect, report and
 * share comes from a second account. The test fires the surface callbacks itself, since the shadow
 * surface only holds them, and the replay and its time labels start from there. All steps share
 * one activity. getNextStartedActivity is a queue, and the landscape orientation is set back to
 * portrait before the swipe, so the steps' order counts.
 */
package com.garnonia.chongwu.circle.details;

import static com.garnonia.chongwu.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    @After
    public void closeDialogs() {
        AppTestSupport.closeSharePanels();
    }

    @Test
    public void playsTheReplayAndActsOnEachPlayerButton() throws Exception {
        LocalApiServer server = AppTestSupport.startServer();
        String authorId = AppTestSupport.login(server, "13900071001", "视频作者");
        String cameraId = AppTestSupport.release("1", "小狗跑步");
        AppTestSupport.login(server, "13900071002", "视频观众");

        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("CAMERAID", cameraId)).setup();
        VideoDetailActivity activity = controller.get();
        View player = activity.findViewById(R.id.videPlayer);
        TextView name = player.findViewById(R.id.tvName);
        // Waiting for the author's name means the detail has loaded before any button is tapped.
        assertTrue(waitFor(() -> OnScreen.shows(name, "视频作者")));

        // The surface comes up: the replay starts and the engine's progress reaches the time labels.
        SurfaceView surface = player.findViewById(R.id.surface_camera);
        // The fake holder keeps the callbacks the player registered; calling surfaceCreated on
        // each stands in for the system bringing the surface up.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        ToggleButton play = player.findViewById(R.id.tgb_play_pause);
        // A checked toggle means the replay is playing.
        assertTrue(OnScreen.seen(play).isChecked());
        TextView total = player.findViewById(R.id.tv_video_time_total);
        // The total-time label is written from the engine's progress, so a non-empty label shows
        // that playback has really begun.
        assertTrue(waitFor(() -> total.getText().length() > 0));
        assertFalse(OnScreen.read(total).isEmpty());

        // A press on the toggle pauses the replay, another resumes it.
        play.setPressed(true);
        OnScreen.tap(play);
        assertFalse(play.isChecked());
        OnScreen.tap(play);
        assertTrue(play.isChecked());
        play.setPressed(false);

        OnScreen.tap(player.findViewById(R.id.ivLike));
        assertTrue(waitFor(() -> player.findViewById(R.id.ivLike).isSelected()));
        OnScreen.tap(player.findViewById(R.id.ivCollection));
        assertTrue(waitFor(() -> player.findViewById(R.id.ivCollection).isSelected()));

        OnScreen.tap(player.findViewById(R.id.imgAvater));
        // getNextStartedActivity takes the oldest pending start off the queue, so this is the
        // profile launch.
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalInfoOtherActivity.class.getName(), profile.getComponent().getClassName());
        // The profile opens for the author's id returned by the first login, not for the viewer.
        assertEquals(authorId, profile.getStringExtra("user_id"));

        // The share panel's 复制链接 copies the post's link.
        OnScreen.tap(player.findViewById(R.id.ivShare));
        // The latest dialog is the share panel that the tap above just opened.
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ivShareCopy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(waitFor(() -> clipboard.hasPrimaryClip()));
        // The copied link must contain the post's camera id.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(cameraId));

        // Report goes out through the report dialog with its reason.
        OnScreen.tap(player.findViewById(R.id.btnReport));
        Dialog report = ShadowDialog.getLatestDialog();
        OnScreen.type((EditText) report.findViewById(R.id.etContent), "抄袭");
        OnScreen.tap(report.findViewById(R.id.btnOK));
        // Any toast counts as the report's answer; the dialog must also have closed.
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertTrue(!report.isShowing());

        // Full screen asks for landscape; back leaves full screen first.
        ToggleButton full = player.findViewById(R.id.tgb_full_screen);
        full.setPressed(true);
        OnScreen.tap(full);
        // Full screen only requests landscape; the test reads back the requested orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        full.setPressed(false);

        // A swipe up opens the comments with the loaded post; their RESULT_OK closes this page.
        View root = activity.findViewById(R.id.viewRoot);
        // Set back to portrait by hand, so the swipe below is handled with the page out of full
        // screen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // An upward drag across the root opens the comments.
        AppTestSupport.drag(root, 1200, 700);
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoCommentActivity.class.getName(), comments.getComponent().getClassName());
        // The started intent carries the loaded VideoInfo under "videoInfo", the key the comment
        // page reads.
        assertEquals(cameraId, ((VideoInfo) comments.getSerializableExtra("videoInfo")).getCamera_id());
        // Delivering RESULT_OK as the comment page's result must finish this page too.
        shadowOf(activity).receiveResult(comments, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
