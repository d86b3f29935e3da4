/*
 * Exercises the draft box on drafts saved straight into the local database: newest-first listing,
 * live refresh when a row changes, the release and stop button, the confirm-before-delete flow,
 * and full-screen playback. draft writes rows directly through the DAO, so the screen reads them
 * exactly as it would read recorded videos. The assertions lean on the order set by add time, so
 * row positions are fixed: row 0 is d3, row 1 is d2 and row 2 is d1.
 */
package com.garnonia.chongwu.me.draftBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.RecordVideo;
import com.garnonia.chongwu.component.dao.RecordVideoDao;
import com.garnonia.chongwu.component.service.UploadVideoService;
import com.garnonia.chongwu.main.FullScreenActivity;
import com.garnonia.chongwu.main.ReleaseActivity;
import com.garnonia.chongwu.main.record.ReleaseVideoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The drafts: list, refresh on a database change, release, stop, delete after confirming, play full screen. */
@RunWith(RobolectricTestRunner.class)
public class DraftBoxActivityTest {

    /**
     * State 1 (uploading) gets progress 40 and any other state gets 0; time is the add time that
     * decides the listing order.
     */
    static RecordVideo draft(String name, String explain, int state, long time) throws Exception {
        RecordVideo v = ReleaseVideoTest.recording(name, 100);
        v.setExplain(explain);
        v.setUploadState(state);
        v.setUploadProgress(state == 1 ? 40 : 0);
        v.setAdd_time(time);
        new RecordVideoDao(RuntimeEnvironment.getApplication()).save(v);
        return v;
    }

    @Test
    public void listReleaseStopDeleteAndPlayDrafts() throws Exception {
        AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Add times 1000 and 2000 make the untitled draft the newer of the two.
        RecordVideo titled = draft("d1", "写好了", 0, 1000);
        RecordVideo untitled = draft("d2", null, 0, 2000);
        DraftBoxActivity activity = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridView);
        assertTrue(AppTestSupport.waitFor(() -> grid.getAdapter().getCount() == 2));
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
        // Newest first.
        assertEquals("d2.mp4", ((RecordVideo) grid.getAdapter().getItem(0)).getFileName());

        // A draft the service is uploading shows up through the database change, with its progress and a stop button.
        RecordVideo uploading = draft("d3", "上传中", 1, 3000);
        assertTrue(AppTestSupport.waitFor(() -> grid.getAdapter().getCount() == 3));
        // Row 0 is d3, since its add time of 3000 is the newest.
        View upCell = OnScreen.row(grid, 0);
        assertEquals("停止", OnScreen.read((Button) upCell.findViewById(R.id.btnRelease)));
        assertEquals(40, ((ProgressBar) upCell.findViewById(R.id.progress)).getProgress());
        OnScreen.tap(upCell.findViewById(R.id.btnRelease));
        // Stopping sends a start-service intent with the cancel flag set, rather than stopping the
        // service.
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(UploadVideoService.SERVICE_ACTION, stop.getAction());
        assertTrue(stop.getBooleanExtra("cancel_upload", false));
        assertEquals("d3.mp4", ((RecordVideo) stop.getSerializableExtra("recordVideo")).getFileName());
        // It can't be deleted while uploading.
        grid.getOnItemLongClickListener().onItemLongClick(grid, upCell, 0, 0);
        assertEquals("上传过程中不可删除", ShadowToast.getTextOfLatestToast());

        // Release: without a text the release page opens first; with one the service starts at once.
        View untitledCell = OnScreen.row(grid, 1);
        assertEquals("发布", OnScreen.read((Button) untitledCell.findViewById(R.id.btnRelease)));
        OnScreen.tap(untitledCell.findViewById(R.id.btnRelease));
        Intent release = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), release.getComponent().getClassName());
        assertEquals(4, release.getIntExtra("RELEASE_TYPE", 0));
        assertEquals("d2.mp4", ((RecordVideo) release.getSerializableExtra("recordVideo")).getFileName());
        // Row 2 is d1, which has a text, so tapping it starts the upload service without opening
        // the release page.
        OnScreen.tap(OnScreen.row(grid, 2).findViewById(R.id.btnRelease));
        Intent upload = shadowOf(app).getNextStartedService();
        assertFalse(upload.getBooleanExtra("cancel_upload", false));
        assertEquals("写好了", ((RecordVideo) upload.getSerializableExtra("recordVideo")).getExplain());

        // Play one full screen; a tap closes it.
        OnScreen.tapItem(grid, 2);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(titled.getFilePath(), play.getStringExtra("filePath"));
        // The player is built from the very intent the grid sent, so it opens the same file path.
        FullScreenActivity full = Robolectric.buildActivity(FullScreenActivity.class, play).setup().get();
        // The tap goes to the player's parent view, and that tap finishes the activity.
        OnScreen.tap((View) full.findViewById(R.id.videPlayer).getParent());
        assertTrue(full.isFinishing());

        // Delete one after the confirm dialog: the draft and its file go, the list follows.
        OnScreen.longPress(grid, 2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        OnScreen.tap(confirm.findViewById(R.id.btnOK));
        assertTrue(AppTestSupport.waitFor(() -> grid.getAdapter().getCount() == 2));
        assertNull(new RecordVideoDao(app).findByKey("d1.mp4"));
        // Only the deleted draft's file is removed; the other two files stay on disk.
        assertFalse(new File(titled.getFilePath()).exists());
        assertTrue(new File(untitled.getFilePath()).exists());
        assertTrue(new File(uploading.getFilePath()).exists());
    }
}
