package com.garnonia.chongwu.me;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.common.entity.req_params.PetEditParams;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.util.SharedPrefsManager;

import org.json.JSONObject;

import localserver.LocalApiServer;

/** Users, posts, pets and actions made through the app's own calls, and a finger dragging on the screen. */
public final class SocialTestSupport {
    private SocialTestSupport() {
    }

    /** Registers a user with the server's SMS code (no login; the session stays as it was); returns the user id. */
    public static String register(LocalApiServer server, String phone, String nickname) throws Exception {
        RPClassUser user = new RPClassUser();
        user.setTicket(phone);
        AppTestSupport.call("user_getCheckUserForRegister", user);
        user.setCode(server.smsCode("register:" + phone));
        user.setLoginpwd("123456");
        user.setNickname(nickname);
        RespondInitial r = AppTestSupport.call("user_setUserInfoForRegisterByPhone", user);
        return new JSONObject(r.getTag()).getJSONObject("source").getString("user_id");
    }

    /** Logs in as another user: AppTestSupport.login waits for a user_id in the session, so the old one goes first. */
    public static String switchTo(LocalApiServer server, String phone, String nickname) {
        SharedPrefsManager.getInstance().clearPrefs();
        return AppTestSupport.login(server, phone, nickname);
    }

    /** Releases a post of the session's user (type "4" image, else a video); returns its camera id. */
    public static String post(LocalApiServer server, String type, String explain) throws Exception {
        RPClassCamera p = new RPClassCamera();
        p.setType_id(type);
        p.setImage(server.mediaUrl() + "cover.jpg");
        p.setFilename("clip.mp4");
        p.setExplain(explain);
        RespondInitial r = AppTestSupport.call("camera_setRecordedCameraForRelease", p);
        String url = new JSONObject(r.getTag()).getJSONObject("source").getString("url_share");
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static void pet(String nickname) {
        PetEditParams p = new PetEditParams();
        p.setNickname(nickname);
        p.setVarieties("柯基");
        AppTestSupport.call("pet_addPetForPetMain", p);
    }

    /** Praise ("10001") or collect ("10002") a post as the session's user. */
    public static void act(String userId, String cameraId, String action) {
        ActionParams p = new ActionParams();
        p.setUserId(userId);
        p.setCameraId(cameraId);
        p.setAction_id(action);
        p.setStatus(ActionParams.STATUS_ADD);
        AppTestSupport.call("social_setActionForSocialCamera", p);
    }

    public static void follow(String userId, String targetId) {
        ActionParams p = new ActionParams();
        p.setUserId(userId);
        p.setTargetUserId(targetId);
        AppTestSupport.call("social_setUserSocialForFollow", p);
    }

    /** A slow finger drag over view, from y0 to y1 (view coordinates), sent to the window as a touch would be. */
    public static void drag(View view, float y0, float y1) {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, at[1] + y0, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, at[1] + y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, at[1] + y1, 0));
        AppTestSupport.waitFor(() -> true);
    }

    /** Drags the list's content up to its end, as a reader does to see more. */
    public static void scrollToEnd(AbsListView list) {
        int drags = 0;
        do {
            drag(list, list.getHeight() * 0.9f, list.getHeight() * 0.9f - 1000);
        } while (list.getLastVisiblePosition() != list.getCount() - 1 && ++drags < 8);
    }

    /** Pulls the content down from its top (pull-to-refresh). */
    public static void pullDown(View list) {
        drag(list, 5, list.getHeight() * 0.8f);
    }
}
