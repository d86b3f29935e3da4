/*
 * Handles a long press on a draft: while its upload state is 1 only a toast appears; otherwise a
 * confirmation dialog opens with a DeleteConfirmListener for that position.
 */
package com.garnonia.chongwu.me.draftBox;

import android.view.View;
import android.widget.AdapterView;

import com.garnonia.chongwu.common.entity.RecordVideo;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.ToastUtils;

class DraftItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final DraftBoxActivity activity;

	DraftItemLongClickListener(DraftBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		RecordVideo video = activity.drafts.get(position);
		if (video.getUploadState() == 1) {
			ToastUtils.showToast("上传过程中不可删除");
		} else {
			ShareManager.getInstance().showAffirmDialog(activity, "是否删除该视频?", new DeleteConfirmListener(this, position));
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

}
