/*
 * Simulates the chat server reporting that the logged-in account signed in on another device, then
 * checks how the app answers. It does this by calling every registered chat connection listener
 * with the conflict error. If a screen is open, a dialog shows on it. Confirming the dialog clears
 * the stored user id and token, logs out of chat, finishes the screen and starts the home pager.
 * If no screen is open, the app starts the home pager with an ACCOUNT_CONFLICT flag, and building
 * that screen shows the same dialog.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.ActivityStack;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.main.MainPagerActivity;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KickOffTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AccountTestSupport.forgetScreens();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the chat server tells this device's connection when the account logs in on another one. */
    private static void loggedInElsewhere() throws Exception {
        // The listeners are read by reflection from the chat client's private connectionListeners
        // field, and the cast assumes that field holds a List.
        Field field = EMClient.class.getDeclaredField("connectionListeners");
        field.setAccessible(true);
        // Copying into an identity set tells a listener added twice only once, and the loop walks
        // over the copy, so a listener that removes itself from the client's list does not disturb
        // the iteration.
        Set<EMConnectionListener> listeners = Collections.newSetFromMap(new IdentityHashMap<>());
        listeners.addAll((List<EMConnectionListener>) field.get(EMClient.getInstance()));
        for (EMConnectionListener listener : listeners) {
            listener.onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        }
    }

    @Test
    public void loginOnAnotherDeviceShowsTheKickOffDialogWhichLogsOut() throws Exception {
        AppTestSupport.login(server, "13100000601", "笨笨");
        // The login helper has also logged the chat client in, which the later logout check relies
        // on.
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();

        loggedInElsewhere();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的帐号已在别处登录!", OnScreen.read((TextView) dialog.findViewById(R.id.tvContent)));
        // Drains the screens started so far, such as home after the login, so the next started
        // activity read after the tap is the one the dialog opens.
        AccountTestSupport.forgetStartedScreens();

        OnScreen.tap(dialog.findViewById(R.id.btnOK));
        // Runs the work the tap posted to the main looper before the stored session is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SharedPrefsManager.getInstance().getString("user_id"));
        assertNull(SharedPrefsManager.getInstance().getString("user_token"));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertTrue(screen.isFinishing());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainPagerActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void loginOnAnotherDeviceWithNoScreenOpenOpensHomeWithTheKickOffDialog() throws Exception {
        AppTestSupport.login(server, "13100000602", "乐乐");
        ActivityController<ChangePwdActivity> screen = Robolectric.buildActivity(ChangePwdActivity.class).setup();
        // The person has left the app's last screen (earlier tests' screens too); the chat connection stays.
        ActivityStack.getInstance().finishAllActivities();
        // The open screen goes through its full teardown, so no screen is left to host a dialog
        // when the conflict arrives.
        screen.pause().stop().destroy();
        AccountTestSupport.forgetStartedScreens();

        loggedInElsewhere();
        // With no screen to show the dialog on, the conflict starts the home pager itself, marked
        // by the ACCOUNT_CONFLICT extra.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainPagerActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("ACCOUNT_CONFLICT", false));
        // Building the home pager from that intent is what brings up the kick-off dialog.
        Robolectric.buildActivity(MainPagerActivity.class, home).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的帐号已在别处登录!", OnScreen.read((TextView) dialog.findViewById(R.id.tvContent)));

        OnScreen.tap(dialog.findViewById(R.id.btnOK));
        assertNull(SharedPrefsManager.getInstance().getString("user_id"));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }
}
