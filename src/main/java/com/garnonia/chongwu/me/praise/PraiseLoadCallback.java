/*
 * Handles the server reply for praised posts. It records "rowcount" as the activity's totalCount
 * and parses "source" into VideoInfo items. It then appends them for a load-more or replaces
 * videoList for a first page, hands the list to the adapter, and always ends the refresh
 * animation.
 */
package com.garnonia.chongwu.me.praise;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.port.RespondCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class PraiseLoadCallback extends RespondCallback {
    final PraiseActivity activity;
    final boolean refresh;

    PraiseLoadCallback(PraiseActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        Gson gson = new Gson();
        ArrayList<VideoInfo> newVideoList = null;

        try {
            JSONObject jo = new JSONObject(respondInitial.getTag());
            // No presence check here: a reply without "rowcount" throws, which is caught, so the
            // list and adapter stay unchanged.
            int count = jo.getInt("rowcount");
            // Stored before "source" is parsed, so a later parse failure still updates the total.
            activity.totalCount = count;
            if (count != 0) {
                newVideoList = gson.fromJson(jo.getString("source"), new VideoInfoListToken(this).getType());
            } else {
                newVideoList = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null only after an exception, in which case the shown list is left as it was.
        if (newVideoList != null) {
            // With refresh true, 10 held posts plus a page of 10 give 20 in the same list object.
            // With refresh false, videoList becomes the new list.
            if (refresh) {
                activity.videoList.addAll(newVideoList);
            } else {
                activity.videoList = newVideoList;
            }
            activity.adapter.setVideos(activity.videoList);
        }

        if (refresh) activity.loadingMore = false;
        // Called on both success and failure so the refresh header always closes.
        activity.refreshLayout.refreshComplete();
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
        if (refresh) activity.loadingMore = false;
        activity.refreshLayout.refreshComplete();
    }
}
