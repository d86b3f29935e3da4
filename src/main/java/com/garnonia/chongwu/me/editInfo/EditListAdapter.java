/*
 * Adapter for a single-choice option list: each row shows one string, a check icon only on the row
 * at the selected index, and a divider under every row but the last. Changing the selection or the
 * items calls notifyDataSetChanged so the list redraws.
 */
package com.garnonia.chongwu.me.editInfo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garnonia.chongwu.R;

import java.util.ArrayList;
import java.util.List;

import widget.TextView_ZW;

public class EditListAdapter extends BaseAdapter {

	private Activity context;
	private LayoutInflater inflater;
	private List<String> items;
	/**
	 * Position of the checked row; a value outside 0..size-1, such as -1, leaves every row
	 * unchecked.
	 */
	private int selectedIndex;
	
	public EditListAdapter(Activity context,List<String> items, int selectedIndex){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.selectedIndex = selectedIndex;
		this.setItems(items);
	}
	
	public void setSelectedIndex(int selectedIndex){
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}
	
	/**
	 * A null list becomes an empty one so getCount and getView never see null; a non-null list is
	 * kept by reference.
	 */
	public void setItems(List<String> items){
		if(items != null)
			this.items = items;
		else
			this.items = new ArrayList<String>();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view and holder are created only when there is no recycled row; otherwise the holder
		// stored as the tag is reused.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_edit_list, null);
			convertView.setTag(holder);
			holder.titleView = (TextView_ZW)convertView.findViewById(R.id.textView);
			holder.selectedIcon = (ImageView)convertView.findViewById(R.id.ivIsSelected);
            holder.divider = convertView.findViewById(R.id.vLine);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleView.setText(this.items.get(position));
		if(this.selectedIndex == position)
			holder.selectedIcon.setVisibility(View.VISIBLE);
		else
			holder.selectedIcon.setVisibility(View.GONE);

        // With three items, rows 0 and 1 show the divider and row 2 hides it.
        if(position == items.size() - 1)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);

		return convertView;
	}

	class ViewHolder{
		TextView_ZW titleView;
		ImageView selectedIcon;
        View divider;
	}
}
