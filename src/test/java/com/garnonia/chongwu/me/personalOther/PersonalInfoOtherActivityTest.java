/*
 * Exercises another user's profile page against a local server. Each test registers or logs in
 * users and opens the page through open(), which drains the first load, the delayed auto-refresh
 * and pending requests before any check. clicked() taps a view and checks which screen was
 * started, reason() walks the more menu into its reason dialog and confirms, and text() reads a
 * view by id. The tests cover the card and follow toggle, paging of the pets and posts tabs,
 * reporting and blacklisting, the own-page layout, and both menu actions while the server is down.
 */
package com.garnonia.chongwu.me.personalOther;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.details.ImageDetailActivity;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.main.ScreenSupport;
import com.garnonia.chongwu.me.SocialTestSupport;
import com.garnonia.chongwu.me.fansAndAttention.AttentionActivity;
import com.garnonia.chongwu.me.fansAndAttention.FansActivity;
import com.garnonia.chongwu.me.myPet.PetInfoActivity;
import com.garnonia.chongwu.me.praise.PraiseActivity;

import localserver.LocalApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Another user's page: the card, follow, the lists it opens, the two tabs with paging, and the more menu. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoOtherActivityTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static PersonalInfoOtherActivity open(String userId) {
        PersonalInfoOtherActivity activity = Robolectric.buildActivity(PersonalInfoOtherActivity.class,
                new Intent().putExtra("user_id", userId)).setup().get();
        // The page loads at start and again from the auto-refresh posted 100 ms later; its header then closes
        // on the card's answer, and the pet tab's reload that the refresh sent is answered too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // All three must hold together: the card's data has arrived, the pull-to-refresh has
        // finished, and no request is outstanding, so later checks start from a quiet page.
        assertTrue(AppTestSupport.waitFor(() -> activity.userInfo != null && OnScreen.atRest(activity.refreshLayout)
                && ScreenSupport.requestsDone()));
        return activity;
    }

    private static String text(View root, int id) {
        return OnScreen.read(root.findViewById(id));
    }

    /**
     * Returns the started intent so callers can check its extras; if the tap started nothing,
     * getNextStartedActivity gives null and the test fails on getComponent.
     */
    private static Intent clicked(PersonalInfoOtherActivity activity, int id, Class<?> expected) {
        OnScreen.tap(activity.findViewById(id));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theCardShowsCountsFollowTogglesAndTheListsOpen() throws Exception {
        String owner = AppTestSupport.register(server, "13900008000", "二哈", "123456");
        // Logging in as a second user makes the page a view of someone other than its owner.
        AppTestSupport.login(server, "13900008001", "小七");

        PersonalInfoOtherActivity activity = open(owner);
        assertTrue(AppTestSupport.waitFor(() -> "二哈".equals(text(activity.getWindow().getDecorView(), R.id.tvUserName))));
        assertEquals("ID:" + owner, text(activity.getWindow().getDecorView(), R.id.tvUserID));
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.tvFans));
        assertEquals("+关注", OnScreen.read(activity.attentionButton));

        // Three taps follow, unfollow and follow again, so the test ends following and the fan
        // count should reach 1.
        OnScreen.tap(activity.attentionButton);
        assertTrue(AppTestSupport.waitFor(() -> "已关注".equals(activity.attentionButton.getText().toString())));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        OnScreen.tap(activity.attentionButton);
        assertTrue(AppTestSupport.waitFor(() -> "+关注".equals(activity.attentionButton.getText().toString())));
        OnScreen.tap(activity.attentionButton);
        // Not asserted: the wait only gives the third follow time to land before the reload.
        AppTestSupport.waitFor(() -> activity.attentionButton.isSelected());
        assertTrue(AppTestSupport.waitFor(() -> OnScreen.atRest(activity.refreshLayout)));
        // The fan count comes from the card, so it shows the new follow only after the page
        // reloads.
        activity.refreshLayout.autoRefresh();
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(text(activity.getWindow().getDecorView(), R.id.tvFans))));

        // The fans screen is handed the page owner's info, not the viewer's.
        UserInfo shown = (UserInfo) clicked(activity, R.id.layoutFans, FansActivity.class).getSerializableExtra("user_info");
        assertEquals(owner, shown.getUser_id());
        clicked(activity, R.id.layoutAttention, AttentionActivity.class);
        clicked(activity, R.id.layoutPraise, PraiseActivity.class);
    }

    @Test
    public void petsAndPostsTabsPageOnScrollAndOpenTheirItems() throws Exception {
        String owner = AppTestSupport.login(server, "13900009000", "旺财");
        // Eleven of each is one more than a page of 10, so the second page holds exactly one item.
        for (int i = 0; i < 11; i++) {
            SocialTestSupport.pet("宠" + i);
        }
        String newest = null;
        for (int i = 0; i < 11; i++) {
            newest = AppTestSupport.release("4", "图" + i);
        }
        // Switching to another user turns the owner's page into a visitor's view.
        AppTestSupport.login(server, "13900009001", "来福");

        PersonalInfoOtherActivity activity = open(owner);
        ListView pets = activity.petFragment.getView().findViewById(R.id.listView);
        // Waits for the first page of 10 and for rows to be laid out, so the scroll has children
        // to move.
        assertTrue(AppTestSupport.waitFor(() -> pets.getCount() == 10 && pets.getChildCount() > 0));
        // Here and on the posts' tab, a second stop at the end while page 2 loads asks for it no second time.
        SocialTestSupport.scrollToEndTwice(pets, server);
        assertEquals(11, pets.getCount());
        // Row 10 is the eleventh and last row; it holds 宠0, the first pet created, so the list
        // runs newest first.
        OnScreen.tapItem(pets, 10);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PetInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("宠0", ((Pet) opened.getSerializableExtra("pet")).getNickname());

        // Tapping the posts tab title moves the pager to its second page.
        OnScreen.tap(activity.findViewById(R.id.tvLog));
        GridView posts = activity.logFragment.getView().findViewById(R.id.gvLog);
        // No frames are drawn here: run the pager's per-frame scroll step as drawing would, until the page is in view.
        assertTrue(AppTestSupport.waitFor(() -> {
            activity.viewPager.computeScroll();
            // A scrollX equal to the pager's width means the second page is fully in view.
            return activity.viewPager.getScrollX() == activity.viewPager.getWidth() && posts.getCount() == 10;
        }));
        SocialTestSupport.scrollToEndTwice(posts, server);
        assertEquals(11, posts.getCount());
        // Scrolling to the end moved the grid; back at the top, child 0 is position 0, the newest
        // post.
        posts.setSelection(0);
        AppTestSupport.waitFor(() -> posts.getFirstVisiblePosition() == 0);
        OnScreen.tap(posts.getChildAt(0).findViewById(R.id.ivVideoCover));
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), opened.getComponent().getClassName());
        // newest is the id of the last post released, so the grid also lists newest first, and
        // these type 4 posts open the image detail.
        assertEquals(newest, opened.getStringExtra("CAMERAID"));
    }

    /**
     * Relies on the order of dialogs: once a menu row is tapped, the latest dialog is the reason
     * dialog, not the menu.
     */
    private static void reason(PersonalInfoOtherActivity activity, int menuRow, String reason) {
        OnScreen.tap(activity.findViewById(R.id.btnTitleMore));
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(menuRow));
        Dialog dialog = ShadowDialog.getLatestDialog();
        OnScreen.type(dialog.findViewById(R.id.etContent), reason);
        OnScreen.tap(dialog.findViewById(R.id.btnOK));
    }

    @Test
    public void theMoreMenuBlacklistsAndReportsWithAReason() throws Exception {
        String owner = AppTestSupport.register(server, "13900010000", "黑子", "123456");
        String me = AppTestSupport.login(server, "13900010001", "白子");
        PersonalInfoOtherActivity activity = open(owner);
        OnScreen.seen(activity.findViewById(R.id.btnTitleMore));

        reason(activity, R.id.btnReport, "发广告");
        assertTrue(AppTestSupport.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        reason(activity, R.id.btnBlacklist, "太吵");
        assertTrue(AppTestSupport.waitFor(() -> "已加入黑名单".equals(ShadowToast.getTextOfLatestToast())));

        // Asks the server directly for the viewer's blacklist, with the viewer as both user and
        // target.
        ActionParams p = new ActionParams();
        p.setUserId(me);
        p.setTargetUserId(me);
        JSONObject list = new JSONObject(AppTestSupport.call("social_getBlacklistForSocialUser", p).getTag());
        // The owner is the first entry, so the blacklist action reached the server with the page
        // owner's id.
        assertEquals(owner, list.getJSONArray("source").getJSONObject(0).getString("user_id"));
    }

    @Test
    public void aVisitorSeesTheCardAndOnesOwnPageHidesFollowAndMore() throws Exception {
        String owner = AppTestSupport.register(server, "13900011000", "豆包", "123456");
        // Opened before the login below, the page still shows the owner's name and the follow and
        // chat row.
        PersonalInfoOtherActivity visitor = open(owner);
        assertEquals("豆包", text(visitor.getWindow().getDecorView(), R.id.tvUserName));
        OnScreen.seen(visitor.findViewById(R.id.layoutAttentionChat));

        String me = AppTestSupport.login(server, "13900011001", "馒头");
        // When the viewer is the page's own user, the follow and chat row and the more button are
        // both hidden.
        PersonalInfoOtherActivity own = open(me);
        assertEquals("馒头", text(own.getWindow().getDecorView(), R.id.tvUserName));
        assertEquals(View.GONE, own.findViewById(R.id.layoutAttentionChat).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.btnTitleMore).getVisibility());
    }

    @Test
    public void aReportOrBlacklistThatGetsNoAnswerLeavesThePageUsable() throws Exception {
        String owner = AppTestSupport.register(server, "13900012000", "可乐", "123456");
        AppTestSupport.login(server, "13900012001", "雪碧");
        PersonalInfoOtherActivity activity = open(owner);
        // The page is already loaded; with the server stopped, the report and blacklist calls get
        // no answer.
        server.stop();
        reason(activity, R.id.btnReport, "骂人");
        // Each failed call must still show a toast; the toasts are counted rather than matched, so
        // the count must pass 0 and then 1.
        assertTrue(AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0));
        reason(activity, R.id.btnBlacklist, "骂人");
        assertTrue(AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() > 1));
        assertFalse(activity.isFinishing());
    }
}
