/*
 * Walks a viewer through ImageDetailActivity for a photo post that has one comment by its author.
 * After the post and comment load, the test pulls to refresh to pick up a new comment, replies to
 * the author, and posts and deletes a comment of its own. It then follows and unfollows, praises,
 * opens the photo, share and report dialogs, and leaves by the back button. State is read through
 * the activity's commentAdapter, swipeRefreshLayout and videoInfo fields. After the activity is
 * destroyed, ActivityStack's private list is checked by reflection.
 */
package com.garnonia.chongwu.circle.details;

import static com.garnonia.chongwu.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.util.ActivityStack;
import com.garnonia.chongwu.common.util.SharedPrefsManager;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

    /**
     * Reads the comment at adapter position i. The waits below expect the newest comment at
     * position 0.
     */
    private static Discuz row(ImageDetailActivity a, int i) {
        return (Discuz) a.commentAdapter.getItem(i);
    }

    @After
    public void closeDialogs() {
        AppTestSupport.closeSharePanels();
    }

    @Test
    public void showsThePhotoPostAndActsOnItsCommentsAuthorAndPhoto() throws Exception {
        LocalApiServer server = AppTestSupport.startServer();
        String authorId = AppTestSupport.login(server, "13900073001", "图片作者");
        String cameraId = AppTestSupport.release("4", "晒猫照");
        DetailsTestSupport.comment(authorId, cameraId, "作者留言");
        // Logging in as a second user makes the screen open for a viewer, not for the author.
        String viewerId = AppTestSupport.login(server, "13900073002", "图片观众");

        ActivityController<ImageDetailActivity> controller = Robolectric.buildActivity(ImageDetailActivity.class,
                new Intent().putExtra("CAMERAID", cameraId)).setup().visible();
        ImageDetailActivity activity = controller.get();
        TextView author = activity.findViewById(R.id.tvAuthorName);
        assertTrue(waitFor(() -> OnScreen.shows(author, "图片作者") && activity.commentAdapter.getCount() == 1));
        // The title is expected with a trailing space after the post text.
        assertEquals("晒猫照 ", OnScreen.read(activity.findViewById(R.id.tvVideoName)));

        // A comment made meanwhile shows after a pull down.
        DetailsTestSupport.comment(viewerId, cameraId, "路过");
        // The comment was added directly on the server, so only the refresh can bring the count to
        // two.
        AppTestSupport.pullToRefresh(activity.swipeRefreshLayout);
        assertTrue(waitFor(() -> activity.commentAdapter.getCount() == 2));

        // Reply to the author, then a comment of one's own, then delete it.
        ListView list = activity.findViewById(R.id.lvComment);
        // With the newest comment first and no header rows, position 1 is the author's comment.
        // Tapping it starts a reply, and the pid nickname check confirms the reply.
        OnScreen.tapItem(list, 1);
        EditText input = activity.findViewById(R.id.etComment);
        OnScreen.type(input, "真可爱");
        OnScreen.tap(activity.findViewById(R.id.btnSenComment));
        assertTrue(waitFor(() -> activity.commentAdapter.getCount() == 3 && "图片作者".equals(row(activity, 0).getPid_nickname())));
        // The comment button sets the input back to a plain comment on the post rather than a
        // reply.
        OnScreen.tap(activity.findViewById(R.id.btnVideoComment));
        OnScreen.type(input, "再来一张");
        OnScreen.tap(activity.findViewById(R.id.btnSenComment));
        assertTrue(waitFor(() -> activity.commentAdapter.getCount() == 4));
        // Position 0 now holds the viewer's newest comment, and confirming the dialog deletes it.
        OnScreen.tapItem(list, 0);
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        // The delete is confirmed by the count and by the top row no longer holding the deleted
        // text.
        assertTrue(waitFor(() -> activity.commentAdapter.getCount() == 3 && !"再来一张".equals(row(activity, 0).getContent())));

        // Follow and unfollow the author.
        TextView follow = activity.findViewById(R.id.btnAddAttention);
        // The unfollowed label is kept so the test can check that following changes it and
        // unfollowing restores it.
        String unfollowed = OnScreen.read(follow);
        OnScreen.tap(follow);
        assertTrue(waitFor(() -> activity.videoInfo.getUser().getIs_follow() == 1));
        assertFalse(unfollowed.equals(OnScreen.read(follow)));
        // The server's detail call agrees, which shows the follow was sent and not only drawn.
        assertEquals(1, DetailsTestSupport.detail(cameraId).getUser().getIs_follow());
        OnScreen.tap(follow);
        assertTrue(waitFor(() -> activity.videoInfo.getUser().getIs_follow() == 2));
        assertEquals(unfollowed, OnScreen.read(follow));

        OnScreen.tap(activity.findViewById(R.id.btnVideoPraise));
        assertTrue(waitFor(() -> activity.findViewById(R.id.ivVideoPraise).isSelected()));
        assertEquals("1", OnScreen.read(activity.findViewById(R.id.tvVideoPraise)));

        OnScreen.tap(activity.findViewById(R.id.ivVideoCover));
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo.isShowing());
        OnScreen.seen(photo.findViewById(R.id.photo_view));
        photo.dismiss();

        OnScreen.tap(activity.findViewById(R.id.btnVideoShare));
        OnScreen.seen(ShadowDialog.getLatestDialog().findViewById(R.id.ivShareQQ));
        ShadowDialog.getLatestDialog().dismiss();

        OnScreen.tap(activity.findViewById(R.id.btnVideoReportFull));
        Dialog report = ShadowDialog.getLatestDialog();
        OnScreen.type((EditText) report.findViewById(R.id.etContent), "盗图");
        OnScreen.tap(report.findViewById(R.id.btnOK));
        assertTrue(waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        // The stored user id is still the viewer's after the report.
        assertEquals(viewerId, SharedPrefsManager.getInstance().getString("user_id"));

        // Left by the title's back button, the page is gone from ActivityStack.
        OnScreen.tap(activity.findViewById(R.id.btnTitleBack));
        assertTrue(activity.isFinishing());
        // Robolectric does not destroy a finished activity by itself, so the lifecycle is driven
        // to destroy before the stack is checked.
        controller.pause().stop().destroy();
        // The stack list is a private field, so it is read by reflection.
        List<?> stack = ReflectionHelpers.getField(ActivityStack.getInstance(), "activityStack");
        assertFalse(stack.contains(activity));
    }
}
