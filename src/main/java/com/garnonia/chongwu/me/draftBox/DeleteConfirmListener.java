package com.garnonia.chongwu.me.draftBox;

import com.garnonia.chongwu.common.entity.RecordVideo;
import com.garnonia.chongwu.common.util.FileUtils;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.component.dao.RecordVideoDao;

class DeleteConfirmListener implements ShareManager.ConfirmCallback {

	final DraftItemLongClickListener parentListener;
	final int position;

	DeleteConfirmListener(DraftItemLongClickListener parentListener, int position) {
		this.parentListener = parentListener;
		this.position = position;
	}

	@Override
	public void onConfirm(boolean result) {
		if (result) {
			// position was captured at the long press but indexes drafts as it is when the user
			// confirms.
			RecordVideo video = parentListener.activity.drafts.get(position);
			new RecordVideoDao(parentListener.activity).remove(video.getFileName());
			FileUtils.deleteFile(video.getFilePath());
		}
	}

}
