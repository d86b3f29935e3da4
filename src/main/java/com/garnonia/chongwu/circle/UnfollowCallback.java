/*
 * Reacts to the server reply for an unfollow request sent by the adapter's toggleFollow: success
 * marks the author as not followed in the shared list and redraws it, and failure only shows a
 * toast.
 */
package com.garnonia.chongwu.circle;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoAndDiscuz;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class UnfollowCallback extends RespondCallback {
	final String userId;
	final VideoListAdapter adapter;

	UnfollowCallback(VideoListAdapter adapter, String userId) {
		super();
		this.adapter = adapter;
		this.userId = userId;
	}

	@Override
	public void onOK(RespondInitial respond) {
		ToastUtils.showToast("取消关注成功");
		for (VideoAndDiscuz v : adapter.videoList) {
			if (v.getCamera().getUser().getUser_id().equals(userId)) {
				// The adapter shows the "+关注" state for any value other than 1, so every card by
				// this author switches back to that state.
				v.getCamera().getUser().setIs_follow(2);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFail(RespondInitial respond) {
		ToastUtils.showToast("取消关注失败");
	}
}
