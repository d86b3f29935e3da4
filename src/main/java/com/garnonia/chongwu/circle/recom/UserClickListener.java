/*
 * Opens another user's profile when a header avatar is tapped, passing that user's id as
 * "user_id". It starts the screen only after the shared login check passes.
 */
package com.garnonia.chongwu.circle.recom;

import android.content.Intent;
import android.view.View;

import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

class UserClickListener implements View.OnClickListener{

	final RecommendUserAdapter adapter;
	final UserInfo user;
	
	UserClickListener(final RecommendUserAdapter adapter, final UserInfo user){
		this.adapter = adapter;
		this.user = user;
	}
	
	@Override
	public void onClick(View v) {
		if(SocialController.getInstance().checkLogin(adapter.mContext.get())){
			Intent intent = new Intent(adapter.mContext.get(), PersonalInfoOtherActivity.class);
			intent.putExtra("user_id", this.user.getUser_id());
			adapter.mContext.get().startActivity(intent);
		}
	}

}
