/*
 * Drives the video comment page end to end against a local API server. It seeds one post with one
 * comment by its author and ten by a viewer, then opens the page with the post's detail as
 * "videoInfo". One test then pages, replies with an emoji, posts, deletes, praises and closes the
 * page by pulling down. All steps share one activity, list and input field, and each assertion
 * relies on the rows the previous step left, so their order matters. row reads adapter rows, and
 * scrollToTop brings the list header with the post's buttons back before they are tapped.
 */
package com.garnonia.chongwu.circle.details;

import static com.garnonia.chongwu.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.me.SocialTestSupport;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoCommentActivityTest {

    /**
     * The index counts adapter rows only; a list position for the same row needs
     * getHeaderViewsCount added, as the tapItem calls below do.
     */
    private static Discuz row(VideoCommentActivity a, int i) {
        return (Discuz) a.commentAdapter.getItem(i);
    }

    /** A person scrolls the list back up to its header, where the post's buttons are. */
    private static void scrollToTop(ListView list) {
        list.smoothScrollToPosition(0);
        // The scroll is animated, so the test polls until the header row is first; the buttons it
        // holds are tapped only after that.
        assertTrue(waitFor(() -> list.getFirstVisiblePosition() == 0));
    }

    @After
    public void closeDialogs() {
        // Runs after each test, so no share panel left open becomes the next test's latest dialog.
        AppTestSupport.closeSharePanels();
    }

    @Test
    public void pagesPostsRepliesDeletesPraisesAndClosesOnPullDown() throws Exception {
        LocalApiServer server = AppTestSupport.startServer();
        String authorId = AppTestSupport.login(server, "13900072001", "评论作者");
        String cameraId = AppTestSupport.release("1", "猫咪午睡");
        DetailsTestSupport.comment(authorId, cameraId, "作者留言");
        // The viewer logs in last, so the page opens as the viewer: the author's row gets a reply
        // hint, and the viewer's own row can be deleted.
        String viewerId = AppTestSupport.login(server, "13900072002", "评论观众");
        // Eleven comments in all: ten on the first page (checked below) and the author's, the
        // oldest, alone on page 2.
        for (int i = 1; i <= 10; i++) {
            DetailsTestSupport.comment(viewerId, cameraId, "第" + i + "条");
        }

        VideoCommentActivity activity = Robolectric.buildActivity(VideoCommentActivity.class,
                new Intent().putExtra("videoInfo", DetailsTestSupport.detail(cameraId))).setup().visible().get();
        ListView list = activity.findViewById(R.id.lvComment);
        assertTrue(waitFor(() -> activity.commentAdapter.getCount() == 10));
        // A second stop at the end while page 2 loads asks for it no second time.
        SocialTestSupport.scrollToEndTwice(list, server);
        // 10 from page 1 plus 1 from page 2 gives 11, and index 10 is then the author's comment.
        assertEquals(11, activity.commentAdapter.getCount());
        assertEquals("作者留言", row(activity, 10).getContent());

        // Reply to the author with an emoji from the panel.
        OnScreen.tapItem(list, 10 + list.getHeaderViewsCount());
        EditText input = activity.findViewById(R.id.etComment);
        assertEquals("回复:评论作者", OnScreen.seen(input).getHint().toString());
        OnScreen.tap(activity.findViewById(R.id.btnSmile));
        View panel = activity.findViewById(R.id.layoutContainerEmoji);
        assertTrue(waitFor(() -> panel.getVisibility() == View.VISIBLE));
        GridView grid = panel.findViewById(R.id.emoticons_grid);
        OnScreen.tapItem(grid, 0);
        // The emoji tap puts exactly one ImageSpan into the input.
        assertEquals(1, ((Spanned) input.getText()).getSpans(0, input.length(), ImageSpan.class).length);
        OnScreen.seen(input).append("好看");
        OnScreen.tap(activity.findViewById(R.id.btnSenComment));
        // Sending reloads the first page: the count drops from 11 back to 10, and the new reply
        // sits at row 0 naming the author it answers.
        assertTrue(waitFor(() -> activity.commentAdapter.getCount() == 10 && "评论作者".equals(row(activity, 0).getPid_nickname())));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // A plain comment from the header's comment button, scrolled back into view.
        scrollToTop(list);
        // The header's button makes the next comment a plain one rather than another reply.
        OnScreen.tap(activity.findViewById(R.id.btnVideoComment));
        OnScreen.type(input, "新评论");
        OnScreen.tap(activity.findViewById(R.id.btnSenComment));
        assertTrue(waitFor(() -> "新评论".equals(row(activity, 0).getContent())));

        // Delete one's own comment after the confirm dialog.
        OnScreen.tapItem(list, list.getHeaderViewsCount());
        Dialog confirm = ShadowDialog.getLatestDialog();
        OnScreen.tap(confirm.findViewById(R.id.btnOK));
        assertTrue(waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && !"新评论".equals(row(activity, 0).getContent())));

        scrollToTop(list);
        // The praise must reach the server as well: the reloaded detail counts 1.
        OnScreen.tap(activity.findViewById(R.id.btnVideoPraise));
        assertTrue(waitFor(() -> activity.findViewById(R.id.ivVideoPraise).isSelected()));
        assertEquals(1, DetailsTestSupport.detail(cameraId).getPraise_count());

        // Pulling the list down closes the page.
        AppTestSupport.drag(list, 10, 300);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        AppTestSupport.drag(activity.findViewById(R.id.rotate_header_web_view_frame), 20, 300);
        assertTrue(waitFor(activity::isFinishing));
    }
}
