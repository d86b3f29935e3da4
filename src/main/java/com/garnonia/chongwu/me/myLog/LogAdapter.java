/*
 * Supplies the grid cells of the log list. Each cell shows a cover image, the add time and a live
 * or replay label, and gets fresh click and long-click listeners bound to its VideoInfo. Views are
 * reused through a ViewHolder stored as the view tag. openVideo picks the detail screen from the
 * entry's status and type, and LogItemClickListener calls it back.
 */
package com.garnonia.chongwu.me.myLog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.circle.details.ImageDetailActivity;
import com.garnonia.chongwu.circle.details.LivePlayActivity;
import com.garnonia.chongwu.circle.details.VideoDetailActivity;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.util.DateUtils;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.component.adapter.TListAdapter;

import widget.TextView_ZW;

/**
 * 日志列表数据适配器
 */
public class LogAdapter extends TListAdapter<VideoInfo> {

    /**
     * Read once at construction; the cell size is derived from it.
     */
    private int screenWidth;

    public LogAdapter(Context context) {
        super(context);
        screenWidth = DensityUtils.getScreenWidth();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new view is inflated and searched; a recycled view brings its holder back from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_personal_log, null);
            convertView.setTag(holder);

            holder.layoutRoot = (RelativeLayout) convertView
                    .findViewById(R.id.layoutRoot);
            holder.coverView = (ImageView) convertView
                    .findViewById(R.id.ivVideoCover);
            holder.timeView = (TextView_ZW) convertView
                    .findViewById(R.id.tvVideoTime);
            holder.shareView = (ImageView) convertView
                    .findViewById(R.id.ivShare);
            holder.liveView = (TextView_ZW) convertView
                    .findViewById(R.id.ivLive);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoInfo video = getItem(position);
        ViewGroup.LayoutParams llp = holder.layoutRoot.getLayoutParams();
        // Cells are half the screen wide with a 4:3 shape; for example, a 1080-pixel screen gives
        // a width of 540 and a height of 540 × 0.75 = 405.
        llp.width = (int) (screenWidth * 0.50f);
        llp.height = (int) (screenWidth * 0.50f * 0.75);
        ImageUtils.displayImage(video.getImage(), holder.coverView);
        holder.timeView.setText(DateUtils.formatDateString(
                video.getTime_add(), "yyyy-MM-dd HH:mm:ss"));
        // Type 4 entries get no label; all other entries show 直播中 when the status is "2" and 回放
        // otherwise.
        if (video.getType_id() == 4) {
            holder.liveView.setVisibility(View.GONE);
        } else {
            if ("2".equals(video.getStatus())) {
                holder.liveView.setVisibility(View.VISIBLE);
                holder.liveView.setText("直播中");
            } else {
                holder.liveView.setVisibility(View.VISIBLE);
                holder.liveView.setText("回放");
            }
        }
        // Listeners are rebuilt on every call, so a recycled cell never acts on the entry it
        // showed before; the cover and the share icon share one listener that switches on view id.
        LogItemClickListener liListener = new LogItemClickListener(this, video);
        holder.coverView.setOnLongClickListener(new LogItemLongClickListener(
                this, video));
        holder.coverView.setOnClickListener(liListener);
        holder.shareView.setOnClickListener(liListener);
        return convertView;
    }

    final void openVideo(VideoInfo video) {
        Intent intent = null;
        // Status "2" is tested before type, so a live entry opens the live player whatever its
        // type; type 4 opens the image detail, and everything else opens the video detail.
        if ("2".equals(video.getStatus())) {
            intent = new Intent(mContext.get(), LivePlayActivity.class);
        } else if (video.getType_id() == 4) {
            intent = new Intent(mContext.get(), ImageDetailActivity.class);
        } else {
            intent = new Intent(mContext.get(), VideoDetailActivity.class);
        }
        // Each target screen receives the entry's camera id under the CAMERAID extra.
        intent.putExtra("CAMERAID", video.getCamera_id());
        mContext.get().startActivity(intent);
    }

    /**
     * Caches a cell's child views, so findViewById runs only once per inflated view.
     */
    class ViewHolder {

        RelativeLayout layoutRoot;
        ImageView coverView;
        TextView_ZW timeView;
        ImageView shareView;
        TextView_ZW liveView;
    }
}
