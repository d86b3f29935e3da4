/*
 * Routes taps inside one recommendation row. Each view is matched by its id. Avatar and "more"
 * open the author's profile. Thumbnails open a detail screen, like buttons send a like, and share
 * counts open a share dialog. The VideoInfo for each tapped card is read from the view's tag,
 * which RecommendAdapter.getView sets.
 */
package com.garnonia.chongwu.circle.recom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.component.control.SocialController;
import com.garnonia.chongwu.me.personalOther.PersonalInfoOtherActivity;

class ItemClickListener implements View.OnClickListener {

	final RecommendAdapter adapter;
	final UserInfo user;
	final int position;
	
	ItemClickListener(RecommendAdapter adapter, final UserInfo user, final int position){
		this.adapter = adapter;
		this.user = user;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {

		// Ids that are not listed fall through the switch without effect.
		switch(v.getId())
		{
		case R.id.ivAuthorIcon:
		case R.id.btnMore:
			// The login check gates only the profile jump; likes are gated inside
			// RecommendAdapter.praise instead.
			if(SocialController.getInstance().checkLogin(adapter.mContext.get())){
				Intent intent = new Intent(adapter.mContext.get(), PersonalInfoOtherActivity.class);
				intent.putExtra("user_id", user.getUser_id());
				adapter.mContext.get().startActivity(intent);
			}
			break;
		case R.id.leftImg:
			// The tag holds the VideoInfo bound to this image in getView; a null tag reaches
			// openDetail, which then does nothing.
			VideoInfo left = (VideoInfo)v.getTag();
			adapter.openDetail(left);
			break;
		case R.id.rightImg:
			VideoInfo right = (VideoInfo)v.getTag();
			adapter.openDetail(right);
			break;
		case R.id.btnLeftLike:
		case R.id.btnRightLike:
			VideoInfo videoInfo = (VideoInfo)v.getTag();
			// The row position goes along so PraiseCallback can find the same UserInfo with
			// getItem(position) when the reply arrives.
			adapter.praise(videoInfo, this.position, v);
			break;
		case R.id.tvleftShareCount:
		case R.id.tvrightShareCount:
			VideoInfo shareInfo = (VideoInfo)v.getTag();
			// The cast requires the adapter's context to be an Activity; the share target is the
			// card's camera id.
			ShareManager.getInstance().showShareDialogSimple((Activity)adapter.mContext.get(), shareInfo.getCamera_id(), DensityUtils.getScreenWidth());
			break;
		}
	}

}
