/*
 * Handles the reply to the recommended-user request. It parses two lists from the "source" object
 * in the tag: "user_list" feeds the header's user strip, and "tag" feeds the main list, both as
 * UserInfo lists. Each adapter is cleared, refilled and reloaded. On success and on failure the
 * pull-to-refresh header is closed.
 */
package com.garnonia.chongwu.circle.recom;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.port.RespondCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class RecommendCallback extends RespondCallback{

	final RecommendFragment fragment;
	
	RecommendCallback(final RecommendFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onOK(RespondInitial ri) {

		ArrayList<UserInfo> userInfos = null;
		ArrayList<UserInfo> videoInfos = null;
		Gson gson = new Gson();
		try {
			JSONObject tagObject = new JSONObject(ri.getTag());
			JSONObject sourceObject = tagObject.getJSONObject("source");
			// Both lists parse inside one try, so if "user_list" fails, "tag" is never read and
			// both lists end up empty.
			userInfos = gson.fromJson(sourceObject.getString("user_list"), (new UserListTypeToken(this)).getType());
			videoInfos = gson.fromJson(sourceObject.getString("tag"), (new TagListTypeToken(this)).getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing list becomes empty, so the adapter is still cleared and stale rows do not
		// remain.
		if (userInfos == null) {
			userInfos = new ArrayList<UserInfo>();
		}
		fragment.userAdapter.removeAll();
		fragment.userAdapter.add(userInfos);
		fragment.userAdapter.reload();

		if (videoInfos == null) {
			videoInfos = new ArrayList<UserInfo>();
		}
		fragment.adapter.removeAll();
		fragment.adapter.add(videoInfos);
		fragment.adapter.reload();
		fragment.refreshLayout.refreshComplete();
	}

	@Override
	public void onFail(RespondInitial r) {
		fragment.refreshLayout.refreshComplete();
	}

}
