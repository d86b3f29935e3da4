/*
 * Tests the video release path: recording() writes a video file, a cover and the RecordVideo that
 * ReleaseActivity takes in the recordVideo extra. The send tap saves a draft in RecordVideoDao
 * keyed by file name, starts UploadVideoService and opens the draft box. run() then builds the
 * service from that start intent and polls until the draft is gone, after which the feed's newest
 * post, the served video bytes and a local ACTION_SHARE broadcast are checked. The draft box stays
 * open through the upload and is destroyed at the end.
 */
package com.garnonia.chongwu.main.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.RecordVideo;
import com.garnonia.chongwu.component.dao.RecordVideoDao;
import com.garnonia.chongwu.component.service.UploadVideoService;
import com.garnonia.chongwu.main.ReleaseActivity;
import com.garnonia.chongwu.main.photograph.ReleasePhotoTest;
import com.garnonia.chongwu.me.SocialTestSupport;
import com.garnonia.chongwu.me.draftBox.DraftBoxActivity;

import localserver.LocalApiServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Releasing a recorded video (type 2): saved as a draft, uploaded by the service, released on the server. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseVideoTest {

    /** A recording as RecordActivity leaves it: the video file, its cover and a RecordVideo. */
    public static RecordVideo recording(String name, int size) throws Exception {
        // Both files go in the app's external files dir; the name also becomes the DAO key through
        // setFileName, so "clip1" gives the key "clip1.mp4".
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File video = new File(dir, name + ".mp4");
        byte[] bytes = new byte[size];
        // Byte i holds i cast to a byte, so the content cycles through 256 values and the
        // byte-for-byte compare after download catches reordering or truncation.
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) i;
        }
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(bytes);
        }
        File cover = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // The cover is a fixed eight-byte array.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 0, (byte) 0xFF, (byte) 0xD9});
        }
        RecordVideo v = new RecordVideo();
        v.setFileName(name + ".mp4");
        v.setFilePath(video.getAbsolutePath());
        v.setCoverPath(cover.getAbsolutePath());
        v.setDuration(3000);
        v.setAdd_time(System.currentTimeMillis());
        return v;
    }

    /** Runs the service for one start intent, as the system does, and waits until the queue is done. */
    public static UploadVideoService run(Intent intent, java.util.function.BooleanSupplier done) {
        // Builds the service with the intent and calls onCreate, then onStartCommand with flags 0
        // and start id 1, as one system start would; waitFor polls the given condition and the
        // assertion fails if it never holds.
        UploadVideoService service = Robolectric.buildService(UploadVideoService.class, intent).create().startCommand(0, 1).get();
        assertTrue(AppTestSupport.waitFor(done));
        return service;
    }

    @Test
    public void releaseVideoSavesDraftUploadsAndReleases() throws Exception {
        LocalApiServer server = AppTestSupport.startServer();
        String userId = AppTestSupport.login(server, "13900001301", "录像人");
        SocialTestSupport.pet("旺财");
        RecordVideo recorded = recording("clip1", 20000);
        // Read now because the service deletes the video file after uploading it.
        byte[] original = java.nio.file.Files.readAllBytes(new File(recorded.getFilePath()).toPath());
        List<Intent> shares = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // Collects every ACTION_SHARE local broadcast so their number can be checked after the
        // upload.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shares.add(intent);
            }
        }, new IntentFilter("ACTION_SHARE"));

        ReleaseActivity activity = Robolectric.buildActivity(ReleaseActivity.class,
                new Intent().putExtra("RELEASE_TYPE", 2).putExtra("recordVideo", recorded)).setup().get();
        RecyclerView pets = activity.findViewById(R.id.recyclerView);
        TextView location = activity.findViewById(R.id.tvLocation);
        // Waits for two list items, the owner plus the one pet, and for the location before
        // editing.
        assertTrue(AppTestSupport.waitFor(() -> pets.getAdapter().getItemCount() == 2 && location.getText().toString().contains("东城区")));
        OnScreen.type(activity.findViewById(R.id.etExplain), "第一次出门");
        OnScreen.tap(OnScreen.row(pets, 1));
        // Weibo is chosen as the share platform; the share broadcast later carries "SINA" for it.
        OnScreen.tap(activity.findViewById(R.id.ivWeibo));
        OnScreen.tap(activity.findViewById(R.id.tvTitleRight));

        // Saved as a draft, the upload service started, the drafts opened.
        RecordVideo draft = new RecordVideoDao(app).findByKey("clip1.mp4");
        assertEquals("第一次出门", draft.getExplain());
        assertTrue(draft.getAddressJson().contains("东城区"));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UploadVideoService.SERVICE_ACTION, start.getAction());
        // The start intent names both the action and this app's package.
        assertEquals(app.getPackageName(), start.getPackage());
        Intent drafts = shadowOf(activity).getNextStartedActivity();
        assertEquals(DraftBoxActivity.class.getName(), drafts.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Built from the intent the release page started, so the draft box is open while the
        // service works.
        ActivityController<DraftBoxActivity> draftBox = Robolectric.buildActivity(DraftBoxActivity.class, drafts).setup();

        // The service uploads the file and the cover, releases the post, removes the draft and the file.
        run(start, () -> new RecordVideoDao(app).findByKey("clip1.mp4") == null);
        assertFalse(new File(recorded.getFilePath()).exists());
        JSONObject post = ReleasePhotoTest.newestPost();
        assertEquals("第一次出门", post.getString("explain"));
        assertEquals("1", post.getString("type_id"));
        assertEquals("旺财", post.getJSONObject("photoalbum").getString("nickname"));
        assertTrue(post.getString("image").startsWith(server.mediaUrl()));
        String replay = post.getJSONObject("url").getString("url_replay");
        // The replay URL is the media URL, then the user id, an underscore and the file name.
        assertEquals(server.mediaUrl() + userId + "_clip1.mp4", replay);
        // Downloads the replay URL and compares it with the bytes read before the upload.
        try (InputStream in = new URL(replay).openStream()) {
            assertArrayEquals(original, in.readAllBytes());
        }
        // The chosen platform gets the released post to share.
        assertEquals(1, shares.size());
        assertEquals("SINA", shares.get(0).getStringExtra("plat"));
        assertTrue(shares.get(0).getStringExtra("url_share").startsWith("http://127.0.0.1:"));
        // The draft box that the release opened shares it there.
        assertTrue(AppTestSupport.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
        // After the draft box is destroyed, the draft is still absent.
        draftBox.destroy();
        assertNull(new RecordVideoDao(app).findByKey("clip1.mp4"));
    }
}
