package com.garnonia.chongwu.circle;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoAndDiscuz;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;

import java.util.List;

import localserver.LocalApiServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Users and posts made through the app's own calls, and a host for the feed fragments. */
final class CircleTestSupport {
    private CircleTestSupport() {
    }

    /** Ends a test: closes the panels ShareManager keeps across tests (they outlive the test's window) and stops the server. */
    static void finish(LocalApiServer server) {
        ShareManager.getInstance().dismissDialog();
        ShareManager.getInstance().dismissLoadingDialog();
        server.stop();
    }

    /** Logs in as a new user (the session is cleared first, so the wait sees this login). */
    static String loginAs(LocalApiServer server, String phone, String nickname) {
        SharedPrefsManager.getInstance().clearPrefs();
        return AppTestSupport.login(server, phone, nickname);
    }

    /** Releases a recorded post as the logged-in user, as ReleaseActivity does (type 1 video, 4 photo); returns its id. */
    static String release(String typeId, String explain) throws Exception {
        RPClassCamera params = new RPClassCamera();
        params.setUser_id(SharedPrefsManager.getInstance().getString("user_id"));
        params.setType_id(typeId);
        params.setImage("media/cover.png");
        params.setFilename("video.mp4");
        params.setExplain(explain);
        RespondInitial r = AppTestSupport.call("camera_setRecordedCameraForRelease", params);
        String url = new JSONObject(r.getTag()).getJSONObject("source").getString("url_share");
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** Starts a live post as the logged-in user, as LivePushActivity does; returns its id. */
    static String startLive() throws Exception {
        RPClassCamera params = new RPClassCamera();
        params.setUser_id(SharedPrefsManager.getInstance().getString("user_id"));
        RespondInitial r = AppTestSupport.call("camera_setCameraInfoForInsert", params);
        String id = new JSONObject(r.getTag()).getJSONObject("source").getString("camera_id");
        params.setCamera_id(id);
        params.setGroup_id("g1");
        AppTestSupport.call("camera_setCameraForBegin", params);
        return id;
    }

    /** Shows the fragment in a plain activity, as the circle tab hosts it. */
    static FragmentActivity show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The cards of a feed list (behind its header views, if any). */
    static VideoListAdapter cards(ListView list) {
        ListAdapter a = list.getAdapter();
        return (VideoListAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    /** Scrolls the feed to the card of that post and returns the card's view. */
    static View card(ListView list, String cameraId) {
        List<VideoAndDiscuz> posts = cards(list).getVideoList();
        for (int i = 0; i < posts.size(); i++) {
            if (cameraId.equals(posts.get(i).getCamera().getCamera_id())) {
                return row(list, i + list.getHeaderViewsCount());
            }
        }
        return null;
    }

    /** A finger pulls the list down from its top and lets go. */
    static void pullDown(View frame) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 80; y <= 800; y += 30) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    /** Scrolls the list until the row of that adapter position (headers counted) is shown, and returns the row. */
    static View row(ListView list, int position) {
        list.setSelection(position);
        AppTestSupport.waitFor(() -> list.getFirstVisiblePosition() <= position && list.getLastVisiblePosition() >= position);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Scrolls the list to its last row and ends the scroll there, as a finger lifting at the bottom does. */
    static void scrollToBottom(ListView list) {
        list.setSelection(list.getCount() - 1);
        AppTestSupport.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
