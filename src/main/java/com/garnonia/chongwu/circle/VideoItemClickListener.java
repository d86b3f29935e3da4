/*
 * Opens the comment screen for the card's item when any row of its embedded comment list is
 * tapped. The tapped row's position and id are ignored, so every row leads to the same screen.
 */
package com.garnonia.chongwu.circle;

import android.view.View;
import android.widget.AdapterView;

import com.garnonia.chongwu.common.entity.VideoInfo;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
	final VideoListAdapter adapter;
	final VideoInfo videoInfo;

	VideoItemClickListener(VideoListAdapter adapter, VideoInfo videoInfo) {
		this.adapter = adapter;
		this.videoInfo = videoInfo;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.openComment(videoInfo);
	}
}
