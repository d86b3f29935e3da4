/*
 * Checks the me tab against a local API server: what it shows for a logged-in or logged-out
 * session, which screen each entry opens and with what extras, and how it behaves while the
 * profile card is still loading. Each test gets a fresh server in setUp, which is stopped in
 * tearDown. openTab reaches the tab through the home activity, while openBareTab hosts the
 * fragment alone so that its pause and resume can be driven directly. Both helpers clear the
 * record of started screens at the end, so next returns only what a later tap starts; open pairs
 * one tap with that read.
 */
package com.garnonia.chongwu.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.component.control.WebControl;
import com.garnonia.chongwu.main.MainPagerActivity;
import com.garnonia.chongwu.me.blacklist.BlacklistActivity;
import com.garnonia.chongwu.me.collect.CollectionActivity;
import com.garnonia.chongwu.me.draftBox.DraftBoxActivity;
import com.garnonia.chongwu.me.editInfo.EditInfoActivity;
import com.garnonia.chongwu.me.fansAndAttention.AttentionActivity;
import com.garnonia.chongwu.me.fansAndAttention.FansActivity;
import com.garnonia.chongwu.me.loginAndRegister.AccountTestSupport;
import com.garnonia.chongwu.me.loginAndRegister.ChangePwdActivity;
import com.garnonia.chongwu.me.loginAndRegister.LoginActivity;
import com.garnonia.chongwu.me.msg.MsgListActivity;
import com.garnonia.chongwu.me.myLog.MyLogActivity;
import com.garnonia.chongwu.me.myPet.MyPetActivity;
import com.garnonia.chongwu.me.praise.PraiseActivity;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private LocalApiServer server;
    private ActivityController<MainPagerActivity> home;
    /**
     * Set only by openBareTab; the slow-card test pauses and resumes this host to make the
     * fragment reload.
     */
    private ActivityController<FragmentActivity> bare;
    /**
     * The root view that every lookup searches; openTab and openBareTab each set it, and tests
     * must call one of them before using it.
     */
    private View tab;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AccountTestSupport.forgetScreens();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The home screen, then its me tab. */
    private void openTab() {
        home = Robolectric.buildActivity(MainPagerActivity.class).setup();
        OnScreen.tap(home.get().findViewById(R.id.btnMenuMe));
        // getRootView gives the window root, so later findViewById calls can reach any view on the
        // home screen, not only those in the tab.
        tab = home.get().findViewById(R.id.layoutMeUser).getRootView();
        AccountTestSupport.forgetStartedScreens();
    }

    private static Intent next() {
        // Returns null when nothing has been started since the last forgetStartedScreens, which
        // the slow-card test asserts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The tab alone in a bare host. */
    private void openBareTab() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MeFragment me = new MeFragment();
        // commitNow attaches the fragment synchronously, so getView is already non-null on the
        // next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        tab = me.getView();
        bare = host;
        AccountTestSupport.forgetStartedScreens();
    }

    private Intent open(int id) {
        OnScreen.tap(tab.findViewById(id));
        return next();
    }

    private static String text(View v) {
        // Reads a TextView's current text; the tests use it inside waitFor predicates while the
        // name loads.
        return ((TextView) v).getText().toString();
    }

    @Test
    public void loggedInShowsTheOwnCardAndOpensEachMeScreen() {
        String userId = AppTestSupport.login(server, "13300000501", "咪咪");
        openTab();
        assertEquals(View.GONE, tab.findViewById(R.id.layoutMeLogin).getVisibility());
        assertTrue(AppTestSupport.waitFor(() -> "咪咪".equals(text(tab.findViewById(R.id.tvMeName)))));
        assertEquals("ID:" + userId, OnScreen.read(tab.findViewById(R.id.tvMeID)));
        assertEquals("粉丝 0", OnScreen.read(tab.findViewById(R.id.tvMeFans)));

        // Parallel arrays: plainIds[i] is the view whose tap opens plain[i]. These screens are
        // checked only by class, with no extras.
        Class<?>[] plain = {MyLogActivity.class, MyPetActivity.class, CollectionActivity.class, DraftBoxActivity.class,
                MsgListActivity.class, BlacklistActivity.class, ChangePwdActivity.class};
        int[] plainIds = {R.id.tvMeLog, R.id.tvMePet, R.id.tvMeCollect, R.id.tvMeDraft, R.id.tvMeMsg,
                R.id.tvMeBlacklist, R.id.tvMeChangePwd};
        for (int i = 0; i < plain.length; i++) {
            assertEquals(plain[i].getName(), open(plainIds[i]).getComponent().getClassName());
        }
        // These entries must pass the loaded card under "user_info"; each is checked through the
        // user id that login returned.
        Class<?>[] withInfo = {EditInfoActivity.class, FansActivity.class, AttentionActivity.class, PraiseActivity.class};
        int[] infoIds = {R.id.tvMeEditInfo, R.id.tvMeFans, R.id.tvMeAttention, R.id.tvMePraise};
        for (int i = 0; i < withInfo.length; i++) {
            Intent intent = open(infoIds[i]);
            assertEquals(withInfo[i].getName(), intent.getComponent().getClassName());
            assertEquals(userId, ((UserInfo) intent.getSerializableExtra("user_info")).getUser_id());
        }
    }

    @Test
    public void loggedOutShowsOnlyTheLoginEntry() {
        openTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layoutMeLogin).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.layoutMeUser).getVisibility());
        assertEquals(LoginActivity.class.getName(), open(R.id.btnMeLogin).getComponent().getClassName());
    }

    @Test
    public void profileEntriesWaitForTheCardAndTheTabFollowsLogout() throws Exception {
        AppTestSupport.login(server, "13300000502", "喵喵");
        // A server socket that nobody ever accepts from: a connection can reach it but never gets
        // an answer, so the card request hangs. try-with-resources closes it when the block ends.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The card is still on its way (a slow network holds it): the screens that need it open nothing yet.
            WebControl.WEBSERVICEHOST = "http://127.0.0.1:" + slow.getLocalPort() + "/";
            openBareTab();
            OnScreen.tap(tab.findViewById(R.id.tvMeFans));
            assertEquals("数据正在加载中，请稍后重试...", ShadowToast.getTextOfLatestToast());
            // The fans entry must start no screen while the card is missing; it only shows the
            // loading toast.
            assertNull(next());
        }
        // With the real host back, the pause and resume below make the fragment fetch the card
        // again; the name shows up only after that.
        WebControl.WEBSERVICEHOST = server.apiUrl();
        bare.pause().resume();
        AppTestSupport.waitFor(() -> "喵喵".equals(text(tab.findViewById(R.id.tvMeName))));

        // Clearing the preferences ends the session, so the next resume switches the tab to its
        // logged-out layout.
        SharedPrefsManager.getInstance().clearPrefs();
        bare.pause().resume();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layoutMeLogin).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.layoutMeUser).getVisibility());
        assertEquals(LoginActivity.class.getName(),
                open(R.id.btnMeLogin).getComponent().getClassName());
    }
}
