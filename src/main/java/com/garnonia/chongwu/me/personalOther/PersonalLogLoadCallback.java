/*
 * Handles the server reply for a page of log items. It parses the reply tag as JSON and stores
 * "rowcount" in the fragment's pageIndex, which PersonalLogScrollListener compares with the
 * adapter size. It then fills the adapter and clears the fragment's loadingMore flag for load-more
 * calls. A refresh value of true appends the page; false replaces the adapter's contents.
 */
package com.garnonia.chongwu.me.personalOther;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.port.RespondCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class PersonalLogLoadCallback extends RespondCallback {
    final PersonalLogFragment fragment;
    final boolean refresh;

    PersonalLogLoadCallback(PersonalLogFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        Gson gson = new Gson();
        ArrayList<VideoInfo> list = null;

        try {
            JSONObject jo = new JSONObject(respondInitial.getTag());
            int rowCount = 0;
            // A reply without "rowcount" counts as 0, which yields an empty list without reading
            // "source".
            if (jo.has("rowcount")) {
                rowCount = jo.getInt("rowcount");
            }
            // Stored before "source" is parsed, so the total is kept even if parsing then throws.
            fragment.pageIndex = rowCount;
            if (rowCount != 0) {
                list = gson.fromJson(jo.getString("source"), new VideoInfoListToken(this).getType());
            } else {
                list = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list == null) {
            list = new ArrayList<>();
        }

        // With refresh false the old rows are dropped first. With refresh true, 10 held rows plus
        // a 10-item page become 20.
        if (!refresh) {
            fragment.logAdapter.removeAll();
        }
        fragment.logAdapter.add(list);
        fragment.logAdapter.reload();

        // Only a load-more call clears the flag, matching the scroll listener, which is the only
        // caller that checks it.
        if (refresh) fragment.loadingMore = false;
        fragment.updateEmptyView();
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
        // A failed reply leaves the adapter's rows as they are.
        if (refresh) fragment.loadingMore = false;
        fragment.updateEmptyView();
    }
}
