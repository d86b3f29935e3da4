/*
 * Handles the response to a blacklist page request. It parses the JSON carried in the response tag
 * and merges the users into the activity's list. On success and on failure alike, it ends the
 * refresh animation, clears loadingMore after a next-page request and updates the empty view.
 */
package com.garnonia.chongwu.me.blacklist;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.port.RespondCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class BlacklistLoadCallback extends RespondCallback{
	final BlacklistActivity activity;
	final boolean loadMore;
	
	BlacklistLoadCallback(BlacklistActivity act, boolean more){
		activity = act;
		loadMore = more;
	}

	@Override
	public void onOK(RespondInitial rd) {
		ArrayList<UserInfo> resultList = null;
		Gson gson = new Gson();
		try {
			JSONObject json = new JSONObject(rd.getTag());
			activity.totalCount = json.getInt("rowcount");
			// A rowcount of 0 skips reading source and yields an empty list. On a first-page load,
			// that empty list replaces the rows.
			if(activity.totalCount>0){
				String src = json.getString("source");
				resultList = gson.fromJson(src, new BlacklistUserListType(this).getType());
			}else{
				resultList = new ArrayList<UserInfo>();
			}	
		} catch (Exception e) {
			e.printStackTrace();
			// On a parse error the displayed list is left as it was.
			resultList = null;
		}
		if(resultList!=null){
			if(loadMore){
				activity.userList.addAll(resultList);
			}else{
				activity.userList = resultList;
			}
			activity.adapter.setUsers(activity.userList);
		}
		if (loadMore) activity.loadingMore = false;
		activity.ptrLayout.refreshComplete();
		activity.updateEmptyView();
	}

	@Override
	public void onFail(RespondInitial rd) {
		if (loadMore) activity.loadingMore = false;
		activity.ptrLayout.refreshComplete();
		activity.updateEmptyView();
	}

}
