/*
 * Completes a praise toggle sent by the adapter's praiseVideo. Either reply removes the camera id
 * from the adapter's pending list, so the item can be praised again. Success also flips the praise
 * state of the captured item, stores the count the server returned, and redraws the list.
 */
package com.garnonia.chongwu.circle;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.port.RespondCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PraiseCallback extends RespondCallback {
	final VideoListAdapter adapter;
	final String cameraId;
	final int position;
	private final VideoInfo praisedInfo;

	PraiseCallback(VideoListAdapter adapter, String cameraId, int position) {
		super();
		this.adapter = adapter;
		this.cameraId = cameraId;
		this.position = position;
		this.praisedInfo = adapter.videoList.get(position).getCamera();
	}

	@Override
	public void onOK(RespondInitial respond) {
		// This runs first so the id is freed even if parsing the tag fails below.
		adapter.pendingPraiseIds.remove(cameraId);
		long praiseCount = 0;
		// If the tag is not JSON or has no count, the exception is printed and the count stays 0,
		// and that 0 is still written to the item.
		try {
			JSONObject jsonTag = new JSONObject(respond.getTag());
			praiseCount = jsonTag.getLong("count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Changes the item captured at request time, not whatever now sits at that position.
		// Toggles between 1 and 2; any other value becomes 1.
		if (1 == praisedInfo.getIs_praise()) {
			praisedInfo.setIs_praise(2);
		} else {
			praisedInfo.setIs_praise(1);
		}
		praisedInfo.setPraise_count(praiseCount);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFail(RespondInitial respond) {
		adapter.pendingPraiseIds.remove(cameraId);
	}
}
