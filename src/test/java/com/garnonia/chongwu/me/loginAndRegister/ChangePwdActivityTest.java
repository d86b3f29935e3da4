/*
 * Drives the change-password screen against a local API server that each test starts fresh. Each
 * test logs an account in, types into the three password fields, taps save and reads the toast
 * that a check or the server shows. The local checks come first and in a fixed order: old password
 * length, then new password length, then whether the confirmation matches. Only a form that passes
 * all three reaches the server. Success is then proved through the API: the new password logs in
 * and the old one no longer does.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import static com.garnonia.chongwu.me.loginAndRegister.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // Clears activities, dialogs and toasts left by earlier tests in the same JVM, so the
        // toasts and screens read here belong to this test.
        forgetScreens();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Asks the server directly, with no screen involved, whether this phone and password pair is
     * accepted; a null reply from AppTestSupport.call counts as refused.
     */
    private static boolean logsIn(String phone, String password) {
        RPClassUser user = new RPClassUser();
        user.setTicket(phone);
        user.setLoginpwd(password);
        return AppTestSupport.call("user_getLoginInfoByTicket", user) != null;
    }

    @Test
    public void checksThenTheServerChangesThePassword() {
        AppTestSupport.login(server, "13600000401", "豆豆");
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(change, R.id.etOriginalPwd, "12345");
        // Five characters fail the old-password length check before any server call, so click
        // reads the toast at once instead of waiting for it.
        assertEquals("请输入六位以上密码", click(change, R.id.btnSave));
        type(change, R.id.etOriginalPwd, "123456");
        type(change, R.id.etNewPwd, "abcde");
        assertEquals("请输入六位以上新密码", click(change, R.id.btnSave));
        type(change, R.id.etNewPwd, "abcdef");
        type(change, R.id.etAffirmPwd, "abcdeg");
        assertEquals("确认新密码输入不一致，请检查", click(change, R.id.btnSave));
        type(change, R.id.etAffirmPwd, "abcdef");
        // Only this tap reaches the server, so the toast is awaited; a success also finishes the
        // screen.
        assertEquals("修改密码成功", clickAndWaitToast(change, R.id.btnSave));
        assertTrue(change.isFinishing());
        assertTrue(logsIn("13600000401", "abcdef"));
        // 123456 is the password the login helper gives the account, as the second test's last
        // check shows, and the change makes it stop working.
        assertFalse(logsIn("13600000401", "123456"));
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessageAndKeepsTheScreen() {
        AppTestSupport.login(server, "13600000402", "球球");
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(change, R.id.etOriginalPwd, "654321");
        type(change, R.id.etNewPwd, "abcdef");
        type(change, R.id.etAffirmPwd, "abcdef");
        // All three fields pass the local checks, so the toast is the server's answer about the
        // wrong old password.
        assertEquals("原密码错误", clickAndWaitToast(change, R.id.btnSave));
        assertFalse(change.isFinishing());
        // The rejected form keeps its input, and the account's password stays 123456.
        assertEquals("abcdef", OnScreen.read((android.widget.EditText) change.findViewById(R.id.etNewPwd)));
        assertTrue(logsIn("13600000402", "123456"));
    }
}
