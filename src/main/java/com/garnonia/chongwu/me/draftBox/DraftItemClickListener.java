/*
 * Opens the tapped draft's video in FullScreenActivity, passing its file path under the extra
 * filePath.
 */
package com.garnonia.chongwu.me.draftBox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garnonia.chongwu.common.entity.RecordVideo;
import com.garnonia.chongwu.main.FullScreenActivity;

class DraftItemClickListener implements AdapterView.OnItemClickListener {

	final DraftBoxActivity activity;

	DraftItemClickListener(DraftBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The grid position indexes activity.drafts, which must be the list the adapter shows.
		RecordVideo video = activity.drafts.get(position);
		activity.startActivity(new Intent(activity, FullScreenActivity.class).putExtra("filePath", video.getFilePath()));
	}

}
