/*
 * Drives the following feed against a fresh local API server for each test, which is stopped
 * again, with the share panels closed, after it. One test shows the fragment with no session,
 * checks that the login prompt is visible, waits for the first refresh to come to rest, then taps
 * the login button and checks which activity was started. The other logs in three accounts in turn
 * so that only the third follows the first. The feed must then list exactly the first account's
 * post, with both the prompt and the empty view gone.
 */
package com.garnonia.chongwu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.attention.AttentionFragment;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.me.loginAndRegister.LoginActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The following feed: posts of followed users only; logged out, the login prompt. */
@RunWith(RobolectricTestRunner.class)
public class AttentionFragmentTest {
    /**
     * Started anew in setUp, so users and posts made in one test never carry into the next.
     */
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        CircleTestSupport.finish(server);
    }

    @Test
    public void loggedOutShowsLoginPromptThatOpensLogin() {
        AttentionFragment fragment = new AttentionFragment();
        // The host activity is kept so the intent started by the login tap can be read from it.
        FragmentActivity activity = CircleTestSupport.show(fragment);
        View prompt = fragment.getView().findViewById(R.id.layoutNoLogin);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        // The first refresh, 100 ms after the list is built, has no user to load for, so it ends at once.
        PtrFrameLayout refresh = fragment.getView().findViewById(R.id.rotate_header_list_view_frame);
        // Moves the main looper's clock 150 ms, past the 100 ms delay, so the queued first refresh
        // has run before the wait below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // waitFor returns whether the condition came true in time, so assertTrue fails the test if
        // the header never closes.
        assertTrue(AppTestSupport.waitFor(() -> OnScreen.atRest(refresh)));
        OnScreen.tap(fragment.getView().findViewById(R.id.btnToLogin));
        // Only the started component's class is compared; the intent's extras are not checked.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsPostsOfFollowedUsersOnly() throws Exception {
        // The id that login returns is what follow takes below; each later login replaces the
        // session, so each release posts as the account logged in last.
        String followed = AppTestSupport.login(server, "13900000201", "被关注者");
        AppTestSupport.release("4", "关注的人发的");
        AppTestSupport.login(server, "13900000202", "路人");
        AppTestSupport.release("4", "路人发的");
        AppTestSupport.login(server, "13900000203", "粉丝");
        // A one-element array because the anonymous callback can only capture effectively final
        // locals; onOK flips it.
        boolean[] done = new boolean[1];
        SocialController.getInstance().follow(followed, new RespondCallback() {
            @Override
            public void onOK(RespondInitial r) {
                done[0] = true;
            }

            @Override
            public void onFail(RespondInitial r) {
            }
        });
        assertTrue(AppTestSupport.waitFor(() -> done[0]));

        // The fragment is built only after the follow is confirmed, so its first load already sees
        // it.
        AttentionFragment fragment = new AttentionFragment();
        CircleTestSupport.show(fragment);
        ListView list = fragment.getView().findViewById(R.id.lv_circle_attention);
        // One card, not two: the passer-by's post must not appear.
        assertTrue(AppTestSupport.waitFor(() -> CircleTestSupport.cards(list).getCount() == 1));
        assertEquals("关注的人发的", CircleTestSupport.cards(list).getVideoList().get(0).getCamera().getExplain());
        // Gone because a user is logged in, and the empty view below is gone because the list has
        // a card.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.layoutNoLogin).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.emptyView).getVisibility());
    }
}
