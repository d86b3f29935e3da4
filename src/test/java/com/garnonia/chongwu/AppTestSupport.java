package com.garnonia.chongwu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.component.control.WebControl;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalApiServer;

import org.json.JSONException;
import org.json.JSONObject;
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

    /** Registers a phone user with the server's SMS code, without logging in; returns the user id (null when the phone is taken). */
    public static String register(LocalApiServer server, String phone, String nickname, String password) {
        RPClassUser user = new RPClassUser();
        user.setTicket(phone);
        call("user_getCheckUserForRegister", user);
        user.setCode(server.smsCode("register:" + phone));
        user.setLoginpwd(password);
        user.setNickname(nickname);
        RespondInitial r = call("user_setUserInfoForRegisterByPhone", user);
        try {
            return r == null ? null : new JSONObject(r.getTag()).getJSONObject("source").getString("user_id");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends any session, registers a user by phone with the server's SMS code and logs in with LoginManager, as the app does; returns the user id. */
    public static String login(LocalApiServer server, String phone, String nickname) {
        SharedPrefsManager.getInstance().clearPrefs();
        register(server, phone, nickname, "123456");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager.getInstance().loginByTicket(activity, phone, "123456");
        waitFor(() -> SharedPrefsManager.getInstance().getString("user_id") != null);
        return SharedPrefsManager.getInstance().getString("user_id");
    }

    /** Releases a recorded post of the logged-in user, as ReleaseActivity does after the upload (type 1 video, 4 photo); returns its id. */
    public static String release(String typeId, String explain) {
        RPClassCamera params = new RPClassCamera();
        params.setType_id(typeId);
        params.setImage("media/cover.png");
        params.setFilename("video.mp4");
        params.setExplain(explain);
        String url = source(call("camera_setRecordedCameraForRelease", params), "url_share");
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** Creates a live record of the logged-in user and begins it with the chat group, as LivePushActivity does; returns its id. */
    public static String beginLive(String groupId) {
        RPClassCamera params = new RPClassCamera();
        String cameraId = source(call("camera_setCameraInfoForInsert", params), "camera_id");
        params.setCamera_id(cameraId);
        params.setResolution("360.0640.0");
        params.setGroup_id(groupId);
        call("camera_setCameraForBegin", params);
        return cameraId;
    }

    private static String source(RespondInitial r, String field) {
        try {
            return new JSONObject(r.getTag()).getJSONObject("source").getString(field);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends a test's screens: closes the panels ShareManager keeps across tests (they outlive the test's window). */
    public static void closeSharePanels() {
        ShareManager.getInstance().dismissDialog();
        ShareManager.getInstance().dismissLoadingDialog();
    }

    /** A finger drag on the view from fromY to toY in 30 px steps, then lifted. */
    public static void drag(View view, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        int step = toY > fromY ? 30 : -30;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int y = fromY + step; step > 0 ? y < toY : y > toY; y += step) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * Pulls a SwipeRefreshLayout down. The host's part: Robolectric runs the spinner's view animation
     * to its end but, unlike a device's drawing, never calls the view's onAnimationEnd, which starts the refresh.
     */
    public static void pullToRefresh(ViewGroup layout) {
        drag(layout, 20, 400);
        View spinner = layout.getChildAt(0) instanceof ImageView ? layout.getChildAt(0) : layout.getChildAt(1);
        if (!waitFor(() -> spinner.getAnimation() == null)) {
            throw new AssertionError("the spinner's animation did not end");
        }
        try {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(spinner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
