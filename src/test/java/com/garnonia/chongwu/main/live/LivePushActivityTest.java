/*
 * Drives one live session end to end against a local API server: it logs in, adds a flash feature
 * to the package manager, builds LivePushActivity and waits for its video record and location.
 * Each screen action is then checked against the server's camera record, read through camera(),
 * whose status is "0" before start, "2" while live and "1" after ending. Ending starts
 * ReleaseActivity, and the test builds that page from the very intent the live page sent, then
 * checks the edit on the same server record. The steps must run in this order because every check
 * reuses the cameraId taken once setup is done.
 */
package com.garnonia.chongwu.main.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.main.ReleaseActivity;

import localserver.LocalApiServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Going live: the live record, share, start (group, begin, push, timer), zoom, flash, camera; end, then edit the post (type 0). */
@RunWith(RobolectricTestRunner.class)
public class LivePushActivityTest {

    /**
     * Asks the server for one camera record; the response tag is a JSON string with the record
     * under "source", so a missing key makes getJSONObject throw and the test fail.
     */
    static JSONObject camera(String id) throws Exception {
        RespondInitial r = AppTestSupport.call("camera_getCameraInfoForDetail", id);
        return new JSONObject(r.getTag()).getJSONObject("source");
    }

    @Test
    public void goLiveThenEndAndEditThePost() throws Exception {
        LocalApiServer server = AppTestSupport.startServer();
        AppTestSupport.login(server, "13900001501", "主播");
        // The feature is added before the activity is built, so anything the activity reads during
        // setup already includes it.
        FeatureInfo flash = new FeatureInfo();
        flash.name = PackageManager.FEATURE_CAMERA_FLASH;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addSystemAvailableFeature(flash);
        LivePushActivity activity = Robolectric.buildActivity(LivePushActivity.class).setup().get();
        TextView location = activity.findViewById(R.id.tvLocation);
        // Setup loads data asynchronously; waitFor polls until both the video record and the
        // location text are present, and assertTrue fails if it gives up first.
        assertTrue(AppTestSupport.waitFor(() -> activity.videoInfo != null && location.getText().toString().contains("东城区")));
        String cameraId = activity.videoInfo.getCamera_id();
        // Before the start button is tapped, the record's status is "0".
        assertEquals("0", camera(cameraId).getString("status"));
        assertTrue(activity.pushVideo.cameraCanOpen);

        OnScreen.type(activity.findViewById(R.id.etExplain), "直播遛狗");
        // Share the live from the start page.
        OnScreen.tap(activity.findViewById(R.id.ivShareQQ));
        // The share tap is answered by a toast, so the test waits for its text instead of reading
        // it at once.
        assertTrue(AppTestSupport.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));

        OnScreen.tap(activity.findViewById(R.id.btnPushStart));
        // Start is asynchronous; the live buttons becoming visible marks that it has finished, and
        // by then the start panel is gone.
        assertTrue(AppTestSupport.waitFor(() -> activity.liveButtonsLayout.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.pushStartLayout.getVisibility());
        assertFalse(activity.findViewById(R.id.btnPushStart).isShown());
        // Read after start: status "2", the typed text as explain, and the activity's group id,
        // which must also be non-empty so the equality cannot pass with two blanks.
        JSONObject live = camera(cameraId);
        assertEquals("2", live.getString("status"));
        assertEquals("直播遛狗", live.getString("explain"));
        assertEquals(activity.groupId, live.getString("group_id"));
        assertFalse(activity.groupId.isEmpty());
        // The timer has begun and still reads within its first ten seconds.
        assertTrue(AppTestSupport.waitFor(() -> activity.videoTimeText.getText().toString().startsWith("00:0")));
        OnScreen.seen(activity.videoTimeText);

        // Zoom shows its panel; flash on the back camera; switching camera blocks the button for a second.
        OnScreen.tap(activity.findViewById(R.id.ivZoomUp));
        assertEquals(View.VISIBLE, activity.zoomLayout.getVisibility());
        OnScreen.tap(activity.findViewById(R.id.ivFlash));
        assertTrue(activity.findViewById(R.id.ivFlash).isSelected());
        OnScreen.tap(activity.findViewById(R.id.ivCameraChange));
        // After the switch the camera id is 1; the button is unclickable right away, and waitFor
        // polls until it is clickable again.
        assertEquals(1, activity.pushVideo.getCURRENT_CAMERA_ID());
        assertFalse(activity.cameraChangeButton.isClickable());
        assertTrue(AppTestSupport.waitFor(() -> activity.cameraChangeButton.isClickable()));

        // End after confirming: the live ends on the server and the release page opens to edit it.
        OnScreen.tap(activity.findViewById(R.id.btnClose));
        // The close tap opens a confirm dialog; tapping OK on the newest dialog confirms the end.
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertEquals("1", camera(cameraId).getString("status"));
        // The intent the live page started is taken here and reused to build ReleaseActivity, so
        // its extras, including RELEASE_TYPE 0, reach the edit page exactly as sent.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(0, edit.getIntExtra("RELEASE_TYPE", -1));

        // Edit the post: new text, location hidden; saved with the edit call.
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, edit).setup().get();
        TextView releaseLocation = release.findViewById(R.id.tvLocation);
        assertTrue(AppTestSupport.waitFor(() -> releaseLocation.getText().toString().contains("东城区")));
        EditText explain = release.findViewById(R.id.etExplain);
        assertEquals("直播遛狗", OnScreen.read(explain));
        OnScreen.type(explain, "遛狗回来了");
        // Tapping the location hides it before the title-right button saves the post.
        OnScreen.tap(releaseLocation);
        OnScreen.tap(release.findViewById(R.id.tvTitleRight));
        assertTrue(AppTestSupport.waitFor(release::isFinishing));
        // The new text lands on the same camera record the live session created.
        assertEquals("遛狗回来了", camera(cameraId).getString("explain"));
    }
}
