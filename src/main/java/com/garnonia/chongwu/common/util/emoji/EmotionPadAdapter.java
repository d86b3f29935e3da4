/*
 * Feeds a grid of emoticon images: each position shows the drawable id at the same index of the
 * given list, in fixed square cells.
 */
package com.garnonia.chongwu.common.util.emoji;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garnonia.chongwu.common.util.DensityUtils;

import java.util.ArrayList;

/**
 * One grid page of the emoticon pad: an image cell for each drawable id.
 */
public class EmotionPadAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<Integer> drawableIDs;

    public EmotionPadAdapter(Activity activity, ArrayList<Integer> drawableIDs) {
        mActivity = activity;
        // The list is stored, not copied, so changes the caller makes show up after
        // notifyDataSetChanged.
        this.drawableIDs = drawableIDs;
    }

    @Override
    public int getCount() {
        return drawableIDs.size();
    }

    @Override
    public Object getItem(int position) {
        return drawableIDs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when the list's order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already has its size and scale type, so only its image is set again
        // below.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // 40dp is converted to px so cells keep the same physical size on any screen density.
            int size = DensityUtils.dp2px(40);
            imageView = new ImageView(mActivity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        imageView.setImageResource(drawableIDs.get(position));
        return imageView;
    }
}
