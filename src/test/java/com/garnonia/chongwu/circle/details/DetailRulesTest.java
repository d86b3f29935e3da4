/*
 * Checks the rules the post screens enforce. In the first test a video is posted and the stored
 * preferences are cleared, so the viewer is a guest. The detail still loads, but like, collect and
 * the avatar only bring up a dialog, start nothing and leave the praise count at zero. A post id
 * the server lacks shows a failure toast when swiped and opens nothing. The second test seeds
 * three comments and checks that dragging past the end reports there are no more, and that
 * cancelling a delete keeps the comment. Share panels left open are closed after each test.
 */
package com.garnonia.chongwu.circle.details;

import static com.garnonia.chongwu.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.SharedPrefsManager;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the post screens rest on: login before acting, a post that failed to load, the end of the comments. */
@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {

    @After
    public void closeDialogs() {
        AppTestSupport.closeSharePanels();
    }

    @Test
    public void aGuestSeesThePostButActsOnlyAfterLoginAndAMissingPostOpensNoComments() throws Exception {
        LocalApiServer server = AppTestSupport.startServer();
        AppTestSupport.login(server, "13900076001", "规则作者");
        String cameraId = AppTestSupport.release("1", "游客可看");
        // Clearing the preferences drops the login, so the screen opens as a guest while the post
        // stays on the server.
        SharedPrefsManager.getInstance().clearPrefs();

        VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("CAMERAID", cameraId)).setup().get();
        // Activities started during setup are discarded, so the later null check covers only the
        // taps.
        shadowOf(video).clearNextStartedActivities();
        View player = video.findViewById(R.id.videPlayer);
        assertTrue(waitFor(() -> OnScreen.shows((TextView) player.findViewById(R.id.tvName), "规则作者")));
        OnScreen.tap(player.findViewById(R.id.ivLike));
        OnScreen.tap(player.findViewById(R.id.ivCollection));
        OnScreen.tap(player.findViewById(R.id.imgAvater));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(video).getNextStartedActivity());
        // The server still reports zero praises, so the guest's like tap sent nothing.
        assertEquals(0, DetailsTestSupport.detail(cameraId).getPraise_count());

        // A post that does not load: a swipe up says so and opens nothing; back closes the page.
        ShadowToast.reset();
        VideoDetailActivity missing = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("CAMERAID", "999999")).setup().get();
        // Waiting for the toast ensures the failed load has been handled before the swipe is
        // tried.
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        View root = missing.findViewById(R.id.viewRoot);
        AppTestSupport.drag(root, 1200, 600);
        assertEquals("获取视频信息失败!", ShadowToast.getTextOfLatestToast());
        // Nothing is started, since there is no loaded post to continue from.
        assertNull(shadowOf(missing).getNextStartedActivity());
        missing.onBackPressed();
        assertTrue(missing.isFinishing());
    }

    @Test
    public void theCommentsEndAtTheLastPageAndACancelledDeleteKeepsTheComment() throws Exception {
        LocalApiServer server = AppTestSupport.startServer();
        String authorId = AppTestSupport.login(server, "13900076011", "页尾作者");
        String cameraId = AppTestSupport.release("1", "三条评论");
        for (int i = 1; i <= 3; i++) {
            DetailsTestSupport.comment(authorId, cameraId, "评论" + i);
        }
        VideoCommentActivity activity = Robolectric.buildActivity(VideoCommentActivity.class,
                new Intent().putExtra("videoInfo", DetailsTestSupport.detail(cameraId))).setup().visible().get();
        ListView list = activity.findViewById(R.id.lvComment);
        assertTrue(waitFor(() -> activity.commentAdapter.getCount() == 3));
        // Dragging the list asks for the next page. With only three comments there is none, so a
        // toast says so and the count stays at three.
        AppTestSupport.drag(list, 300, 10);
        assertTrue(waitFor(() -> "已无更多".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, activity.commentAdapter.getCount());

        // Position getHeaderViewsCount is the first comment below any header rows. The logged-in
        // author wrote it, so a delete confirmation appears.
        OnScreen.tapItem(list, list.getHeaderViewsCount());
        Dialog confirm = ShadowDialog.getLatestDialog();
        OnScreen.tap(confirm.findViewById(R.id.btnCancel));
        assertFalse(confirm.isShowing());
        // After the cancel, the server's comment count and the adapter both remain at three.
        assertEquals(3, DetailsTestSupport.detail(cameraId).getDiscuz_count());
        assertEquals(3, activity.commentAdapter.getCount());
    }
}
