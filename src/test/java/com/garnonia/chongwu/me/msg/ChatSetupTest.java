package com.garnonia.chongwu.me.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brivobex.chat.EmMessageUtil;
import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/** What MyApplication's chat set-up (ChatManager.init) gives the screens: names from the local chat-user table and notifications. */
@RunWith(RobolectricTestRunner.class)
public class ChatSetupTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A private-message command from the given user to the logged-in one. */
    private static void privateMessage(String from) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setFrom(from);
        message.setReceipt(EMClient.getInstance().getCurrentUser());
        message.addBody(new EMCmdMessageBody(EmMessageUtil.PRIVATE_MSG_CMD));
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private static String lastTitle(ShadowNotificationManager notifications) {
        Notification last = notifications.getAllNotifications().get(notifications.size() - 1);
        return String.valueOf(last.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void namesComeFromTheChatUserTableInRowsAndNotifications() {
        String bob = MsgTestSupport.chatUser(server, "13800230001", "小白", null);
        String cat = MsgTestSupport.chatUser(server, "13800230002", "小花", null);
        MsgTestSupport.chatUser(server, "13800230003", "主人", null);
        MsgTestSupport.receive(bob, "你好");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        // unknown on this device: the chat name
        privateMessage(bob);
        assertEquals(bob, lastTitle(notifications));

        // a chat with 小白 stores the name in the local table; rows and notifications use it from then on
        Intent chat = new Intent().putExtra("CHAT_CHATID", bob);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, chat).setup();
        ChatActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.tvTitleName);
        assertTrue(AppTestSupport.waitFor(() -> "小白".equals(title.getText().toString())));
        controller.pause().stop().destroy();
        // the rows already shown may have been drawn before the name came; the chat opened again shows it
        controller = Robolectric.buildActivity(ChatActivity.class, chat).setup();
        assertEquals("小白: 你好", MsgTestSupport.shownRow(controller.get().listView, 0));
        controller.pause().stop().destroy();

        privateMessage(bob);
        assertEquals("小白", lastTitle(notifications));
        privateMessage(cat);
        assertEquals(cat, lastTitle(notifications));
        // an ordinary text posts no notification
        manager.cancelAll();
        MsgTestSupport.receive(cat, "喵");
        assertEquals(0, notifications.size());
    }
}
