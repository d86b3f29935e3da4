/*
 * Tests the screen that lists one's own posts, built with Robolectric against a local API server
 * that is started and stopped for each test. Eleven posts are released through the API; the first
 * load shows 10, and a scroll helper pages the eleventh in. The newest post at the top is then
 * opened and deleted after a confirmation, and both the grid and the server's own count must drop
 * to 10.
 */
package com.garnonia.chongwu.me.myLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.details.VideoDetailActivity;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.me.SocialTestSupport;

import localserver.LocalApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** One's own posts: paging by a real scroll, opening one, deleting one after the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class MyLogActivityTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ownPostsPageOnScrollOpenAndOneIsDeletedAfterConfirming() throws Exception {
        String me = AppTestSupport.login(server, "13900007000", "乐乐");
        List<String> posts = new ArrayList<>();
        // Eleven posts are one more than the first load shows, so page 2 holds exactly one.
        for (int i = 0; i < 11; i++) {
            posts.add(AppTestSupport.release("1", "视频" + i));
        }

        MyLogActivity activity = Robolectric.buildActivity(MyLogActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridView);
        assertTrue(AppTestSupport.waitFor(() -> grid.getCount() == 10));
        // A second stop at the end while page 2 loads asks for it no second time.
        SocialTestSupport.scrollToEndTwice(grid, server);
        assertEquals(11, grid.getCount());

        // After paging, the grid may be scrolled down, so it returns to the top before reading its
        // first child.
        grid.setSelection(0);
        // The wait's result is not asserted; the asserts that follow fail if the grid did not
        // settle.
        AppTestSupport.waitFor(() -> grid.getFirstVisiblePosition() == 0 && grid.getChildCount() > 0);
        // The first cell shows this label on its ivLive view.
        assertEquals("回放", OnScreen.read(grid.getChildAt(0).findViewById(R.id.ivLive)));
        OnScreen.tap(grid.getChildAt(0).findViewById(R.id.ivVideoCover));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Posts are listed newest first, so the cell at position 0 is the last released,
        // posts.get(10).
        assertEquals(posts.get(10), opened.getStringExtra("CAMERAID"));

        // A long press opens the menu, button2 asks to delete, and the confirmation names the post
        // by its text.
        OnScreen.seen(grid.getChildAt(0).findViewById(R.id.ivVideoCover)).performLongClick();
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button2));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否删除日志：视频10", OnScreen.read(confirm.findViewById(R.id.tvContent)));
        OnScreen.tap(confirm.findViewById(R.id.btnOK));
        // The grid drops to 10 once the deletion's reload arrives.
        assertTrue(AppTestSupport.waitFor(() -> grid.getCount() == 10));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        RPClassCamera q = new RPClassCamera();
        q.setUser_id(me);
        q.setTargetuser_id(me);
        // The server's rowcount confirms that the post was removed there too, not only on screen.
        assertEquals(10, new JSONObject(AppTestSupport.call("camera_getMycameraForList", q).getTag()).getInt("rowcount"));
    }
}
