/*
 * Tests the blacklist screen against a fresh local server per test: listing blocked users,
 * removing one after the confirm dialog, paging without a duplicate request, and a removal that
 * gets no answer. block creates the data through the same API call the app uses, before the
 * activity is built, so the screen's first load already sees every blocked user.
 */
package com.garnonia.chongwu.me.blacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.me.SocialTestSupport;

import localserver.LocalApiServer;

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

/** The blacklist: the users one blocked; one is removed after the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistActivityTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Blocks target on behalf of me, with a remark, so the screen loads real rows from the server
     * rather than stubbed ones.
     */
    private static void block(String me, String target) {
        ActionParams p = new ActionParams();
        p.setUserId(me);
        p.setTargetUserId(target);
        p.setStatus("2");
        p.setRemark("吵");
        AppTestSupport.call("social_setOrPullOutUserForBlacklist", p);
    }

    @Test
    public void blockedUsersAreListedAndOneIsRemovedAfterConfirming() throws Exception {
        String a = AppTestSupport.register(server, "13900005000", "阿黄", "123456");
        String b = AppTestSupport.register(server, "13900005001", "阿黑", "123456");
        String me = AppTestSupport.login(server, "13900005002", "阿白");
        block(me, a);
        block(me, b);

        BlacklistActivity activity = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Both users are listed, and the one blocked last is shown first.
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 2));
        assertEquals("阿黑", OnScreen.read(list.getChildAt(0).findViewById(R.id.tvUserName)));

        // The removal's answer reloads the list, which the layout starts only once its first load is at rest.
        assertTrue(AppTestSupport.waitFor(() -> OnScreen.atRest(activity.ptrLayout)));
        OnScreen.tap(list.getChildAt(0).findViewById(R.id.btnDel));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog text names the user in the tapped row; that row is removed only after OK is
        // tapped.
        assertEquals("将阿黑重黑名单删除", OnScreen.read(confirm.findViewById(R.id.tvContent)));
        OnScreen.tap(confirm.findViewById(R.id.btnOK));
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 1));
        assertEquals("已移出黑名单", ShadowToast.getTextOfLatestToast());
        assertEquals("阿黄", OnScreen.read(list.getChildAt(0).findViewById(R.id.tvUserName)));
    }

    @Test
    public void aSecondStopAtTheEndWhilePageTwoLoadsAsksForItNoSecondTime() throws Exception {
        List<String> blocked = new ArrayList<>();
        // Eleven users are one more than the ten shown on the first load, so the drag has to fetch
        // a second page holding a single row. Phone suffixes are 4000 + i, so i = 3 gives 4003,
        // and none of them collides with the one used by me.
        for (int i = 0; i < 11; i++) {
            blocked.add(AppTestSupport.register(server, "1390001" + (4000 + i), "黑" + i, "123456"));
        }
        String me = AppTestSupport.login(server, "13900014100", "阿青");
        for (String user : blocked) {
            block(me, user);
        }
        BlacklistActivity activity = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        assertTrue(AppTestSupport.waitFor(() -> list.getCount() == 10));
        // The second scroll stop happens while the server holds the page-two answer; a final count
        // of 11, not 12, shows the page was added once.
        SocialTestSupport.scrollToEndTwice(list, server);
        assertEquals(11, list.getCount());
    }

    @Test
    public void aRemovalThatGetsNoAnswerKeepsTheRow() throws Exception {
        String a = AppTestSupport.register(server, "13900013000", "阿灰", "123456");
        block(AppTestSupport.login(server, "13900013001", "阿紫"), a);
        BlacklistActivity activity = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 1));
        // Stopping the server before the tap makes the removal fail; the screen shows a toast and
        // keeps the row.
        server.stop();
        OnScreen.tap(list.getChildAt(0).findViewById(R.id.btnDel));
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        assertTrue(AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0));
        assertEquals(1, list.getCount());
    }
}
