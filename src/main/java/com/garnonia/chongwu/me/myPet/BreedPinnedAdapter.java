/*
 * Feeds a pinned-section list with two kinds of rows: letter header rows and variety rows, both
 * read from PetItem entries. The isSection flag of each item sets its view type. getView uses that
 * type to pick a layout, and isItemViewTypePinned uses it to keep headers stuck at the top.
 * indexOfSection maps a letter to the position of its header.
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

/**
 * Items must be PetItem whatever T is. Section items are pinned header rows; the others are
 * variety rows.
 */
public class BreedPinnedAdapter<T> extends TListAdapter<T> implements
		PinnedSectionListView.PinnedSectionListAdapter {
	/**
	 * Only getSections and setSections use this array; nothing else in the class reads it.
	 */
	String[] sections;
	/**
	 * 构造函数
	 *
	 * @param context
	 */
	public BreedPinnedAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// Type 1 rows are headers that show only the item's initial. Type 0 rows show the variety
		// name and image of the wrapped pet.
		if (getItemViewType(position) == 1) {
			if(contentView == null) {
				contentView= LayoutInflater.from(mContext.get()).inflate(R.layout.item_breed_header, null);
			}
			TextView headerText=(TextView) contentView.findViewById(R.id.tv_breed_head);
			PetItem mItem = (PetItem) getItem(position);
			if (mItem != null) {
				headerText.setText(mItem.initial);
			}
		} else {
			if(contentView == null) {
				contentView= LayoutInflater.from(mContext.get()).inflate(R.layout.item_breed_pet_sg, null);
			}
			TextView_ZW breedName = (TextView_ZW) contentView.findViewById(R.id.ivBreedName);
			ImageView breedIcon = (ImageView) contentView.findViewById(R.id.ivBreedIcon);
			PetItem mItem = (PetItem) getItem(position);
			breedName.setText(mItem.pet.getVarieties());
			ImageUtils.displayImage(mItem.pet.getImage(), breedIcon);
		}
		return contentView;
	}
	@Override
	public int getViewTypeCount() {
		// With two view types, the list recycles header views and variety views separately. A
		// convertView passed in therefore always matches the layout being filled.
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		PetItem t=(PetItem) getItem(position);
		return t.isSection?1:0;

	}
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType==1;
	}
	/**
	 * 返回item的首字母在数组中所对应的下标
	 * @param itemValue
	 * @return
	 */
	public int indexOfSection(String itemValue) {
		// Scans the list in order and returns the position of the first section row whose initial
		// equals itemValue. With no match it returns the list size. For example, rows [A-header,
		// pet, pet, B-header] give 3 for "B" and 4 for "C".
		int i=0;
		for(T mBreed:getList()) {
			PetItem temp=(PetItem) mBreed;
			if(temp.isSection && temp.initial.equals(itemValue)) {
				return i;
			}
			i++;
		}
		return i;
	}
	/**
	 *
	 * @return the sections
	 */
	public String[] getSections() {
		return sections;
	}
	/**
	 * @param sections the sections to set
	 */
	public void setSections(String[] sections) {
		this.sections = sections;
	}
}
