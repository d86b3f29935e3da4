package com.garnonia.chongwu.circle;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.common.entity.VideoAndDiscuz;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import localserver.LocalApiServer;

import org.robolectric.Robolectric;

/** A host for the feed fragments and the cards of their lists. */
final class CircleTestSupport {
    private CircleTestSupport() {
    }

    /** Ends a test: closes the share panels and stops the server. */
    static void finish(LocalApiServer server) {
        AppTestSupport.closeSharePanels();
        server.stop();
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

    /** Scrolls the list until the row of that adapter position (headers counted) is shown, and returns the row. */
    static View row(ListView list, int position) {
        AppTestSupport.waitFor(() -> refreshDone(list));
        list.setSelection(position);
        AppTestSupport.waitFor(() -> list.getFirstVisiblePosition() <= position && list.getLastVisiblePosition() >= position);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The list's pull-to-refresh header is closed again, as a person waits for before tapping a card. */
    static boolean refreshDone(ListView list) {
        return !(list.getParent() instanceof PtrFrameLayout) || OnScreen.atRest((PtrFrameLayout) list.getParent());
    }

    /** Scrolls the list to its last row and ends the scroll there, as a finger lifting at the bottom does. */
    static void scrollToBottom(ListView list) {
        list.setSelection(list.getCount() - 1);
        AppTestSupport.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
