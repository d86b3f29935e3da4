/*
 * Resets the activity's keyword and reloads the unfiltered first page, so later paging also runs
 * without a filter.
 */
package com.garnonia.chongwu.circle.search;

class SearchClearRunnable implements Runnable {
    final SearchActivity activity;

    SearchClearRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.keyword = "";
        activity.loadData("", false);
    }
}
