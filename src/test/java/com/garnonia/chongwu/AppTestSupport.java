package com.garnonia.chongwu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.component.control.WebControl;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalApiServer;

import org.robolectric.Robolectric;
import com.garnonia.chongwu.me.loginAndRegister.LoginManager;

/** Shared test set-up: a fresh local API server the app points at, an empty session, looper pumping. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static LocalApiServer startServer() throws Exception {
        LocalApiServer server = LocalApiServer.start(0);
        WebControl.WEBSERVICEHOST = server.apiUrl();
        WebControl.IMAGEUPLOAD = server.uploadUrl();
        SharedPrefsManager.getInstance().clearPrefs();
        return server;
    }

    /** Runs the main looper, 10 ms of fake time a step, until the condition holds (10 s of real time at most). */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return true;
    }

    /** Sends one request through RequestManager and waits for its answer (null when it failed). */
    public static RespondInitial call(String method, Object param) {
        final RespondInitial[] answer = new RespondInitial[1];
        final boolean[] done = new boolean[1];
        RequestManager.getInstance().sendRequest(method, param, false, new RespondCallback() {
            @Override
            public void onOK(RespondInitial r) {
                answer[0] = r;
                done[0] = true;
            }

            @Override
            public void onFail(RespondInitial r) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return answer[0];
    }

    /** Ends any session, registers a user by phone with the server's SMS code and logs in with LoginManager, as the app does; returns the user id. */
    public static String login(LocalApiServer server, String phone, String nickname) {
        SharedPrefsManager.getInstance().clearPrefs();
        RPClassUser user = new RPClassUser();
        user.setTicket(phone);
        call("user_getCheckUserForRegister", user);
        user.setCode(server.smsCode("register:" + phone));
        user.setLoginpwd("123456");
        user.setNickname(nickname);
        call("user_setUserInfoForRegisterByPhone", user);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager.getInstance().loginByTicket(activity, phone, "123456");
        waitFor(() -> SharedPrefsManager.getInstance().getString("user_id") != null);
        return SharedPrefsManager.getInstance().getString("user_id");
    }
}
