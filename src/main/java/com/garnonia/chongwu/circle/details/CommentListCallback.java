/*
 * Parses a page of comments for VideoCommentActivity and then either appends it to the list or
 * replaces the list, before handing the result to the adapter. The append flag marks a load-more
 * request. Its in-flight marker, loadingMore, is cleared on both success and failure so that
 * CommentScrollListener can ask for the next page.
 */
package com.garnonia.chongwu.circle.details;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class CommentListCallback extends RespondCallback {
    final VideoCommentActivity activity;
    final boolean append;

    CommentListCallback(VideoCommentActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        if (append) activity.loadingMore = false;
        Gson gson = new Gson();
        ArrayList<Discuz> discuzArrayList = null;
        int rowCount = 0;
        try {
            JSONObject object = new JSONObject(respondInitial.getTag());
            rowCount = object.getInt("rowcount");
            // The server's total row count is kept in pageIndex. CommentScrollListener stops
            // paging once discuzList holds that many rows; with 25 rows and 20 loaded, one more
            // page is requested.
            activity.pageIndex = rowCount;
            if (rowCount > 0) {
                String info = object.getString("source");
                discuzArrayList = gson.fromJson(info, new CommentListTypeToken(this).getType());
            } else {
                discuzArrayList = new ArrayList<Discuz>();
            }

        } catch (Exception e) {
            // A parse error returns here, leaving the current list and the adapter untouched.
            e.printStackTrace();
            return;
        }
        if (append) {
            activity.discuzList.addAll(discuzArrayList);
        } else {
            activity.discuzList = discuzArrayList;
        }
        activity.commentAdapter.setDiscuzList(activity.discuzList);
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
        if (append) activity.loadingMore = false;
    }
}
