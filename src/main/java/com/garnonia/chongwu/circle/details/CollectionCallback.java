/*
 * Flips the video's collected flag once a collect request succeeds and updates the collect button
 * to match; a failed request leaves both untouched.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;

class CollectionCallback extends RespondCallback {

	final LivePlayActivity activity;
	
	CollectionCallback(LivePlayActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onOK(RespondInitial respond) {
		// The flag is toggled locally rather than read from the response: a collected video gets
		// "2", any other gets "1", and the button's selected state then follows the new value.
		activity.videoInfo.setIs_collection(activity.videoInfo.isCollection() ? "2" : "1");
		activity.collectButton.setSelected(activity.videoInfo.isCollection());
	}

	@Override
	public void onFail(RespondInitial respond) {
	}
}
