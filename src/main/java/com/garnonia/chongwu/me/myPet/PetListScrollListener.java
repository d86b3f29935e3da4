/*
 * When scrolling stops at the bottom of the list, loads the next page of pets, or tells the user
 * there are no more.
 */
package com.garnonia.chongwu.me.myPet;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.garnonia.chongwu.common.util.ToastUtils;

class PetListScrollListener implements OnScrollListener {
    final MyPetActivity activity;

    PetListScrollListener(MyPetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING: {
                break;
            }
            // Only the idle state acts. Flings and touch scrolls pass through, so a page load
            // starts only once the list comes to rest.
            case OnScrollListener.SCROLL_STATE_IDLE: {
                int count = activity.adapter.getList().size();

                // Example: with 10 pets loaded and pageIndex at 25, stopping on row 9 starts an
                // append load unless one is already running. With 25 loaded, the no-more toast
                // shows instead.
                if (view.getLastVisiblePosition() == count - 1) {
                    if (count < activity.pageIndex)
                    {
                        if (!activity.loadingMore) activity.loadPets(true);
                    }
                    else {
                        ToastUtils.showToast("已无更多");
                    }
                }

                break;
            }
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
