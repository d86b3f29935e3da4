/*
 * Feeds a PinnedSectionListView with pet varieties grouped under letter headers. Items are cast to
 * PetItem whatever T is. An item with isSection set is a header row of view type 1 that shows its
 * initial. Any other item is a variety row of type 0 that shows its pet's name and image. Only
 * header rows stay pinned while scrolling, and getSectionPosition turns a letter into a header's
 * index for the letter navigation stored through setLetters.
 */
package com.garnonia.chongwu.me.myPet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.PetItem;
import com.garnonia.chongwu.common.util.ImageUtils;
import com.garnonia.chongwu.component.adapter.TListAdapter;

import widget.PinnedSectionListView;
import widget.TextView_ZW;

public class PetVarietiesAdapter<T> extends TListAdapter<T> implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * 实现字母导航
     */
    String[] mLetters;

    public PetVarietiesAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // 获取view
        if (getItemViewType(position) == 1) {
            // The list view only passes back a recycled view of the same type, because
            // getViewTypeCount and getItemViewType separate headers from variety rows, so
            // inflating only when view is null is enough.
            if (view == null) {
                view = LayoutInflater.from(mContext.get()).inflate(
                        R.layout.item_breed_header, null);
            }
            TextView tvHead = (TextView) view
                    .findViewById(R.id.tv_breed_head);
            PetItem petItem = (PetItem) getItem(position);
            if (petItem != null) {
                tvHead.setText(petItem.initial);
            }

        } else {
            if (view == null) {
                view = LayoutInflater.from(mContext.get()).inflate(
                        R.layout.item_breed_pet_sg, null);
            }
            TextView_ZW name = (TextView_ZW) view
                    .findViewById(R.id.ivBreedName);
            ImageView iv = (ImageView) view.findViewById(R.id.ivBreedIcon);
            PetItem item = (PetItem) getItem(position);
            name.setText(item.pet.getVarieties());
            ImageUtils.displayImage(item.pet.getImage() , iv);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 获取对应item的类型
     */
    @Override
    public int getItemViewType(int position) {
        PetItem petItem = (PetItem) getItem(position);
        return petItem.isSection ? 1 : 0;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    /**
     * Counts items until it reaches the header whose initial equals the letter. For items [header
     * A, pug, header B] and "B" it returns 2. With no matching header it returns the list size.
     */
    public int getSectionPosition(String letter) {
        int pos = 0;
        for (T t : getList()) {
            PetItem it = (PetItem) t;
            if (it.isSection && it.initial.equals(letter)) {
                break;
            }
            pos++;
        }
        return pos;
    }


    public void setLetters(String[] letters) {
        mLetters = letters;
    }

    public String[] getLetters() {
        return mLetters;
    }
}
