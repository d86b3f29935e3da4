/*
 * Asks the fragment for the next page of logs when the list stops scrolling with its last row
 * visible, or shows a "no more" toast once every row is loaded.
 */
package com.garnonia.chongwu.me.personalOther;

import android.widget.AbsListView;

import com.garnonia.chongwu.common.util.ToastUtils;

class PersonalLogScrollListener implements AbsListView.OnScrollListener {
    final PersonalLogFragment fragment;
    
    PersonalLogScrollListener(PersonalLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both the idle state and the last item being visible are needed, so a fling past the end
        // triggers at most one check when it settles.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            // pageIndex holds the total row count from the last reply. For example, 10 held of 25
            // loads more, while 25 of 25 shows the toast.
            if (fragment.logAdapter.getList().size() < fragment.pageIndex) {
                // A page still loading is asked for no second time.
                if (!fragment.loadingMore) fragment.loadLogs(true);
            } else {
                // Shown each time the list comes to rest at the bottom after everything is loaded.
                ToastUtils.showToast("已无更多");
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
