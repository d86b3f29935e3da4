/*
 * Drives the conversation-list screen against a local API server started fresh for each test.
 * Users come from MsgTestSupport.chatUser, incoming messages from MsgTestSupport.receive, and the
 * activity is built with Robolectric, so every load is checked through AppTestSupport.waitFor. The
 * first test follows conversations from newest-first rows with server names, through a live update
 * and a pull, to opening a chat. The second covers an empty list, a sender the server does not
 * know and a profile request that fails once the server is stopped.
 */
package com.garnonia.chongwu.me.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MsgListActivityTest {
    private LocalApiServer server;
    /**
     * Kept as a field so tearDown can pause, stop and destroy the screen; it stays null if a test
     * fails before building it.
     */
    private ActivityController<MsgListActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Builds a fresh row from the adapter with no recycled view, so it gives the text the adapter
     * would bind now, not what is drawn on screen as shownRow reads; the cast holds only while
     * each row is a single TextView.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    /**
     * Waits for the layout to be at rest before dragging, then asserts that the refresh started,
     * so a missed gesture fails here rather than as a timeout in a later wait.
     */
    private static void pull(MsgListActivity activity) {
        assertTrue(AppTestSupport.waitFor(() -> OnScreen.atRest(activity.refreshLayout)));
        AppTestSupport.drag(activity.refreshLayout, 10, 700);
        assertTrue(activity.refreshLayout.isRefreshing());
    }

    @Test
    public void conversationsNewestFirstWithNamesThenLiveUpdatePullAndOpen() throws Exception {
        String bob = MsgTestSupport.chatUser(server, "13800210001", "小白", "media/bob.jpg");
        String cat = MsgTestSupport.chatUser(server, "13800210002", "小花", null);
        // The last chatUser call leaves this user logged in; receive addresses messages to the
        // current user, so the partners must be registered first.
        MsgTestSupport.chatUser(server, "13800210003", "主人", null);
        MsgTestSupport.receive(bob, "你好");
        // The pause gives the two messages different timestamps: the second message is newer, so
        // its conversation is row 0.
        Thread.sleep(5);
        MsgTestSupport.receive(cat, "在吗");

        controller = Robolectric.buildActivity(MsgListActivity.class).setup();
        MsgListActivity activity = controller.get();
        ListView list = activity.conversationList;
        // Rows start with the chat name until the profiles arrive, so waiting for row 1 to start
        // with the nickname also waits for the names to be fetched.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2 && row(list, 1).startsWith("小白")));
        String first = MsgTestSupport.shownRow(list, 0);
        assertTrue(first, first.startsWith("小花") && first.contains("在吗"));
        assertTrue(MsgTestSupport.shownRow(list, 1).contains("你好"));
        // The image set in chatUser reaches EaseUI's profile provider as the avatar.
        assertEquals("media/bob.jpg", EaseUI.getInstance().getUserProfileProvider().getUser(bob).getAvatar());
        // The first load's spinner must stop before the live update is checked.
        assertTrue(AppTestSupport.waitFor(() -> !activity.refreshLayout.isRefreshing()));

        // a new message from 小白 moves that conversation to the top
        Thread.sleep(5);
        MsgTestSupport.receive(bob, "晚上遛狗");
        assertTrue(AppTestSupport.waitFor(() -> row(list, 0).startsWith("小白") && row(list, 0).contains("晚上遛狗")));

        // a reply sent elsewhere (no listener hears of it) reorders the list on a pull, and the spinner stops
        Thread.sleep(5);
        // Sent from the current user to the partner directly, so only the pull's reload can show
        // it.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("来了", cat));
        pull(activity);
        assertTrue(AppTestSupport.waitFor(() -> row(list, 0).startsWith("小花") && !activity.refreshLayout.isRefreshing()));
        assertTrue(MsgTestSupport.shownRow(list, 0).contains("来了"));

        // Opening row 0 starts ChatActivity with the partner's chat name and a "from" extra of 1,
        // while the list keeps its title and does not finish.
        OnScreen.tapItem(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cat, next.getStringExtra("CHAT_CHATID"));
        assertEquals(1, next.getIntExtra("from", 0));
        assertEquals("消息", OnScreen.read(activity.findViewById(R.id.tvTitleName)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyListAndFailedProfileRequestStillStopTheSpinner() {
        String bob = MsgTestSupport.chatUser(server, "13800210011", "小白", null);
        MsgTestSupport.chatUser(server, "13800210012", "主人", null);
        // a conversation without messages is no row
        EMClient.getInstance().chatManager().getConversation(bob, EMConversation.EMConversationType.Chat, true);
        controller = Robolectric.buildActivity(MsgListActivity.class).setup();
        MsgListActivity activity = controller.get();
        ListView list = activity.conversationList;
        // Advances the main looper's clock so delayed posts from the first load run before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(AppTestSupport.waitFor(() -> !activity.refreshLayout.isRefreshing()));
        assertEquals(0, list.getAdapter().getCount());

        // a user the server doesn't know: the pull still ends and the row keeps the chat name
        EMMessage visit = MsgTestSupport.receive("visitor", "路过");
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1));
        pull(activity);
        assertTrue(AppTestSupport.waitFor(() -> !activity.refreshLayout.isRefreshing()));
        assertTrue(MsgTestSupport.shownRow(list, 0).startsWith("visitor"));

        // the profile request fails: a toast says so, the spinner stops, the rows keep the chat names
        // (bob's message is newer by at least a millisecond, so the newest-first order can't tie)
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > visit.getMsgTime());
        MsgTestSupport.receive(bob, "你好");
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
        // With the server stopped, the next pull's profile request fails.
        server.stop();
        pull(activity);
        assertTrue(AppTestSupport.waitFor(() -> ShadowToast.showedToast("获取用户信息失败!")));
        assertTrue(AppTestSupport.waitFor(() -> !activity.refreshLayout.isRefreshing()));
        // Bob's row is newer, so it is row 0, and with no profile fetched it still starts with the
        // chat name.
        assertTrue(MsgTestSupport.shownRow(list, 0).startsWith(bob));
        assertTrue(MsgTestSupport.shownRow(list, 1).startsWith("visitor"));
    }
}
