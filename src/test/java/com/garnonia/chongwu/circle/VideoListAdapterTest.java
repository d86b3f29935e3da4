/*
 * Exercises the buttons on feed cards by opening ChoicenessFragment with a photo, a video and a
 * live post by one author, as seen by a second user. The helpers find cards by camera id through
 * CircleTestSupport, read post models from the adapter's list and take the next started activity.
 * openFeed must run before any of them, because it sets the activity and list fields they use. The
 * test praises and unpraises a post and follows and unfollows the author. It also opens each post
 * kind's detail screen, the comments, the author's profile and the share panel.
 */
package com.garnonia.chongwu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.choiceness.ChoicenessFragment;
import com.garnonia.chongwu.circle.details.ImageDetailActivity;
import com.garnonia.chongwu.circle.details.LivePlayActivity;
import com.garnonia.chongwu.circle.details.VideoCommentActivity;
import com.garnonia.chongwu.circle.details.VideoDetailActivity;
import com.garnonia.chongwu.common.entity.VideoAndDiscuz;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The actions on a feed card, tapped in the hot feed. */
@RunWith(RobolectricTestRunner.class)
public class VideoListAdapterTest {
    private LocalApiServer server;
    /**
     * Set by openFeed and null until then.
     */
    private FragmentActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        CircleTestSupport.finish(server);
    }

    private VideoListAdapter cards() {
        return CircleTestSupport.cards(list);
    }

    /**
     * Returns the model of the card with the given camera id, or null when no card matches. These
     * are the objects the adapter updates when a card action succeeds.
     */
    private VideoInfo post(String cameraId) {
        for (VideoAndDiscuz card : cards().getVideoList()) {
            if (cameraId.equals(card.getCamera().getCamera_id())) {
                return card.getCamera();
            }
        }
        return null;
    }

    private void tap(String cameraId, int viewId) {
        OnScreen.tap(CircleTestSupport.card(list, cameraId).findViewById(viewId));
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Waits until the adapter holds the expected number of cards, so that later lookups by camera
     * id find every post.
     */
    private void openFeed(int posts) {
        ChoicenessFragment fragment = new ChoicenessFragment();
        activity = CircleTestSupport.show(fragment);
        list = fragment.getView().findViewById(R.id.lv_circle_attention);
        assertTrue(AppTestSupport.waitFor(() -> cards().getCount() == posts));
    }

    @Test
    public void cardActionsPraiseFollowOpenCommentAuthorAndShare() throws Exception {
        AppTestSupport.login(server, "13900000402", "卡片读者");
        String author = AppTestSupport.login(server, "13900000401", "卡片作者");
        String photo = AppTestSupport.release("4", "照片");
        String video = AppTestSupport.release("1", "视频");
        String live = AppTestSupport.beginLive("g1");
        // Logging in as the reader again makes the feed load for a viewer who does not yet follow
        // the author.
        AppTestSupport.login(server, "13900000402", "卡片读者");
        openFeed(3);

        tap(photo, R.id.btnVideoPraise);
        VideoInfo praised = post(photo);
        // In these models is_praise is 1 after praising. The second tap below brings it to 2 and
        // the count back to 0.
        assertTrue(AppTestSupport.waitFor(() -> praised.getIs_praise() == 1 && praised.getPraise_count() == 1));
        assertEquals("1", OnScreen.read((TextView) CircleTestSupport.card(list, photo).findViewById(R.id.tvVideoPraise)));
        tap(photo, R.id.btnVideoPraise);
        assertTrue(AppTestSupport.waitFor(() -> praised.getIs_praise() == 2 && praised.getPraise_count() == 0));

        assertEquals(View.VISIBLE, CircleTestSupport.card(list, video).findViewById(R.id.btnAddAttention).getVisibility());
        tap(video, R.id.btnAddAttention);
        // All posts share one author, so following from one card must mark the author followed on
        // every card.
        assertTrue(AppTestSupport.waitFor(() -> {
            for (VideoAndDiscuz card : cards().getVideoList()) {
                if (card.getCamera().getUser().getIs_follow() != 1) {
                    return false;
                }
            }
            return true;
        }));
        assertEquals("已关注", OnScreen.read((TextView) CircleTestSupport.card(list, photo).findViewById(R.id.btnAddAttention)));
        // Tapping follow on another card of the same author unfollows. The live card then reads
        // is_follow 2.
        tap(photo, R.id.btnAddAttention);
        assertTrue(AppTestSupport.waitFor(() -> post(live).getUser().getIs_follow() == 2));

        // Each pair is a post id and the detail activity its cover must open. Live, photo and
        // video each route to their own screen, with the id passed under CAMERAID.
        String[][] kinds = {{live, LivePlayActivity.class.getName()}, {photo, ImageDetailActivity.class.getName()},
                {video, VideoDetailActivity.class.getName()}};
        for (String[] kind : kinds) {
            tap(kind[0], R.id.ivVideoCover);
            Intent detail = next();
            assertEquals(kind[1], detail.getComponent().getClassName());
            assertEquals(kind[0], detail.getStringExtra("CAMERAID"));
        }

        tap(video, R.id.btnVideoComment);
        Intent comments = next();
        assertEquals(VideoCommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comment screen receives the whole VideoInfo as a serializable extra, not just the
        // id.
        assertEquals(video, ((VideoInfo) comments.getSerializableExtra("videoInfo")).getCamera_id());

        tap(video, R.id.ivAuthorIcon);
        Intent profile = next();
        assertEquals(PersonalInfoOtherActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(author, profile.getStringExtra("user_id"));

        tap(video, R.id.btnVideoShare);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        OnScreen.seen(share.findViewById(R.id.ivShareWechat));
    }
}
