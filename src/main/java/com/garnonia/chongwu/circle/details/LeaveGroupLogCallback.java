/*
 * Logs the result and message from leaving the chat group under the activity's tag; nothing else
 * reacts to success or failure.
 */
package com.garnonia.chongwu.circle.details;

import com.brivobex.chat.EmMessageUtil;
import com.garnonia.chongwu.common.util.LogUtils;

class LeaveGroupLogCallback implements EmMessageUtil.ResultCallback<Boolean> {

		final LeaveGroupCallback parent;
		
		LeaveGroupLogCallback(LeaveGroupCallback parent) {
			this.parent = parent;
		}
		
		@Override
		public void onResult(Boolean result, String message) {
			LogUtils.error(parent.activity.TAG, "leaveGroupChat " + result + " msg = " + message);
		}
	}
