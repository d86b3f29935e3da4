/*
 * Follows the same parsing flow as the other comment-page callback, but for the VideoDetails
 * screen. It always stops the swipe-refresh spinner first. Then it parses the comment page and
 * appends to or replaces details.comments before updating the adapter.
 */
package com.garnonia.chongwu.circle.details;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class CommentListLoadCallback extends RespondCallback {
    final VideoDetails details;
    final boolean append;

    CommentListLoadCallback(VideoDetails details, boolean append) {
        this.details = details;
        this.append = append;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        details.refreshLayout.setRefreshing(false);

        Gson gson = new Gson();
        ArrayList<Discuz> discuzArrayList = null;
        int rowCount = 0;
        try {
            JSONObject object = new JSONObject(respondInitial.getTag());
            rowCount = object.getInt("rowcount");
            // With a zero row count, no source field is read and an empty list is used instead, so
            // a non-append load clears the comments shown.
            if (rowCount > 0) {
                String info = object.getString("source");
                discuzArrayList = gson.fromJson(info, new VideoDetailsCommentListTypeToken(this).getType());
            } else {
                discuzArrayList = new ArrayList<Discuz>();
            }

        } catch (Exception e) {
            // On a parse failure the spinner is already stopped, and the comment list stays as it
            // was.
            e.printStackTrace();
            return;
        }
        if (append) {
            details.comments.addAll(discuzArrayList);
        } else {
            details.comments = discuzArrayList;
        }
        details.commentAdapter.setDiscuzList(details.comments);
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
        details.refreshLayout.setRefreshing(false);
    }
}
