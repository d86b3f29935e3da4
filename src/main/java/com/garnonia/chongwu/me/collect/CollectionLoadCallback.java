/*
 * Handles a collection page response. It reads rowcount and the source array from the JSON in the
 * response tag, clears the adapter for a first-page load, appends the parsed items and reloads the
 * list. On success and on failure alike, it ends the refresh animation and clears loadingMore
 * after a next-page request.
 */
package com.garnonia.chongwu.me.collect;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoAndDiscuz;
import com.garnonia.chongwu.common.port.RespondCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class CollectionLoadCallback extends RespondCallback{
	final CollectionActivity activity;
	final boolean refresh;
	
	CollectionLoadCallback(CollectionActivity act, boolean refresh){
		activity = act;
		this.refresh = refresh;
	}

	@Override
	public void onOK(RespondInitial rd) {
		Gson gson = new Gson();
		ArrayList<VideoAndDiscuz> list = null;
		try {
			JSONObject json = new JSONObject(rd.getTag());
			activity.totalCount = json.getInt("rowcount");
			// A rowcount of 0 gives an empty list, so a first-page load then leaves the list
			// empty.
			if(activity.totalCount>0){
				String src = json.getString("source");
				list = gson.fromJson(src, new CollectionVideoListType(this).getType());
			}else{
				list = new ArrayList<VideoAndDiscuz>();
			}	
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		if(!refresh){
			activity.adapter.removeAll();
		}
		activity.adapter.add(list);
		activity.adapter.reload();
		if (refresh) activity.loadingMore = false;
		activity.ptrLayout.refreshComplete();
	}

	@Override
	public void onFail(RespondInitial rd) {
		if (refresh) activity.loadingMore = false;
		activity.ptrLayout.refreshComplete();
	}
	
}
