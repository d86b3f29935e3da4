/*
 * Handles a row's delete button by showing a confirmation dialog that names the row's user. The
 * answer goes to BlacklistDeleteConfirmCallback, which reads the adapter and user kept here.
 */
package com.garnonia.chongwu.me.blacklist;

import android.view.View;

import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.util.ShareManager;

class BlacklistDeleteClickListener implements View.OnClickListener{
	final UserInfo user;
	final BlacklistAdapter adapter;
	
	BlacklistDeleteClickListener(BlacklistAdapter ad, UserInfo u){
		adapter = ad;
		user = u;
	}

	@Override
	public void onClick(View v) {
		ShareManager.getInstance().showAffirmDialog(adapter.context, "将"+user.getNickname()+"重黑名单删除", new BlacklistDeleteConfirmCallback(this));
	}
	
}
