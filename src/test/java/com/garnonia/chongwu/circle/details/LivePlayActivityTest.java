/*
 * Watches a live broadcast in LivePlayActivity. The host logs in, creates a chat group and begins
 * a live bound to that group, and then the viewer logs in and opens the live. hostSends builds
 * group command messages sent as the host, which is how the test delivers chat lines, heart counts
 * and the end of the live. The test checks the host's name, the audience count and duration, the
 * host's and the viewer's user cards, and the chat display with row reuse. It also checks hearts
 * both tapped and received, collect, share and report. Last, the host's leave command must bring
 * up a dialog whose confirmation finishes the activity and removes the viewer from the group.
 */
package com.garnonia.chongwu.circle.details;

import static com.garnonia.chongwu.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.brivobex.chat.EmMessageUtil;
import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

import localserver.LocalApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LivePlayActivityTest {

    /** A command from the host's phone to the live group, as its live screen sends it. */
    static void hostSends(String host, String group, String action, String key, JSONObject attribute) {
        // A CMD message carries its action as the body, and any data travels as an attribute under
        // key.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setFrom(host);
        // The receipt is the group id because the chat type is GroupChat.
        message.setReceipt(group);
        message.addBody(new EMCmdMessageBody(action));
        // Commands without data, such as the leave command, pass a null key and attach no
        // attribute.
        if (key != null) {
            message.setAttribute(key, attribute);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    @After
    public void closeDialogs() {
        AppTestSupport.closeSharePanels();
    }

    @Test
    public void watchesTheLiveWithItsChatAndLeavesWhenTheHostEndsIt() throws Exception {
        LocalApiServer server = AppTestSupport.startServer();
        AppTestSupport.login(server, "13900075001", "主播");
        // After login the chat client's current user is the host's chat id, which is used later as
        // the sender.
        String host = EMClient.getInstance().getCurrentUser();
        EMGroup[] group = new EMGroup[1];
        // The current time makes the group name differ on each run. The callback stores the group
        // in a one-element array because a lambda can capture only effectively final locals.
        EmMessageUtil.createGroup("Chongwu" + System.currentTimeMillis(), 500, (g, msg) -> group[0] = g);
        assertTrue(waitFor(() -> group[0] != null));
        String groupId = group[0].getGroupId();
        // The live is begun with the created group's id, which is the group the screen joins for
        // chat.
        String cameraId = AppTestSupport.beginLive(groupId);
        AppTestSupport.login(server, "13900075002", "观众");
        String viewer = EMClient.getInstance().getCurrentUser();

        LivePlayActivity activity = Robolectric.buildActivity(LivePlayActivity.class,
                new Intent().putExtra("CAMERAID", cameraId)).setup().visible().get();
        TextView name = activity.findViewById(R.id.tvUserName);
        assertTrue(waitFor(() -> OnScreen.shows(name, "主播")));
        // joined the group; the audience (everyone but the host) comes from the batch user data
        TextView audience = activity.findViewById(R.id.tvUserCluster);
        // The count of one is the viewer alone, since the host is not counted in the audience.
        assertTrue(waitFor(() -> OnScreen.shows(audience, "1")));
        assertTrue(group[0].getMembers().contains(viewer));
        RecyclerView users = activity.findViewById(R.id.lvUsers);
        // The audience strip holds one entry, the viewer.
        assertEquals(1, users.getAdapter().getItemCount());
        TextView time = activity.findViewById(R.id.tvVideoTime);
        // The duration text is polled because it fills in after loading.
        assertTrue(waitFor(() -> time.getText().length() > 0));
        assertFalse(OnScreen.read(time).isEmpty());

        // the host's card from the host's avatar: following the host from it, then closing it
        OnScreen.tap(activity.findViewById(R.id.ivUserIcon));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("主播", OnScreen.read(card.findViewById(R.id.tvUserName)));
        TextView follow = card.findViewById(R.id.btnAddAttention);
        // The host is not yet followed, so the card shows the follow label, and after the tap it
        // must show the followed label.
        assertEquals("+关注", OnScreen.read(follow));
        OnScreen.tap(follow);
        assertTrue(waitFor(() -> "已关注".contentEquals(follow.getText())));
        OnScreen.tap(card.findViewById(R.id.btnCancel));
        assertFalse(card.isShowing());
        // a viewer's card from the audience strip (here one's own)
        OnScreen.tap(OnScreen.row(users, 0).findViewById(R.id.ivUserIcon));
        // Comparing with the previous card makes the wait pass only once a new dialog is showing.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != card && ShadowDialog.getLatestDialog().isShowing()));
        Dialog own = ShadowDialog.getLatestDialog();
        assertEquals("观众", OnScreen.read(own.findViewById(R.id.tvUserName)));
        OnScreen.tap(own.findViewById(R.id.btnCancel));
        assertFalse(own.isShowing());

        // live chat: the host's message shows, and one's own comment goes to the group
        JSONObject chat = new JSONObject().put("USER_NICK", "主播").put("MSG_CONTENT", "欢迎");
        // The action and the attribute key are both GROUP_MSG. The screen must show the nickname
        // and the content joined by a colon.
        hostSends(host, groupId, "GROUP_MSG", "GROUP_MSG", chat);
        RecyclerView talk = activity.findViewById(R.id.lvTalk);
        assertTrue(waitFor(() -> talk.getAdapter().getItemCount() == 1));
        assertEquals("主播:欢迎", OnScreen.read(OnScreen.row(talk, 0).findViewById(R.id.tvLiveTalk)));
        OnScreen.tap(activity.findViewById(R.id.ivComment));
        OnScreen.type((EditText) activity.findViewById(R.id.etComment), "好萌");
        OnScreen.tap(activity.findViewById(R.id.btnSenComment));
        // One's own comment joins the same list, which gives two rows.
        assertTrue(waitFor(() -> talk.getAdapter().getItemCount() == 2));
        // more messages than the chat has rows: a reused row shows its new message alone
        for (int i = 1; i <= 20; i++) {
            hostSends(host, groupId, "GROUP_MSG", "GROUP_MSG", new JSONObject().put("USER_NICK", "主播").put("MSG_CONTENT", "第" + i + "条"));
            // The two earlier rows plus i new messages give the expected count, for example 22
            // after the twentieth. It is declared inside the loop so the lambda can capture it.
            int count = 2 + i;
            assertTrue(waitFor(() -> talk.getAdapter().getItemCount() == count));
        }
        // The first five rows show the newest messages first, from the twentieth down to the
        // sixteenth. This shows that a reused row holds no text from an earlier bind.
        for (int row = 0; row < 5; row++) {
            assertEquals("主播:第" + (20 - row) + "条", OnScreen.read(OnScreen.row(talk, row).findViewById(R.id.tvLiveTalk)));
        }

        // hearts: a tap adds one and it is reported; the host's hearts count up too
        TextView hearts = activity.findViewById(R.id.tvPraise);
        OnScreen.tap(activity.findViewById(R.id.layoutLiveInteraction));
        // A tap shows one heart on screen right away, before anything is reported.
        assertEquals("1", OnScreen.read(hearts));
        // HEART_NUM 2 from the host is added to the local 1, which gives 3.
        hostSends(host, groupId, "HEART_ACTION", "HEART_NUM", new JSONObject().put("HEART_NUM", 2));
        assertTrue(waitFor(() -> "3".contentEquals(hearts.getText())));
        // the taps are reported to the server (every 3 s)
        assertTrue(waitFor(() -> DetailsTestSupport.detail(cameraId).getHeart_count() > 0));

        // Collect shows as the selected state once the call has returned.
        OnScreen.tap(activity.findViewById(R.id.btnVideoCollect));
        assertTrue(waitFor(() -> activity.findViewById(R.id.btnVideoCollect).isSelected()));
        OnScreen.tap(activity.findViewById(R.id.btnVideoShare));
        OnScreen.seen(ShadowDialog.getLatestDialog().findViewById(R.id.ivShareQQ));
        ShadowDialog.getLatestDialog().dismiss();
        OnScreen.tap(activity.findViewById(R.id.btnVideoReport));
        Dialog report = ShadowDialog.getLatestDialog();
        OnScreen.type((EditText) report.findViewById(R.id.etContent), "内容违规");
        OnScreen.tap(report.findViewById(R.id.btnOK));
        // Sending the report closes the dialog.
        assertFalse(report.isShowing());

        // the host ends the live: the ended dialog, and confirming leaves the page and the group
        hostSends(host, groupId, "LEAVE_OUT", null, null);
        // The end dialog must be a new one, not the closed report dialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != report && ShadowDialog.getLatestDialog().isShowing()));
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        assertTrue(activity.isFinishing());
        // The group's member list must no longer hold the viewer once the end dialog is confirmed.
        assertTrue(waitFor(() -> !group[0].getMembers().contains(viewer)));
    }
}
