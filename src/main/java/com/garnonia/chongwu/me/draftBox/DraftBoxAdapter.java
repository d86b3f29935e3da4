/*
 * Binds the draft list to grid cells and reuses cells through a holder stored in each cell's tag.
 * Each cell shows the cover image, the add date as yyyy-MM-dd and an upload progress bar. Each
 * also gets a button whose label and listener follow the draft's upload state. The list is held by
 * reference, so the activity can keep the same list for its position lookups.
 */
package com.garnonia.chongwu.me.draftBox;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.RecordVideo;
import com.garnonia.chongwu.common.util.DateUtils;
import com.garnonia.chongwu.common.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import widget.TextView_ZW;

public class DraftBoxAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Never null after construction, because setData swaps a null argument for an empty list.
     */
    private List<RecordVideo> data;
    private LayoutInflater inflater;
    private int itemWidth;

    public DraftBoxAdapter(Activity activity, List<RecordVideo> data, int itemWidth) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.itemWidth = itemWidth;
        this.setData(data);
    }

    public void setData(List<RecordVideo> data) {
        if (data != null) {
            this.data = data;
        } else {
            this.data = new ArrayList<RecordVideo>();
        }
        this.notifyDataSetChanged();
    }
    
    public List<RecordVideo> getData() {
    	return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DraftItemHolder holder = null;
        // A null convertView means no recycled cell, so one is inflated and its views are cached
        // in a holder; otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new DraftItemHolder();
            convertView = inflater.inflate(R.layout.item_draft_box, null);

            holder.layoutRoot = (RelativeLayout) convertView.findViewById(R.id.layoutRoot);
            holder.coverView = (ImageView) convertView.findViewById(R.id.ivVideoCover);
            holder.timeView = (TextView_ZW) convertView.findViewById(R.id.tvVideoTime);
            holder.releaseButton = (Button) convertView.findViewById(R.id.btnRelease);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);

            convertView.setTag(holder);
        } else {
            holder = (DraftItemHolder) convertView.getTag();
        }

        final RecordVideo video = data.get(position);

        // 每项占一半宽度，高为宽的 3/4
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (itemWidth * 0.5f), (int) (itemWidth * 0.5f * 0.75));
        holder.layoutRoot.setLayoutParams(params);
        ImageUtils.displayImage(video.getCoverPath(), holder.coverView);
        holder.timeView.setText(DateUtils.formatTime("yyyy-MM-dd", video.getAdd_time()));
        holder.progressBar.setProgress(video.getUploadProgress());
        // State 0 shows the release label and hides the progress bar; any other state shows the
        // progress bar and the stop label.
        if (video.getUploadState() == 0) {
            holder.releaseButton.setText("发布");
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.releaseButton.setText("停止");
        }

        // A new listener is set on each bind, since a recycled cell would otherwise keep the
        // previous draft's listener.
        holder.releaseButton.setOnClickListener(new ReleaseButtonListener(this, video));

        return convertView;
    }

    /**
     * Holds one cell's views so that recycled cells skip findViewById.
     */
    class DraftItemHolder {
        RelativeLayout layoutRoot;
        ImageView coverView;
        TextView_ZW timeView;
        Button releaseButton;
        ProgressBar progressBar;
    }

}
