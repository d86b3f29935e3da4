/*
 * Reloads all drafts when the observed table reports a change, then pushes them to drafts, the
 * adapter and the empty view.
 */
package com.garnonia.chongwu.me.draftBox;

import android.database.ContentObserver;
import android.os.Handler;

import com.garnonia.chongwu.common.entity.RecordVideo;
import com.garnonia.chongwu.component.dao.RecordVideoDao;

import java.util.ArrayList;

class DraftsContentObserver extends ContentObserver {

	final DraftBoxActivity activity;

	DraftsContentObserver(DraftBoxActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		// findAll runs on the observer's Handler thread, here the UI thread, not in the
		// background.
		RecordVideoDao dao = new RecordVideoDao(activity);
		ArrayList<RecordVideo> datas = dao.findAll();
		// 点击与删除按位置读取 drafts，需与列表数据保持一致
		activity.drafts = datas;
		activity.adapter.setData(datas);
		super.onChange(selfChange);
		activity.updateEmptyView();
	}

}
