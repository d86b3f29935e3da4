package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.google.gson.Gson;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Method;

import localserver.LocalApiServer;

import org.json.JSONObject;

/** Posts for the detail screens, made through the calls the release and live screens send. */
final class DetailsTestSupport {
    private DetailsTestSupport() {
    }

    /** Logs another user in; the old session is dropped first, so the wait is for the new user's id. */
    static String switchUser(LocalApiServer server, String phone, String nickname) {
        SharedPrefsManager.getInstance().clearPrefs();
        return AppTestSupport.login(server, phone, nickname);
    }

    /** Releases a recorded video (type 1) or a photo (type 4) as the logged-in user; returns its camera id. */
    static String release(String userId, String typeId, String explain) throws Exception {
        RPClassCamera params = new RPClassCamera();
        params.setUser_id(userId);
        params.setType_id(typeId);
        params.setExplain(explain);
        params.setImage("http://127.0.0.1:1/cover.jpg");
        if ("1".equals(typeId)) {
            params.setFilename("http://127.0.0.1:1/media/clip.mp4");
        }
        AppTestSupport.call("camera_setRecordedCameraForRelease", params);
        return newestPost(userId);
    }

    /** Creates a live record and begins it with the chat group, as LivePushActivity does; returns its camera id. */
    static String beginLive(String userId, String groupId) throws Exception {
        RPClassCamera params = new RPClassCamera();
        params.setUser_id(userId);
        JSONObject created = new JSONObject(AppTestSupport.call("camera_setCameraInfoForInsert", params).getTag());
        String cameraId = created.getJSONObject("source").getString("camera_id");
        params.setCamera_id(cameraId);
        params.setResolution("360.0640.0");
        params.setGroup_id(groupId);
        AppTestSupport.call("camera_setCameraForBegin", params);
        return cameraId;
    }

    /** Comments on a post as the logged-in user, with the parameters EditComentLayout sends. */
    static void comment(String userId, String cameraId, String content) {
        ActionParams p = new ActionParams();
        p.setUserId(userId);
        p.setCameraId(cameraId);
        p.setType("2");
        p.setSubType("1");
        p.setContent(content);
        AppTestSupport.call("social_setDiscuzForSocialDiscuz", p);
    }

    /** The post as the detail call returns it to the logged-in user. */
    static VideoInfo detail(String cameraId) {
        try {
            String source = new JSONObject(AppTestSupport.call("camera_getCameraInfoForDetail", cameraId).getTag()).getString("source");
            return new Gson().fromJson(source, VideoInfo.class);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger drag on the view from fromY to toY in 30 px steps, then lifted. */
    static void drag(View view, int fromY, int toY) {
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
    static void pullToRefresh(ViewGroup layout) throws Exception {
        drag(layout, 20, 400);
        View spinner = layout.getChildAt(0) instanceof ImageView ? layout.getChildAt(0) : layout.getChildAt(1);
        AppTestSupport.waitFor(() -> spinner.getAnimation() == null);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner);
    }

    private static String newestPost(String userId) throws Exception {
        RPClassCamera params = new RPClassCamera();
        params.setUser_id(userId);
        JSONObject list = new JSONObject(AppTestSupport.call("camera_getMycameraForList", params).getTag());
        return list.getJSONArray("source").getJSONObject(0).getString("camera_id");
    }
}
