/*
 * Tests the one-to-one chat screen between two chat users made through MsgTestSupport, with the
 * second user, me, as the app's user. Messages from the partner are put into the local store with
 * MsgTestSupport.receive, and the screen is opened with the partner's chat id. Its list rows are
 * read as text to check text and voice sending, failed sends and resends, paging of older
 * messages, the long-press menu and where incoming messages go. A send is made to fail by logging
 * the chat client out. chatLogin logs a user back in with the user name as the password.
 */
package com.garnonia.chongwu.me.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private LocalApiServer server;
    private ActivityController<ChatActivity> controller;
    /**
     * bobId is read between the two chatUser calls, so it holds the stored user id for the
     * partner, which the partner's-page check expects, rather than the one for me.
     */
    private String bob, me, bobId;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        bob = MsgTestSupport.chatUser(server, "13800220001", "小白", null);
        bobId = SharedPrefsManager.getInstance().getString("user_id");
        me = MsgTestSupport.chatUser(server, "13800220002", "主人", null);
    }

    @After
    public void tearDown() {
        // controller is set only once open has run; the screen is torn down before the server
        // stops.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    private ChatActivity open(int from) {
        // The first test passes from 1 and waits for the title to come from the server; the others
        // pass 0, and the second test finds the title's right button hidden.
        Intent intent = new Intent().putExtra("CHAT_CHATID", bob).putExtra("from", from);
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * A row's text as MsgTestSupport renders it from the list view at that adapter position.
     */
    private static String row(ChatActivity activity, int position) {
        return MsgTestSupport.shownRow(activity.listView, position);
    }

    private static int rows(ChatActivity activity) {
        return activity.listView.getAdapter().getCount();
    }

    /** The input bar's views: hold-to-talk, text field, "+", send. */
    private static View bar(ChatActivity activity, int index) {
        // The bar's views are the children of the input menu's first child, taken by index.
        return ((ViewGroup) activity.inputMenu.getChildAt(0)).getChildAt(index);
    }

    /** Holds the hold-to-talk button for that long and lets go. */
    private static void talk(ChatActivity activity, int millis) {
        View speak = OnScreen.seen(bar(activity, 0));
        // The down and up events share the down time t, and the looper is advanced by millis
        // between them. The recorded length therefore comes from the clock: 2200 ms shows as 2",
        // for example.
        long t = SystemClock.uptimeMillis();
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static void type(ChatActivity activity, String text) {
        OnScreen.type((EditText) bar(activity, 1), text);
        // Index 3 is the send button, so this helper types the text and also sends it.
        OnScreen.tap(bar(activity, 3));
    }

    /** The last message of the logged-in chat user's conversation with the partner, as "sender:text". */
    private static String lastOf(String partner) {
        EMMessage last = EMClient.getInstance().chatManager().getConversation(partner, null, false).getLastMessage();
        // The cast assumes the last message is a text message.
        return last.getFrom() + ":" + ((EMTextMessageBody) last.getBody()).getMessage();
    }

    private static void chatLogin(String user) {
        EMClient.getInstance().login(user, user, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                // Throwing inside the callback fails the test when the chat server refuses the
                // login.
                throw new AssertionError(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Test
    public void showsMessagesSendsTextAndVoiceResendsAndOpensThePartnersPage() {
        MsgTestSupport.receive(bob, "你好");
        ChatActivity activity = open(1);
        // first chat on this device: the partner's name comes from the server
        TextView title = activity.findViewById(R.id.tvTitleName);
        // The title starts without the partner's name and is filled in when the server answers, so
        // the test waits for it.
        assertTrue(AppTestSupport.waitFor(() -> "小白".equals(title.getText().toString())));
        assertEquals(1, rows(activity));
        assertTrue(row(activity, 0), row(activity, 0).contains("你好"));

        type(activity, "吃了吗");
        assertEquals(2, rows(activity));
        assertTrue(row(activity, 1).contains("吃了吗"));

        // hold to talk for two seconds
        talk(activity, 2200);
        assertEquals(3, rows(activity));
        // 2200 ms of holding is shown as a 2-second voice message.
        assertTrue(row(activity, 2), row(activity, 2).contains("[语音] 2\""));

        // a text sent while the chat connection is down fails; after the confirm dialog it is resent
        EMClient.getInstance().logout(false, null);
        type(activity, "在吗");
        assertTrue(row(activity, 3), row(activity, 3).contains("在吗 [发送失败]"));
        // Logging back in before the resend lets it go through.
        chatLogin(me);
        OnScreen.tapItem(activity.listView, 3);
        // Tapping the failed row asks whether to resend, and OK confirms.
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        shadowOf(Looper.getMainLooper()).idle();
        // Still four rows: the resend updates the failed row instead of adding a new one.
        assertEquals(4, rows(activity));
        assertFalse(row(activity, 3).contains("[发送失败]"));

        OnScreen.tap(activity.findViewById(R.id.tvTitleRight));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalInfoOtherActivity.class.getName(), next.getComponent().getClassName());
        // The partner's page receives the partner's user id, not a chat name.
        assertEquals(bobId, next.getStringExtra("user_id"));

        // everything sent reached 小白's side
        chatLogin(bob);
        // Logged in as the partner, the conversation with me holds four messages and ends with the
        // resent text from me.
        assertEquals(4, EMClient.getInstance().chatManager().getConversation(me, null, false).getAllMsgCount());
        assertEquals(me + ":在吗", lastOf(me));
        // Makes me the chat user again for whatever follows.
        chatLogin(me);
    }

    @Test
    public void loadsOlderMessagesPageByPageUntilNoneAreLeft() {
        // Twenty-five messages are stored, numbered 1 to 25 from oldest to newest.
        for (int i = 1; i <= 25; i++) MsgTestSupport.receive(bob, "第" + i + "条");
        // as after a restart: only the newest message is loaded from the local store
        EMClient.getInstance().chatManager().loadAllConversations();
        ChatActivity activity = open(0);
        // The first page holds 20 rows, so with 25 messages the oldest one shown is number 6.
        assertEquals(20, rows(activity));
        assertTrue(row(activity, 0).contains("第6条"));
        assertEquals(View.GONE, activity.findViewById(R.id.tvTitleRight).getVisibility());

        // The pull loads the five remaining older messages, and the test waits for the refresh
        // indicator to stop.
        AppTestSupport.pullToRefresh(activity.refreshLayout);
        assertTrue(AppTestSupport.waitFor(() -> rows(activity) == 25 && !activity.refreshLayout.isRefreshing()));
        assertTrue(row(activity, 0).contains("第1条"));
        // a short page was the last one: back at the top, the next swipe only says so
        activity.listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.pullToRefresh(activity.refreshLayout);
        assertTrue(AppTestSupport.waitFor(() -> "没有更多的消息了".equals(ShadowToast.getTextOfLatestToast())));
        // The extra swipe adds no rows.
        assertEquals(25, rows(activity));
    }

    @Test
    public void longPressCopiesOrDeletesDeclinedResendStaysAndOtherChatsStayOut() {
        String cat = MsgTestSupport.chatUser(server, "13800220003", "小花", null);
        // chatLogin(me) makes me the chat user again after the third user was made.
        chatLogin(me);
        MsgTestSupport.receive(bob, "你好");
        ChatActivity activity = open(0);
        talk(activity, 1500);
        // Two rows: the received text and the 1.5-second voice message.
        assertEquals(2, rows(activity));

        // copy a text, not a voice message; delete the voice message
        menu(activity, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好", clipboard.getText().toString());
        // Copy on the voice row changes nothing on the clipboard and only shows a toast.
        menu(activity, 1, 0);
        assertEquals("不能复制此消息", ShadowToast.getTextOfLatestToast());
        menu(activity, 1, 1);
        // Deleting removes both the row and the stored message, so each count drops to one.
        assertEquals(1, rows(activity));
        assertEquals(1, activity.conversation.getAllMsgCount());

        // declining the resend leaves the failed message as it is
        EMClient.getInstance().logout(false, null);
        type(activity, "在吗");
        chatLogin(me);
        OnScreen.tapItem(activity.listView, 1);
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel));
        // After the cancel, the failed row keeps its mark and no new row appears.
        assertTrue(row(activity, 1).contains("[发送失败]"));

        // a message from another user goes to that conversation, one from the partner shows here, read
        MsgTestSupport.receive(cat, "喵");
        MsgTestSupport.receive(bob, "回来了");
        // Runs the delivery posted to the main looper before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rows(activity));
        assertTrue(row(activity, 2).contains("回来了"));
        // The partner's message arrives on the open screen and is marked read at once, while the
        // third user's message stays unread in that user's own conversation.
        assertEquals(0, activity.conversation.getUnreadMsgCount());
        assertEquals(1, EMClient.getInstance().chatManager().getConversation(cat, null, false).getUnreadMsgCount());
    }

    /** Long-presses a message and picks an item of its menu (0 copy, 1 delete). */
    private static void menu(ChatActivity activity, int position, int item) {
        OnScreen.longPress(activity.listView, position);
        // The long-press menu is an AlertDialog whose list items are tapped by index.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        OnScreen.tapItem(dialog.getListView(), item);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
