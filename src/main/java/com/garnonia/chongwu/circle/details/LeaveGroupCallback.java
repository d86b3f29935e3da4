/*
 * When the first step reports a result, whatever it is, leaves the activity's chat group and hands
 * the outcome to a logging callback.
 */
package com.garnonia.chongwu.circle.details;

import com.brivobex.chat.EmMessageUtil;

class LeaveGroupCallback implements
		EmMessageUtil.ResultCallback<Boolean> {

	final LivePlayActivity activity;
	
	LeaveGroupCallback(LivePlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(Boolean resultObj, String message) {
		EmMessageUtil.leaveGroup(activity.groupId,
				new LeaveGroupLogCallback(this));
	}	
}
