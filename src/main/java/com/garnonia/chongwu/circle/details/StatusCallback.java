package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.util.ShareManager;

class StatusCallback implements ShareManager.ActionCallback {

	final LivePlayActivity activity;
	
	StatusCallback(LivePlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAction(Object... args) {
		// Expects at least one non-null argument, which is sent as the report text.
		activity.sendComment(args[0].toString());
	}
}
