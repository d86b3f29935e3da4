/*
 * Acts on the answer to the delete confirmation. When confirmed, it reads the current user id from
 * shared preferences and has the adapter send the blacklist request for the row's user. A declined
 * dialog does nothing.
 */
package com.garnonia.chongwu.me.blacklist;

import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ShareManager;

class BlacklistDeleteConfirmCallback implements ShareManager.ConfirmCallback{
	final BlacklistDeleteClickListener deleteClick;
	
	BlacklistDeleteConfirmCallback(BlacklistDeleteClickListener cl){
		deleteClick = cl;
	}

	@Override
	public void onConfirm(boolean confirmed) {
		if(confirmed){
			String userId = SharedPrefsManager.getInstance().getString("user_id");
			deleteClick.adapter.setBlacklisted(userId, deleteClick.user.getUser_id());
		}
	}
	
}
