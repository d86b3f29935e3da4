/*
 * Checks the rules behind the feed cards and the following feed, each test on its own local API
 * server. hotFeed shows the hot feed in a fresh activity and waits until it holds the given number
 * of cards. settle pumps the main looper in real time so that answers from the server can arrive.
 * The praise test runs logged out, then with a double tap, then as a second reader. The follow
 * test checks the follow button on the author's own card, on a card seen by another user, and in
 * the following feed. The last test logs in while the following feed is shown and expects its
 * empty view after a pull.
 */
package com.garnonia.chongwu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.attention.AttentionFragment;
import com.garnonia.chongwu.circle.choiceness.ChoicenessFragment;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.util.SharedPrefsManager;

import java.time.Duration;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules the feed cards and the following feed rest on. */
@RunWith(RobolectricTestRunner.class)
public class CircleRulesTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        CircleTestSupport.finish(server);
    }

    /**
     * Each call builds a new fragment and activity, so the cards reflect the session at that
     * moment; a wrong count fails the test at once.
     */
    private static ListView hotFeed(int posts) {
        ChoicenessFragment fragment = new ChoicenessFragment();
        CircleTestSupport.show(fragment);
        ListView list = fragment.getView().findViewById(R.id.lv_circle_attention);
        assertTrue(AppTestSupport.waitFor(() -> CircleTestSupport.cards(list).getCount() == posts));
        return list;
    }

    /** Lets late answers arrive (half a second of real time). */
    private static void settle() throws InterruptedException {
        // 50 rounds of 10 ms: each sleeps real time so the server can answer, then runs the main
        // looper's tasks due within 10 ms of its clock.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void praiseNeedsLoginShowsServerCountAndIgnoresTapWhileSending() throws Exception {
        // Two readers, then the author, who is logged in last so that the release posts as the
        // author.
        AppTestSupport.login(server, "13900000701", "读者甲");
        AppTestSupport.login(server, "13900000702", "读者乙");
        AppTestSupport.login(server, "13900000703", "被赞作者");
        String photo = AppTestSupport.release("4", "求赞");

        // Clearing the prefs leaves no logged-in user for the first feed.
        SharedPrefsManager.getInstance().clearPrefs();
        ListView list = hotFeed(1);
        OnScreen.tap(CircleTestSupport.card(list, photo).findViewById(R.id.btnVideoPraise));
        // Logged out, the tap opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        // After half a second for any answer, the card's is_praise must still read 2.
        assertEquals(2, CircleTestSupport.cards(list).getVideoList().get(0).getCamera().getIs_praise());

        AppTestSupport.login(server, "13900000701", "读者甲");
        // A fresh feed for the first reader, built after the new login.
        list = hotFeed(1);
        // A double tap: both taps land before the answer to the first one.
        View praise = OnScreen.seen(CircleTestSupport.card(list, photo).findViewById(R.id.btnVideoPraise));
        // The two clicks run with no looper step between them, so no answer can arrive in between.
        praise.performClick();
        praise.performClick();
        VideoInfo first = CircleTestSupport.cards(list).getVideoList().get(0).getCamera();
        // The count reaches 1, not 2, because the second tap was ignored while the first was
        // sending.
        assertTrue(AppTestSupport.waitFor(() -> first.getPraise_count() == 1));
        // settle catches a late answer to a second request, if any; is_praise must end at 1.
        settle();
        assertEquals(1, first.getIs_praise());

        AppTestSupport.login(server, "13900000702", "读者乙");
        ListView other = hotFeed(1);
        View card = CircleTestSupport.card(other, photo);
        // The second reader's fresh feed shows the server's count of 1, from the first reader's
        // praise.
        assertEquals("1", OnScreen.read((TextView) card.findViewById(R.id.tvVideoPraise)));
        OnScreen.tap(card.findViewById(R.id.btnVideoPraise));
        VideoInfo second = CircleTestSupport.cards(other).getVideoList().get(0).getCamera();
        // This reader's praise takes the count to 2 and marks the card as praised.
        assertTrue(AppTestSupport.waitFor(() -> second.getIs_praise() == 1 && second.getPraise_count() == 2));
    }

    @Test
    public void followButtonHiddenOnOwnPostsAndInFollowingFeed() throws Exception {
        AppTestSupport.login(server, "13900000802", "作者");
        // release returns the post's camera id, which card uses to find the post's row.
        String own = AppTestSupport.release("4", "自己发的");
        ListView list = hotFeed(1);
        // On the author's own card the follow button is gone.
        assertEquals(View.GONE, CircleTestSupport.card(list, own).findViewById(R.id.btnAddAttention).getVisibility());

        AppTestSupport.login(server, "13900000803", "粉丝");
        list = hotFeed(1);
        TextView follow = CircleTestSupport.card(list, own).findViewById(R.id.btnAddAttention);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals("+关注", OnScreen.read(follow));
        OnScreen.tap(follow);
        // An effectively final copy for the lambda, since list is reassigned above.
        ListView feed = list;
        // The card is looked up again on each poll, so the text comes from the row currently
        // shown.
        assertTrue(AppTestSupport.waitFor(() -> "已关注".equals(
                ((TextView) CircleTestSupport.card(feed, own).findViewById(R.id.btnAddAttention)).getText().toString())));

        AttentionFragment following = new AttentionFragment();
        CircleTestSupport.show(following);
        ListView followed = following.getView().findViewById(R.id.lv_circle_attention);
        assertTrue(AppTestSupport.waitFor(() -> CircleTestSupport.cards(followed).getCount() == 1));
        // In the following feed the button is gone too, though the viewer is not the author.
        assertEquals(View.GONE, CircleTestSupport.card(followed, own).findViewById(R.id.btnAddAttention).getVisibility());
    }

    @Test
    public void followingFeedPicksUpLoginAndShowsEmptyView() throws Exception {
        AttentionFragment fragment = new AttentionFragment();
        CircleTestSupport.show(fragment);
        View prompt = fragment.getView().findViewById(R.id.layoutNoLogin);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        AppTestSupport.login(server, "13900000901", "新用户");
        // Back on the tab, as a tap on its title brings it: the circle tab first ends the feeds'
        // refreshes (the first one, started logged out, loads nothing and never ends by itself).
        fragment.stopRefresh();
        // The prompt is checked right after this call with no wait, so the call itself must hide
        // it.
        fragment.setUserVisibleHint(true);
        assertEquals(View.GONE, prompt.getVisibility());
        ListView list = fragment.getView().findViewById(R.id.lv_circle_attention);
        // The pull-to-refresh header must be closed before the drag below.
        assertTrue(AppTestSupport.waitFor(() -> CircleTestSupport.refreshDone(list)));
        AppTestSupport.drag(fragment.getView().findViewById(R.id.rotate_header_list_view_frame), 50, 800);
        View empty = fragment.getView().findViewById(R.id.emptyView);
        // The new user follows no one, so the reload ends in the empty view.
        assertTrue(AppTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        // Visible is not enough: seen also requires the view to be shown with an area inside the
        // window.
        OnScreen.seen(empty);
    }
}
