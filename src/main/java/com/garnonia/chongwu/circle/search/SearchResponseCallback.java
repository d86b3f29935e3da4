/*
 * Handles one search response for SearchActivity. It reads rowcount into the activity's totalRows
 * and parses the source array with Gson into VideoAndDiscuz items. For a fresh search it replaces
 * the adapter's list; for a next page it appends. It then refreshes the adapter and the empty
 * view. A parse error is printed and handled as an empty page, while onFail keeps the current
 * list; both paths clear loadingMore after a next-page request.
 */
package com.garnonia.chongwu.circle.search;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoAndDiscuz;
import com.garnonia.chongwu.common.port.RespondCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class SearchResponseCallback extends RespondCallback{
    final SearchActivity activity;
    final boolean loadMore;

    SearchResponseCallback(SearchActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        ArrayList<VideoAndDiscuz> list = null;
        Gson gson = new Gson();
        try {
            JSONObject object = new JSONObject(respondInitial.getTag());
            activity.totalRows = object.getInt("rowcount");
            // When rowcount is zero, source is not read at all.
            if (activity.totalRows != 0) {
                list = gson.fromJson(object.getString("source"),
                        new SearchResultTypeToken(this).getType());
            } else {
                list = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fresh search clears the old rows even when parsing failed, so a bad response leaves
        // the list empty.
        if (!loadMore)
            activity.resultAdapter.removeAll();
        if (list == null)
            list = new ArrayList<>();
        activity.resultAdapter.add(list);
        activity.resultAdapter.reload();

        if (loadMore) activity.loadingMore = false;
        activity.updateEmptyState();
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
        if (loadMore) activity.loadingMore = false;
        activity.updateEmptyState();
    }
}
