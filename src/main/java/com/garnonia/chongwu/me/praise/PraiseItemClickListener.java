/*
 * Opens the detail screen for a tapped praised post, choosing the live, image or video screen from
 * the post's status and type id.
 */
package com.garnonia.chongwu.me.praise;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garnonia.chongwu.circle.details.ImageDetailActivity;
import com.garnonia.chongwu.circle.details.LivePlayActivity;
import com.garnonia.chongwu.circle.details.VideoDetailActivity;
import com.garnonia.chongwu.common.entity.VideoInfo;

class PraiseItemClickListener implements AdapterView.OnItemClickListener {
    final PraiseActivity activity;
    
    PraiseItemClickListener(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Valid because the adapter holds this same list object after PraiseLoadCallback calls
        // setVideos.
        VideoInfo info = activity.videoList.get(position);
        Intent intent;

        // Live status "2" is checked before image type 4.
        if ("2".equals(info.getStatus())) {
            // 直播
            intent = new Intent(activity, LivePlayActivity.class);
        } else if (info.getType_id() == 4) {
            // 图片
            intent = new Intent(activity, ImageDetailActivity.class);
        } else {
            // 回播
            intent = new Intent(activity, VideoDetailActivity.class);
        }
        // All three detail screens read the post id from "CAMERAID".
        intent.putExtra("CAMERAID", info.getCamera_id());
        // Unlike the personal log adapter, this also passes the whole VideoInfo under "videoInfo",
        // which requires VideoInfo to be Serializable or Parcelable.
        intent.putExtra("videoInfo", info);
        activity.startActivity(intent);
    }
}
