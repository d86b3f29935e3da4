/*
 * Drives the register screen, which is built before each test and destroyed after it, against a
 * local API server. The first test asks for an SMS code and sees the code button disabled while it
 * counts down. It then types the code the server issued for the phone under a register: key and
 * registers, which saves the nickname and the phone as the ticket. The second test walks each
 * local check in the order the screen runs them. It ends with a well-formed but wrong code that
 * the server refuses.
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
public class RegisterActivityTest {
    private LocalApiServer server;
    private ActivityController<RegisterActivity> controller;
    private RegisterActivity reg;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        forgetScreens();
        controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        reg = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    @Test
    public void smsCodeCountdownThenRegisterLogsIn() {
        String phone = "13800000201";
        type(reg, R.id.etLoginNum, phone);
        assertEquals("验证码已发送到您手机", clickAndWaitToast(reg, R.id.tvAuthCode));
        TextView codeView = reg.findViewById(R.id.tvAuthCode);
        assertFalse(codeView.isEnabled());
        // The countdown text reaching 58 shows that it is running, not just that the button is
        // disabled.
        assertTrue(AppTestSupport.waitFor(() -> OnScreen.shows(codeView, "58")));

        // The agreement checkbox is visible on this screen; the reset screen built from the same
        // ids hides it.
        assertTrue(reg.findViewById(R.id.cbAgreement).isShown());
        OnScreen.tap(reg.findViewById(R.id.cbAgreement));
        type(reg, R.id.etLoginNick, "小花");
        // The local server keeps the code it sent for this phone under the register: key.
        type(reg, R.id.etAuthCode, server.smsCode("register:" + phone));
        type(reg, R.id.etLoginPwd, "flower1");
        OnScreen.tap(reg.findViewById(R.id.btnRegister));
        assertTrue(AppTestSupport.waitFor(reg::isFinishing));
        assertEquals("小花", SharedPrefsManager.getInstance().getString("USER_NICK"));
        assertEquals(phone, SharedPrefsManager.getInstance().getString("ticket"));
    }

    @Test
    public void eachCheckShowsItsMessageInOrderAndAWrongCodeRegistersNoOne() {
        // The code button checks for an empty phone first and then its format, each with its own
        // toast.
        assertEquals("手机号不能为空", click(reg, R.id.tvAuthCode));
        type(reg, R.id.etLoginNum, "1380000020");
        assertEquals("手机号不正确", click(reg, R.id.tvAuthCode));

        // The agreement comes first among the register button's checks, so the ten-digit phone is
        // not looked at while the box is unticked.
        assertEquals("请先勾选服务协议", click(reg, R.id.btnRegister));
        OnScreen.tap(reg.findViewById(R.id.cbAgreement));
        type(reg, R.id.etLoginNum, "");
        assertEquals("请先输入手机号", click(reg, R.id.btnRegister));
        // Eleven digits still fail the check when the number starts with 12.
        type(reg, R.id.etLoginNum, "12800000202");
        assertEquals("手机号不正确", click(reg, R.id.btnRegister));
        type(reg, R.id.etLoginNum, "13800000202");
        assertEquals("请先输入昵称", click(reg, R.id.btnRegister));
        type(reg, R.id.etLoginNick, "小草");
        assertEquals("请先输入验证码", click(reg, R.id.btnRegister));
        // Any six digits pass the local code check; only the server compares the code with the one
        // it issued.
        type(reg, R.id.etAuthCode, "000000");
        assertEquals("请先输入密码", click(reg, R.id.btnRegister));
        type(reg, R.id.etLoginPwd, "grass");
        assertEquals("密码不能少于6位", click(reg, R.id.btnRegister));

        type(reg, R.id.etLoginPwd, "grass12");
        // The server refuses the code, the screen stays open and no user id is stored.
        assertEquals("验证码错误", clickAndWaitToast(reg, R.id.btnRegister));
        assertFalse(reg.isFinishing());
        assertNull(SharedPrefsManager.getInstance().getString("user_id"));
    }
}
