/*
 * Tests the app's start path against a LocalApiServer that is started before each test and stopped
 * after it. The path covers splash and guide on a first run, the home screen's tabs, double-back
 * exit, the centre create menu, the version check, and the account-conflict logout. openHome
 * builds the home activity and draws frames until ScreenSupport.homeUp holds. dialogText reads a
 * view from the latest dialog only while that dialog is showing. Logins, saved preferences and
 * AppUpdater.isDownloading carry from step to step within a test, so steps like the later guide
 * start depend on what ran before them.
 */
package com.garnonia.chongwu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brivobex.chat.ChatManager;
import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.AppUpdater;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.main.live.LivePushActivity;
import com.garnonia.chongwu.main.photograph.PhotographActivity;
import com.garnonia.chongwu.main.record.RecordActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start path: splash, guide, home screen, the version check and the account conflict. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainPagerActivity openHome(Intent intent) {
        MainPagerActivity home = Robolectric.buildActivity(MainPagerActivity.class, intent).setup().get();
        // Frames are drawn while waiting because pager moves happen in draw calls; homeUp needs
        // the feed's refresh header at rest and the banner pager to have pages.
        assertTrue("home screen up", ScreenSupport.showFrames(home, () -> ScreenSupport.homeUp(home)));
        return home;
    }

    private static TextView dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog exists or the latest one was dismissed, so a caller can poll for a
        // dialog to appear.
        return dialog != null && dialog.isShowing() ? (TextView) dialog.findViewById(id) : null;
    }

    @Test
    public void firstRunTapsThroughTheGuideLaterRunsGoStraightHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a first run the splash starts the guide and then finishes.
        Intent intent = ScreenSupport.started(splash);
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(AppTestSupport.waitFor(splash::isFinishing));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        ViewPager pager = guide.findViewById(R.id.vpgGuide);
        assertEquals(3, pager.getAdapter().getCount());
        // Taps on pages 0 and 1 each move one page on; page n is in view when scrollX equals n
        // times the width, e.g. 2 × 480 = 960.
        for (int page = 1; page < 3; page++) {
            OnScreen.tap(ScreenSupport.pageInView(pager).findViewById(R.id.ivGuide));
            // A per-pass copy, since the lambda needs an effectively final value.
            int shown = page;
            assertTrue(ScreenSupport.showFrames(guide, () -> pager.getScrollX() == shown * pager.getWidth()));
            assertFalse(guide.isFinishing());
        }
        // A tap on the last page starts home and finishes the guide instead of moving on.
        OnScreen.tap(ScreenSupport.pageInView(pager).findViewById(R.id.ivGuide));
        assertEquals(MainPagerActivity.class.getName(), ScreenSupport.started(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A later start: the guide is skipped.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertNull(again.findViewById(R.id.vpgGuide));
        assertEquals(MainPagerActivity.class.getName(), ScreenSupport.started(again).getComponent().getClassName());
    }

    @Test
    public void bottomButtonsSwitchTheTabs() {
        MainPagerActivity home = openHome(null);
        ViewPager pager = home.findViewById(R.id.vpgMain);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.ivMenuCircle).isSelected());
        // "精选" shows only while the circle tab is on screen.
        assertTrue(ScreenSupport.texts(home.getWindow().getDecorView()).contains("精选"));

        OnScreen.tap(home.findViewById(R.id.btnMenuMe));
        // The condition is already true, so this only lets the pager draw before the tab checks.
        ScreenSupport.showFrames(home, () -> true);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.ivMenuMe).isSelected());
        assertFalse(home.findViewById(R.id.tvMenuCircle).isSelected());
        // The me tab of a logged-out user shows its login entry, the circle tab is out of view.
        assertTrue(ScreenSupport.texts(home.getWindow().getDecorView()).contains("登录"));
        assertFalse(ScreenSupport.texts(home.getWindow().getDecorView()).contains("精选"));

        OnScreen.tap(home.findViewById(R.id.btnMenuCircle));
        ScreenSupport.showFrames(home, () -> true);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.tvMenuCircle).isSelected());
        assertFalse(home.findViewById(R.id.ivMenuMe).isSelected());
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinTwoSeconds() {
        MainPagerActivity home = openHome(null);
        home.onBackPressed();
        // The first press only warns with a toast.
        assertEquals("再按就离开了，还没玩够呢！", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // 2.1 s later (the rule reads the wall clock) the press counts as a first one again.
        long pressed = System.currentTimeMillis();
        AppTestSupport.waitFor(() -> System.currentTimeMillis() - pressed > 2100);
        // The press after more than two seconds warns again rather than leaving, so the test waits
        // in real time.
        home.onBackPressed();
        assertFalse(home.isFinishing());

        // A press within two seconds of the previous one finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void centreButtonOpensTheCreateMenuOnlyForALoggedInUser() {
        MainPagerActivity home = openHome(null);
        OnScreen.tap(home.findViewById(R.id.btnMain));
        // Logged out, the centre button shows a login prompt and the create menu stays gone.
        assertEquals("不登录，没朋友哟", OnScreen.read(dialogText(R.id.tvContent)));
        assertEquals(View.GONE, home.findViewById(R.id.layoutMainFunction).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        // Logging in opens a new home screen.
        AppTestSupport.login(server, "13800005001", "start2menu");
        home = openHome(ScreenSupport.started(home));
        View menu = home.findViewById(R.id.layoutMainFunction);
        // Parallel arrays: each button at index i must start the screen at the same index.
        int[] buttons = {R.id.btnPhoto, R.id.btnLive, R.id.btnPlay};
        Class<?>[] screens = {PhotographActivity.class, LivePushActivity.class, RecordActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            OnScreen.tap(home.findViewById(R.id.btnMain));
            assertEquals(View.VISIBLE, menu.getVisibility());
            OnScreen.tap(home.findViewById(buttons[i]));
            assertEquals(screens[i].getName(), ScreenSupport.started(home).getComponent().getClassName());
            // After each launch the menu must hide again, so the next pass starts with it closed.
            assertTrue(ScreenSupport.showFrames(home, () -> menu.getVisibility() == View.GONE));
        }

        // Back while the menu is open only closes it.
        OnScreen.tap(home.findViewById(R.id.btnMain));
        // An unchanged toast count shows that back with the menu open did not give the exit
        // warning.
        int toasts = ShadowToast.shownToastCount();
        home.onBackPressed();
        assertTrue(ScreenSupport.showFrames(home, () -> menu.getVisibility() == View.GONE));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
    }

    @Test
    public void versionCheckOffersANewerRelease() {
        // A newer, non-mandatory release: a dialog offers it, and no download starts.
        server.setVersion("1.3.0", 2, false, server.mediaUrl() + "garnonia.apk");
        openHome(null);
        assertTrue(AppTestSupport.waitFor(() -> dialogText(R.id.tvTitle) != null));
        assertEquals("新版本：1.3.0", OnScreen.read(dialogText(R.id.tvContent1)));
        assertEquals("当前版本：1.2.0", OnScreen.read(dialogText(R.id.tvContent)));
        assertFalse(AppUpdater.isDownloading);
    }

    @Test
    public void versionCheckIsSilentWithoutUpdateAndDownloadsAMandatoryOne() throws Exception {
        // The seed record (1.0.0) is older than the app (1.2.0): nothing shows.
        openHome(null);
        // Polling until no MyAsyncTask thread is running makes the absence of a dialog checked
        // after the version request, not before it.
        assertTrue(AppTestSupport.waitFor(ScreenSupport::requestsDone));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(AppUpdater.isDownloading);

        // A mandatory release is downloaded at once, without asking.
        byte[] apk = "release 1.3.0".getBytes("UTF-8");
        // The APK bytes are uploaded to the media URL first, so the download has content to fetch.
        HttpURLConnection put = (HttpURLConnection) new URL(server.mediaUrl() + "garnonia.apk").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(apk);
        }
        assertEquals(200, put.getResponseCode());
        // The same version, now mandatory.
        server.setVersion("1.3.0", 2, true, server.mediaUrl() + "garnonia.apk");
        // The download is written under external storage, so the test marks that storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), "GarnoNiaCZQ/Down/garnonia.apk");
        openHome(null);
        // Done when the file holds all 13 bytes of "release 1.3.0" and the download flag is back
        // to false; no dialog appears.
        assertTrue(AppTestSupport.waitFor(() -> file.length() == apk.length && !AppUpdater.isDownloading));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("release 1.3.0", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void accountConflictLogsTheUserOut() {
        AppTestSupport.login(server, "13800005002", "start2conflict");
        assertTrue(ChatManager.getInstance().isLoggedIn());
        // Logging in opened a home screen; the conflict opens another one.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPagerActivity.class);
        intent.putExtra("ACCOUNT_CONFLICT", true);
        MainPagerActivity home = Robolectric.buildActivity(MainPagerActivity.class, intent).setup().get();
        assertEquals("您的帐号已在别处登录!", OnScreen.read(dialogText(R.id.tvContent)));

        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        // Confirming clears the saved user_id and logs the chat session out.
        assertTrue(AppTestSupport.waitFor(() -> SharedPrefsManager.getInstance().getString("user_id") == null));
        assertFalse(ChatManager.getInstance().isLoggedIn());
        assertTrue(home.isFinishing());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainPagerActivity.class.getName(), restart.getComponent().getClassName());
        // The restarted home opens without the conflict flag set.
        assertFalse(restart.getBooleanExtra("ACCOUNT_CONFLICT", false));
    }
}
