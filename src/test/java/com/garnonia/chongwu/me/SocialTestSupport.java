package com.garnonia.chongwu.me;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.common.entity.req_params.PetEditParams;
import com.garnonia.chongwu.main.ScreenSupport;

/** Pets and actions made through the app's own calls, and a slow finger drag through the window (to page a list). */
public final class SocialTestSupport {
    private SocialTestSupport() {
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
    private static void drag(View view, float y0, float y1) {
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

    /**
     * Drags the list to its end and, while the server holds back the page that this asks for, ends a
     * scroll there once more, as a reader flicking twice at the bottom does; then lets every answer in.
     */
    public static void scrollToEndTwice(AbsListView list, Object server) {
        AppTestSupport.waitFor(ScreenSupport::requestsDone);
        // LocalApiServer answers no request while its lock is held.
        synchronized (server) {
            scrollToEnd(list);
            if (!AppTestSupport.waitFor(() -> !ScreenSupport.requestsDone())) {
                throw new AssertionError("the drag asked for no page");
            }
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        AppTestSupport.waitFor(ScreenSupport::requestsDone);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
