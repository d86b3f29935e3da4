/*
 * Handles the follow-list response. It parses rowcount and the "source" array, then either appends
 * the page to the activity's users or replaces them. It ends the pull-to-refresh animation on both
 * success and failure.
 */
package com.garnonia.chongwu.me.fansAndAttention;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.port.RespondCallback;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 关注列表的请求响应
 */
final class AttentionListCallback extends RespondCallback {
	final AttentionActivity activity;
	/**
	 * Holds loadList's more argument, so true means a next page that is appended.
	 */
	final boolean refresh;

	AttentionListCallback(AttentionActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void onOK(RespondInitial respondInitial) {
		Gson gson = new Gson();
		ArrayList<UserInfo> userInfos = null;
		try {
			// If rowcount is missing or the JSON fails to parse, userInfos stays null and the list
			// is left as it was; total changes only if rowcount was read.
			JSONObject jObject = new JSONObject(respondInitial.getTag());
			int total = jObject.getInt("rowcount");
			activity.total = total;
			if (total != 0) {
				userInfos = gson
						.fromJson(
								jObject.getString("source"),
								(new AttentionListTypeToken(this)).getType());
			} else {
				userInfos = new ArrayList<UserInfo>();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (userInfos != null) {
			if (refresh) {
				activity.users.addAll(userInfos);
			} else {
				activity.users = userInfos;
			}

			activity.adapter.setItems(activity.users);
		}
		// loadingMore is cleared only for next-page loads, because those are the only loads that
		// set it.
		if (refresh) activity.loadingMore = false;
		activity.refreshLayout.refreshComplete();//松开返回原点
	}

	@Override
	public void onFail(RespondInitial respondInitial) {
		if (refresh) activity.loadingMore = false;
		activity.refreshLayout.refreshComplete();//松开返回原点
	}
}
