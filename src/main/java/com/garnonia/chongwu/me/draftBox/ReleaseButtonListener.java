/*
 * Acts on a draft cell's button according to the upload state. A draft at state 0 goes either to
 * ReleaseActivity or straight to the upload service, and any other state sends the service a
 * cancel request. The RecordVideo is bound when the cell is drawn.
 */
package com.garnonia.chongwu.me.draftBox;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garnonia.chongwu.common.entity.RecordVideo;
import com.garnonia.chongwu.main.ReleaseActivity;

class ReleaseButtonListener implements View.OnClickListener {

	final DraftBoxAdapter adapter;
	final RecordVideo video;

	ReleaseButtonListener(DraftBoxAdapter adapter, RecordVideo video) {
		this.adapter = adapter;
		this.video = video;
	}

	@Override
	public void onClick(View v) {
		if (video.getUploadState() == 0) {
			// 未上传：没有描述时先进入发布页，否则直接开始上传
			if (TextUtils.isEmpty(video.getExplain())) {
				Intent intent = new Intent(adapter.activity, ReleaseActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses a ReleaseActivity already on the stack, clears
				// the activities above it and hands it this intent.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("recordVideo", video);
				intent.putExtra("RELEASE_TYPE", 4);
				adapter.activity.startActivity(intent);
			} else {
				Intent intent = new Intent("com.garnonia.chongwu.component.service.UploadVideoService");
				// Limiting the intent to this app's package makes it explicit enough for
				// startService.
				intent.setPackage(adapter.activity.getPackageName());
				intent.putExtra("recordVideo", video);
				adapter.activity.startService(intent);
			}
		} else {
			// 上传中：取消上传
			Intent intent = new Intent("com.garnonia.chongwu.component.service.UploadVideoService");
			intent.setPackage(adapter.activity.getPackageName());
			intent.putExtra("recordVideo", video);
			intent.putExtra("cancel_upload", true);
			adapter.activity.startService(intent);
		}
	}

}
