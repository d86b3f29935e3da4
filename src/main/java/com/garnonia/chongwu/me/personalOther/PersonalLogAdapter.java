/*
 * Shows a user's posts as a grid-like list: each row is sized from the screen width, with a cover
 * image, formatted post time and a live or replay label. Each bind gives the cover, comment and
 * share icons a fresh PersonalLogClickListener. That listener either calls back into openDetail or
 * opens a share dialog using the adapter's screenWidth. openDetail picks the detail screen from
 * the item's status and type id.
 */
package com.garnonia.chongwu.me.personalOther;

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

public class PersonalLogAdapter extends TListAdapter<VideoInfo>{
    /**
     * Read once in the constructor and shared with PersonalLogClickListener, which passes it to
     * the share dialog.
     */
    int screenWidth;

    public PersonalLogAdapter(Context context) {
        super(context);

        screenWidth = DensityUtils.getScreenWidth();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PersonalLogViewHolder holder;
        // The holder is stored as the view's tag when the row is first inflated and read back when
        // Android hands the row in again for reuse.
        if (convertView == null) {
            holder = new PersonalLogViewHolder();
            convertView = mInflater.inflate(
                    R.layout.item_personal_log, null);
            convertView.setTag(holder);

            holder.layoutRoot = (RelativeLayout) convertView.findViewById(R.id.layoutRoot);
            holder.cover = (ImageView) convertView.findViewById(R.id.ivVideoCover);
            holder.timeText = (TextView_ZW) convertView.findViewById(R.id.tvVideoTime);
            holder.commentIcon = (ImageView) convertView.findViewById(R.id.ivComment);
            holder.shareIcon = (ImageView) convertView.findViewById(R.id.ivShare);
            holder.liveText = (TextView_ZW) convertView.findViewById(R.id.ivLive);
        } else {
            holder = (PersonalLogViewHolder) convertView.getTag();
        }

        final VideoInfo info = (VideoInfo) getItem(position);

        // Set on every bind because a reused row may carry any earlier visibility.
        holder.commentIcon.setVisibility(View.VISIBLE);

        // Each row is half the screen wide with a 4:3 height; for a 1080-pixel screen that is 540
        // wide and 540 × 0.75 = 405 high.
        holder.layoutRoot.getLayoutParams().width = (int) (screenWidth * 0.5f);
        holder.layoutRoot.getLayoutParams().height = (int) (screenWidth * 0.5f * 0.75);
        ImageUtils.displayImage(info.getImage(), holder.cover);
        holder.timeText.setText(DateUtils.formatDateString(info.getTime_add(), "yyyy-MM-dd HH:mm:ss"));
        // Type 4 hides the label. Otherwise status "2" shows "直播中" and any other status shows
        // "回放". Both of those branches set VISIBLE because a reused row may have been hidden by a
        // type 4 item.
        if (info.getType_id() == 4) {
            holder.liveText.setVisibility(View.GONE);
        } else {
            if ("2".equals(info.getStatus())) {
                holder.liveText.setVisibility(View.VISIBLE);
                holder.liveText.setText("直播中");
            } else {
                holder.liveText.setVisibility(View.VISIBLE);
                holder.liveText.setText("回放");
            }
        }

        // 点击事件监听器
        PersonalLogClickListener listener = new PersonalLogClickListener(this, info);
        // A new listener per bind captures this position's item, so a reused row never opens the
        // item it showed before.
        holder.cover.setOnClickListener(listener);
        holder.commentIcon.setOnClickListener(listener);
        holder.shareIcon.setOnClickListener(listener);

        return convertView;
    }

    /**
     * 打开视频、直播、查看图片详情
     * @param info
     */
    final void openDetail(VideoInfo info) {
        Intent intent;

        // Status "2" is tested before type 4, unlike the label in getView, so a type 4 item with
        // status "2" opens LivePlayActivity. With status "1" and type 4 it opens
        // ImageDetailActivity, and with any other type it opens VideoDetailActivity.
        if ("2".equals(info.getStatus())) {
            intent = new Intent(mContext.get(), LivePlayActivity.class);
        } else if (info.getType_id() == 4) {
            intent = new Intent(mContext.get(), ImageDetailActivity.class);
        } else {
            intent = new Intent(mContext.get(), VideoDetailActivity.class);
        }
        // Each of the three screens gets only the camera id, under the "CAMERAID" key.
        intent.putExtra("CAMERAID", info.getCamera_id());

        mContext.get().startActivity(intent);
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class PersonalLogViewHolder {
        RelativeLayout layoutRoot;
        ImageView cover;
        TextView_ZW timeText;
        ImageView commentIcon;
        ImageView shareIcon;
        TextView_ZW liveText;
    }
}
