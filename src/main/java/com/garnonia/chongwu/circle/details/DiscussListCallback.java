/*
 * Loads the comment list for the image detail screen. Any reply stops the pull-to-refresh spinner.
 * On success the tag JSON's "rowcount" decides between decoding "source" into Discuz items and
 * using an empty list. The result is appended to or replaces the activity's discuzList, which is
 * then pushed to the comment adapter.
 */
package com.garnonia.chongwu.circle.details;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class DiscussListCallback extends RespondCallback {

    final ImageDetailActivity activity;
    // true appends the loaded comments, false replaces the list
    final boolean append;

    DiscussListCallback(ImageDetailActivity activity, boolean flag) {
        this.activity = activity;
        append = flag;
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
        activity.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        // Stopped before parsing so the spinner clears even when parsing fails.
        activity.swipeRefreshLayout.setRefreshing(false);
        Gson gson = new Gson();
        ArrayList arraylist;
        try {
            JSONObject jsonobject = new JSONObject(respondInitial.getTag());
            // A rowcount of 0 or less gives an empty list: replacing then clears the shown
            // comments, and appending changes nothing.
            if (jsonobject.getInt("rowcount") > 0) {
                arraylist = (ArrayList) gson
                        .fromJson(jsonobject.getString("source"),
                                new DiscussListTypeToken(this).getType());
            } else {
                arraylist = new ArrayList();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // A malformed reply returns before discuzList is touched, so the comments already
            // shown stay.
            return;
        }
        if (append) {
            activity.discuzList.addAll(arraylist);
        } else {
            // In replace mode the activity keeps the newly decoded list object, so later appends
            // go into it.
            activity.discuzList = arraylist;
        }
        activity.commentAdapter.setDiscuzList(activity.discuzList);
    }
}
