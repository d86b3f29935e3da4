/*
 * One listener is made for each bound card. It routes taps on the card's buttons, cover image and
 * author icon to the adapter by view id, carrying the item and position that were current when
 * getView bound it. Comment taps open the comment screen, praise and follow taps start the
 * adapter's requests, the cover image opens the detail screen, share opens the share dialog, and
 * the author icon opens that user's profile.
 */
package com.garnonia.chongwu.circle;

import android.content.Intent;
import android.view.View;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

class VideoCardClickListener implements View.OnClickListener {
	final VideoListAdapter adapter;
	final VideoInfo videoInfo;
	final int position;

	VideoCardClickListener(VideoListAdapter adapter, VideoInfo videoInfo, int position) {
		this.adapter = adapter;
		this.videoInfo = videoInfo;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// A view whose id has no case, such as the cover layout the adapter also registers, falls
		// through and does nothing.
		switch (v.getId()) {
		case R.id.btnVideoComment:
		case R.id.btnAllComment:
			adapter.openComment(videoInfo);
			break;
		case R.id.btnVideoPraise:
			adapter.praiseVideo(position);
			break;
		case R.id.btnAddAttention:
			adapter.toggleFollow(position);
			break;
		case R.id.ivVideoCover:
			adapter.openDetail(videoInfo);
			break;
		case R.id.btnVideoShare:
			ShareManager.getInstance().showShareDialogSimple(adapter.activity, videoInfo.getCamera_id(), adapter.screenWidth);
			break;
		case R.id.ivAuthorIcon:
			// The profile screen opens only when checkLogin returns true.
			if (SocialController.getInstance().checkLogin(adapter.activity)) {
				Intent intent = new Intent(adapter.activity, PersonalInfoOtherActivity.class);
				intent.putExtra("user_id", videoInfo.getUser().getUser_id());
				adapter.activity.startActivity(intent);
			}
			break;
		}
	}
}
