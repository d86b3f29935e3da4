/*
 * Runs after the user answers the delete dialog opened by a long press: a true answer removes the
 * draft's database row, keyed by its file name, and then deletes its video file from disk. Nothing
 * here touches drafts or the adapter.
 */
package com.garnonia.chongwu.me.draftBox;

import com.garnonia.chongwu.common.entity.RecordVideo;
import com.garnonia.chongwu.common.util.FileUtils;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.component.dao.RecordVideoDao;

class DeleteConfirmListener implements ShareManager.ConfirmCallback {

	final DraftItemLongClickListener parentListener;
	final int position;
	final RecordVideo draft;

	DeleteConfirmListener(DraftItemLongClickListener parentListener, int position) {
		this.parentListener = parentListener;
		this.position = position;
		this.draft = parentListener.activity.drafts.get(position);
	}

	@Override
	public void onConfirm(boolean result) {
		// With false, both the row and the file are left in place.
		if (result) {
			// The draft was taken from drafts at the long press, while position still pointed
			// at it.
			new RecordVideoDao(parentListener.activity).remove(draft.getFileName());
			FileUtils.deleteFile(draft.getFilePath());
		}
	}

}
