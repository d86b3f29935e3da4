/*
 * Handles the server reply to a like toggle sent by RecommendAdapter.praise. Both outcomes remove
 * the camera id from the adapter's pending list and re-enable the clicked view, so the card can be
 * tapped again. On success the matching video in the row's UserInfo gets its flag flipped and the
 * count from the reply, and the list is redrawn.
 */
package com.garnonia.chongwu.circle.recom;

import android.view.View;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.port.RespondCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PraiseCallback extends RespondCallback{

	final int position;
	final View view;
	final VideoInfo video;
	final RecommendAdapter adapter;
	
	PraiseCallback(final RecommendAdapter adapter, VideoInfo video, final int position, View view){
		this.adapter = adapter;
		this.video = video;
		this.position = position;
		this.view = view;
	}
	
	@Override
	public void onOK(RespondInitial ri) {
		
		// Removing first lets a later tap on this card send a new request even if parsing below
		// fails.
		adapter.pendingPraiseIds.remove(video.getCamera_id());
		
		JSONObject tags;
		// Stays 0 if the tag is not JSON or has no "count", and that 0 is then written to the
		// video.
		long praiseCount = 0;
		try {
			tags = new JSONObject(ri.getTag());
			praiseCount = tags.getLong("count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Looks up the row again by position instead of holding the UserInfo, so the update lands
		// on the adapter's current item at that index.
		UserInfo targetUser = (UserInfo)adapter.getItem(this.position);
		List<VideoInfo> videos = targetUser.getCamera();
		
		if(videos != null && videos.size() > 0){
			for(VideoInfo tempVideo : videos)
			{
				if(tempVideo.getCamera_id().equals(video.getCamera_id())){
					// The flag is flipped from the clicked copy's value: 1 becomes 2, and any
					// other value, including 2, becomes 1.
					if(1 == video.getIs_praise())
						tempVideo.setIs_praise(2);
					else
						tempVideo.setIs_praise(1);
					tempVideo.setPraise_count(praiseCount);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
		// Runs even when no video with this camera id is found in the row.
		view.setEnabled(true);
	}
	
	@Override
	public void onFail(RespondInitial ri) {
		view.setEnabled(true);
		adapter.pendingPraiseIds.remove(video.getCamera_id());
	}

}
