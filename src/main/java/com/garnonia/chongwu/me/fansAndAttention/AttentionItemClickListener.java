/*
 * Opens the profile screen of a tapped user. The row position indexes directly into the activity's
 * users list, which is the list the adapter shows. Only the user's id is passed, as the "user_id"
 * extra to PersonalInfoOtherActivity.
 */
package com.garnonia.chongwu.me.fansAndAttention;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

final class AttentionItemClickListener implements OnItemClickListener {

	final AttentionActivity activity;

	AttentionItemClickListener(AttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		UserInfo userInfo=activity.users.get(position);
		Intent intent=new Intent(activity, PersonalInfoOtherActivity.class);
		intent.putExtra("user_id",userInfo.getUser_id());
		activity.startActivity(intent);
		
	}

}
