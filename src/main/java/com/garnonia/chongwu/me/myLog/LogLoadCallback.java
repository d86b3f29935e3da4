/*
 * Turns a list response into adapter contents. It parses the tag as JSON, records rowcount as the
 * activity's total, and decodes source into VideoInfo entries. The append flag set by loadLogs
 * decides whether the page is added after the existing entries or replaces them. Both outcomes
 * clear loadingMore on appends, update the empty image and close the refresh header.
 */
package com.garnonia.chongwu.me.myLog;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.port.RespondCallback;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 日志列表加载完毕之后的回调接口。
 */
class LogLoadCallback extends RespondCallback {

    final MyLogActivity activity;
    final boolean append;

    LogLoadCallback(MyLogActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override
    public void onOK(RespondInitial response) {
        ArrayList<VideoInfo> videos = null;
        Gson gson = new Gson();
        try {
            JSONObject obj = new JSONObject(response.getTag());
            int count = obj.getInt("rowcount");
            activity.totalCount = count;
            // A zero rowcount skips reading source and yields an empty list.
            if (count != 0) {
                videos = gson.fromJson(obj.getString("source"),
                        new LogTypeToken(this).getType());
            } else {
                videos = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            videos = null;
        }
        // After any parse error the list is empty, so a bad reply on a refresh still clears the
        // old entries, while an append adds nothing.
        if (videos == null) {
            videos = new ArrayList<VideoInfo>();
        }
        if (!append) {
            activity.adapter.removeAll();
        }
        activity.adapter.add(videos);
        activity.adapter.reload();
        if (append) activity.loadingMore = false;
        activity.updateEmptyView();
        activity.refreshLayout.refreshComplete();
    }

    @Override
    public void onFail(RespondInitial response) {
        if (append) activity.loadingMore = false;
        activity.updateEmptyView();
        activity.refreshLayout.refreshComplete();
    }

}
