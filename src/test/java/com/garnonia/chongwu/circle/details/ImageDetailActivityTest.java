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
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.util.SharedPrefsManager;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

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
        String viewerId = AppTestSupport.login(server, "13900073002", "图片观众");

        ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class,
                new Intent().putExtra("CAMERAID", cameraId)).setup().visible().get();
        TextView author = activity.findViewById(R.id.tvAuthorName);
        assertTrue(waitFor(() -> "图片作者".contentEquals(author.getText()) && activity.commentAdapter.getCount() == 1));
        assertEquals("晒猫照 ", ((TextView) activity.findViewById(R.id.tvVideoName)).getText().toString());

        // A comment made meanwhile shows after a pull down.
        DetailsTestSupport.comment(viewerId, cameraId, "路过");
        AppTestSupport.pullToRefresh(activity.swipeRefreshLayout);
        assertTrue(waitFor(() -> activity.commentAdapter.getCount() == 2));

        // Reply to the author, then a comment of one's own, then delete it.
        ListView list = activity.findViewById(R.id.lvComment);
        list.performItemClick(null, 1, 0);
        EditText input = activity.findViewById(R.id.etComment);
        input.setText("真可爱");
        activity.findViewById(R.id.btnSenComment).performClick();
        assertTrue(waitFor(() -> activity.commentAdapter.getCount() == 3 && "图片作者".equals(row(activity, 0).getPid_nickname())));
        activity.findViewById(R.id.btnVideoComment).performClick();
        input.setText("再来一张");
        activity.findViewById(R.id.btnSenComment).performClick();
        assertTrue(waitFor(() -> activity.commentAdapter.getCount() == 4));
        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        assertTrue(waitFor(() -> activity.commentAdapter.getCount() == 3 && !"再来一张".equals(row(activity, 0).getContent())));

        // Follow and unfollow the author.
        TextView follow = activity.findViewById(R.id.btnAddAttention);
        String unfollowed = follow.getText().toString();
        follow.performClick();
        assertTrue(waitFor(() -> activity.videoInfo.getUser().getIs_follow() == 1));
        assertFalse(unfollowed.equals(follow.getText().toString()));
        assertEquals(1, DetailsTestSupport.detail(cameraId).getUser().getIs_follow());
        follow.performClick();
        assertTrue(waitFor(() -> activity.videoInfo.getUser().getIs_follow() == 2));
        assertEquals(unfollowed, follow.getText().toString());

        activity.findViewById(R.id.btnVideoPraise).performClick();
        assertTrue(waitFor(() -> activity.findViewById(R.id.ivVideoPraise).isSelected()));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvVideoPraise)).getText().toString());

        activity.findViewById(R.id.ivVideoCover).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo.isShowing() && photo.findViewById(R.id.parent_view) != null);
        photo.dismiss();

        activity.findViewById(R.id.btnVideoShare).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ivShareQQ) != null);
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.btnVideoReportFull).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.etContent)).setText("盗图");
        report.findViewById(R.id.btnOK).performClick();
        assertTrue(waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(viewerId, SharedPrefsManager.getInstance().getString("user_id"));
    }
}
