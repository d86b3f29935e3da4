/*
 * Reacts to the server reply for a follow request sent by the adapter's toggleFollow: success
 * marks the author as followed in the shared list and redraws it, and failure only shows a toast.
 */
package com.garnonia.chongwu.circle;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoAndDiscuz;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class FollowCallback extends RespondCallback {
	final VideoListAdapter adapter;
	final String userId;

	FollowCallback(VideoListAdapter adapter, String userId) {
		super();
		this.adapter = adapter;
		this.userId = userId;
	}

	@Override
	public void onOK(RespondInitial respond) {
		ToastUtils.showToast("关注成功");
		// Every card by this author is updated, because one user can own several items in the
		// list.
		for (VideoAndDiscuz v : adapter.videoList) {
			if (v.getCamera().getUser().getUser_id().equals(userId)) {
				v.getCamera().getUser().setIs_follow(1);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFail(RespondInitial respond) {
		ToastUtils.showToast("关注失败");
	}
}
