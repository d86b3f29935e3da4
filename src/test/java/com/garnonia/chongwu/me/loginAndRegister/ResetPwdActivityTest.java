/*
 * Drives the reset-password screen against a local API server. The screen uses the register
 * screen's field ids but hides the nickname field and the agreement checkbox. In the first test a
 * registered phone asks for an SMS code, the code stored under the reset: key is typed in with a
 * new password, and the screen finishes with the account's nickname saved. The second test shows
 * that the server's refusal of an unknown phone leaves the code button enabled. It also shows that
 * a wrong code logs no one in.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import static com.garnonia.chongwu.me.loginAndRegister.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.SharedPrefsManager;

import localserver.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {
    private LocalApiServer server;
    private ActivityController<ResetPwdActivity> controller;
    private ResetPwdActivity reset;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        forgetScreens();
        controller = Robolectric.buildActivity(ResetPwdActivity.class).setup();
        reset = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    @Test
    public void codeThenNewPasswordLogsIn() {
        String phone = "13500000301";
        AppTestSupport.register(server, phone, "旺财", "oldpass1");
        // Both views exist under the shared ids, but this screen hides them.
        assertFalse(reset.findViewById(R.id.etLoginNick).isShown());
        assertFalse(reset.findViewById(R.id.cbAgreement).isShown());
        type(reset, R.id.etLoginNum, phone);
        assertEquals("验证码已发送到您手机", clickAndWaitToast(reset, R.id.tvAuthCode));
        TextView codeView = reset.findViewById(R.id.tvAuthCode);
        assertFalse(codeView.isEnabled());
        // The countdown text reaching 59 shows that it has started.
        assertTrue(AppTestSupport.waitFor(() -> OnScreen.shows(codeView, "59")));

        // The code the server issued for this phone, kept under the reset: key rather than the
        // register: one.
        type(reset, R.id.etAuthCode, server.smsCode("reset:" + phone));
        type(reset, R.id.etLoginPwd, "newpass1");
        OnScreen.tap(reset.findViewById(R.id.btnRegister));
        assertTrue(AppTestSupport.waitFor(reset::isFinishing));
        assertEquals("旺财", SharedPrefsManager.getInstance().getString("USER_NICK"));
    }

    @Test
    public void anUnknownPhoneOrAWrongCodeShowsTheServersMessageAndLogsNoOneIn() {
        type(reset, R.id.etLoginNum, "13500000302");
        assertEquals("该手机号未注册", clickAndWaitToast(reset, R.id.tvAuthCode));
        // The server sent no code, so the button stays enabled and no countdown runs.
        assertTrue(((TextView) reset.findViewById(R.id.tvAuthCode)).isEnabled());

        AppTestSupport.register(server, "13500000303", "来福", "oldpass1");
        type(reset, R.id.etLoginNum, "12500000303");
        type(reset, R.id.etAuthCode, "123456");
        type(reset, R.id.etLoginPwd, "newpass1");
        // The local phone check rejects the 12 prefix before the server is asked about the code.
        assertEquals("手机号不正确", click(reset, R.id.btnRegister));
        type(reset, R.id.etLoginNum, "13500000303");
        assertEquals("验证码错误", clickAndWaitToast(reset, R.id.btnRegister));
        assertNull(SharedPrefsManager.getInstance().getString("user_id"));
        assertFalse(reset.isFinishing());
    }
}
