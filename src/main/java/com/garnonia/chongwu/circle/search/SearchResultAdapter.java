/*
 * Binds each search result's camera data to one row: the thumbnail image, the explain text as the
 * title, the display address, the add time in yyyy-MM-dd HH:mm:ss form, and the view count
 * prefixed with 浏览. Rows come from the list held by TListAdapter; SearchActivity replaces or
 * appends that list and then reloads it. Every field of a row is read from the item's camera
 * object.
 */
package com.garnonia.chongwu.circle.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.VideoAndDiscuz;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.util.DateUtils;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.common.util.TextFormatUtils;
import com.garnonia.chongwu.component.adapter.TListAdapter;

/**
 * 搜索结果适配器
 */
public class SearchResultAdapter extends TListAdapter<VideoAndDiscuz> {

    public SearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // 每次都重新创建条目视图
        if (true) {
            // The row layout is inflated with a null parent, and a new ViewHolder is stored as the
            // view's tag.
            convertView = mInflater.inflate(R.layout.adapter_search, null);
            viewHolder = new ViewHolder();
            viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvTitleName);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.tvAddress);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tvTimeAdd);
            viewHolder.scanCountView = (TextView) convertView.findViewById(R.id.tvScan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getItem reads the item at this position from the inherited list; SearchActivity's item
        // click handler reads the same camera object.
        VideoInfo camera = getItem(position).getCamera();

        ImageUtils.displayImage(camera.getImage(), viewHolder.thumbnail);
        viewHolder.titleView.setText(camera.getExplain());
        viewHolder.addressView.setText(camera.getAddress_json().getDisplayAddress());
        viewHolder.timeView.setText(DateUtils.formatDateString(camera.getTime_add(), "yyyy-MM-dd HH:mm:ss"));
        viewHolder.scanCountView.setText("浏览" + TextFormatUtils.formatCount(camera.getView_count()));
        return convertView;
    }

    /**
     * Holds the five child views found once for each inflated row.
     */
    class ViewHolder {
        ImageView thumbnail;
        TextView titleView, addressView, timeView, scanCountView;
    }

}
