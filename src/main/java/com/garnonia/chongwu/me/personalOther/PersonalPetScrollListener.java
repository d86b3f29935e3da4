package com.garnonia.chongwu.me.personalOther;

import android.widget.AbsListView;

import com.garnonia.chongwu.common.util.ToastUtils;

/**
 * Requests the next page of pets when the list stops with its last row visible, or shows a "no
 * more" toast once all pets are loaded.
 */
class PersonalPetScrollListener implements AbsListView.OnScrollListener {
    final PersonalPetFragment fragment;
    
    PersonalPetScrollListener(PersonalPetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            // pageIndex is the total from the last reply. For example, 8 held of 12 calls
            // loadPets(true), while 12 of 12 shows "已无更多".
            if (fragment.petAdapter.getList().size() < fragment.pageIndex) {
                // Skipped while loadingMore is set, so a page already in flight is not requested
                // twice.
                if (!fragment.loadingMore) fragment.loadPets(true);
            } else {
                ToastUtils.showToast("已无更多");
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
