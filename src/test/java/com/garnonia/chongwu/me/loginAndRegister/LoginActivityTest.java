/*
 * Exercises the login screen against a fresh local API server, through its phone-and-password path
 * and its QQ, WeChat and Weibo buttons. The tests check the validation toasts, the session values
 * written to shared preferences, the chat login and the start of the home pager. The third-party
 * buttons go through the share SDK, whose returned screen name the tests set through
 * UMShareAPI.SCREEN_NAME; tearDown restores it. One test makes the chat client refuse the login by
 * changing, through reflection, the password it holds for the account's chat name. tearDown undoes
 * that change.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import static com.garnonia.chongwu.me.loginAndRegister.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Map;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.main.MainPagerActivity;
import com.hyphenate.chat.EMClient;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import com.umeng.socialize.UMShareAPI;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LocalApiServer server;
    private String refusedChatName;
    private String refusedChatPassword;
    /**
     * Captured when the test is created, so tearDown can put back the screen name that the
     * third-party tests overwrite.
     */
    private final String screenName = UMShareAPI.SCREEN_NAME;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        forgetScreens();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        UMShareAPI.SCREEN_NAME = screenName;
        // The name is set only by the refused-chat test. A null saved password means there was no
        // entry before, so the entry is removed rather than restored.
        if (refusedChatName != null) {
            // Other tests' users get the same chat names: the chat server takes its own state back.
            if (refusedChatPassword == null) {
                chatPasswords().remove(refusedChatName);
            } else {
                chatPasswords().put(refusedChatName, refusedChatPassword);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> chatPasswords() throws Exception {
        Field passwords = EMClient.class.getDeclaredField("passwords");
        passwords.setAccessible(true);
        return (Map<String, String>) passwords.get(EMClient.getInstance());
    }

    @Test
    public void phoneAndPasswordLogInSavesTheSessionAndOpensHome() {
        AppTestSupport.register(server, "13700000101", "阿黄", "secret1");
        // A register screen opened before login; the successful login is checked at the end to
        // have finished it too.
        RegisterActivity other = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Ten digits fail the phone check, so the password is not looked at yet.
        type(login, R.id.etLoginNum, "1370000010");
        type(login, R.id.etLoginPwd, "secret1");
        assertEquals("手机号不正确", click(login, R.id.btnLogin));
        type(login, R.id.etLoginNum, "13700000101");
        type(login, R.id.etLoginPwd, "secre");
        // A valid phone with a five-character password fails the length check, still without any
        // server call.
        assertEquals("密码不能少于6位", click(login, R.id.btnLogin));

        type(login, R.id.etLoginPwd, "secret2");
        // This input passes both local checks, so the toast comes from the server and is awaited;
        // a refused login stores no user id.
        assertEquals("账号或密码错误", clickAndWaitToast(login, R.id.btnLogin));
        assertNull(SharedPrefsManager.getInstance().getString("user_id"));

        type(login, R.id.etLoginPwd, "secret1");
        OnScreen.tap(login.findViewById(R.id.btnLogin));
        // A successful login shows no toast, so the test waits for the screen to finish instead.
        assertTrue(AppTestSupport.waitFor(login::isFinishing));
        SharedPrefsManager prefs = SharedPrefsManager.getInstance();
        assertEquals("阿黄", prefs.getString("USER_NICK"));
        // The stored ticket equals the chat client's current user, which shows the chat login ran
        // under that ticket.
        assertEquals(EMClient.getInstance().getCurrentUser(), prefs.getString("USER_TICKET"));
        assertTrue(prefs.getString("user_token").length() > 0);
        assertTrue(other.isFinishing());
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainPagerActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void qqLogInGoesByOpenidAndTheChatLoginOnAWorker() {
        // The share SDK returns this as the third-party screen name, and it ends up stored as
        // USER_NICK.
        UMShareAPI.SCREEN_NAME = "QQ宠友";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        OnScreen.tap(login.findViewById(R.id.btnLoginQQ));
        assertTrue(AppTestSupport.waitFor(login::isFinishing));
        // Idling the main looper runs what is still posted, after which the latest dialog, the
        // loading one, must be closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        SharedPrefsManager prefs = SharedPrefsManager.getInstance();
        assertEquals("QQ宠友", prefs.getString("USER_NICK"));
        assertEquals(EMClient.getInstance().getCurrentUser(), prefs.getString("USER_TICKET"));
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainPagerActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void weChatAndWeiboLogInTheSameWay() {
        UMShareAPI.SCREEN_NAME = "三方宠友";
        int[] buttons = {R.id.btnLoginWechat, R.id.btnLoginWeibo};
        // Each button gets a fresh login screen. clearPrefs at the end of each pass means the
        // second pass's nickname check cannot succeed on the value the first pass saved.
        for (int button : buttons) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            OnScreen.tap(login.findViewById(button));
            assertTrue(AppTestSupport.waitFor(login::isFinishing));
            assertEquals("三方宠友", SharedPrefsManager.getInstance().getString("USER_NICK"));
            Intent home = shadowOf(login).getNextStartedActivity();
            assertEquals(MainPagerActivity.class.getName(), home.getComponent().getClassName());
            SharedPrefsManager.getInstance().clearPrefs();
        }
    }

    @Test
    public void aRefusedChatLoginShowsItsFailureAndSavesNothing() throws Exception {
        AppTestSupport.register(server, "13700000103", "阿灰", "secret1");
        RPClassUser user = new RPClassUser();
        user.setTicket("13700000103");
        user.setLoginpwd("secret1");
        // The chat name is the user_ticket field in the JSON tag of the server's login reply.
        String chatName = new JSONObject(AppTestSupport.call("user_getLoginInfoByTicket", user).getTag()).getString("user_ticket");
        // The chat server holds this name under another password, so it refuses the app's login.
        refusedChatName = chatName;
        // put returns the password the name had before, or null if it had none, and tearDown uses
        // that value to restore the map.
        refusedChatPassword = chatPasswords().put(chatName, "elsewhere");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etLoginNum, "13700000103");
        type(login, R.id.etLoginPwd, "secret1");
        // Only the failure prefix of the toast is checked; the toast shows and the screen stays
        // open.
        assertTrue(clickAndWaitToast(login, R.id.btnLogin).startsWith("登录失败"));
        assertNull(SharedPrefsManager.getInstance().getString("user_id"));
        assertFalse(login.isFinishing());
        // The latest dialog is closed again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theTypedPhoneIsRememberedAndTheClearIconsFollowTheText() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The clear icon stays hidden while the phone field is empty and appears once text is
        // typed.
        assertFalse(shown(login.findViewById(R.id.ivClearNum)));
        type(login, R.id.etLoginNum, "13700000104");
        type(login, R.id.etLoginPwd, "secret1");
        assertTrue(shown(login.findViewById(R.id.ivClearNum)));
        // This login fails, but the next screen still shows the typed phone.
        assertEquals("账号或密码错误", clickAndWaitToast(login, R.id.btnLogin));

        // Tapping the password's clear icon empties the field, and the icon hides because the
        // field is now empty.
        OnScreen.tap(login.findViewById(R.id.ivClearPwd));
        assertEquals("", OnScreen.read(login.pwdEdit));
        assertFalse(shown(login.findViewById(R.id.ivClearPwd)));

        // A new login screen fills in the remembered phone, and since that field has text, its
        // clear icon shows.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13700000104", OnScreen.read(again.phoneEdit));
        assertTrue(shown(again.findViewById(R.id.ivClearNum)));
    }
}
