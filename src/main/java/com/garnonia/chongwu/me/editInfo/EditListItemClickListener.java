/*
 * Reacts to a tap in the option list by checking that row and saving through the activity; list
 * types other than 2 and 7 only move the check mark.
 */
package com.garnonia.chongwu.me.editInfo;

import android.view.View;
import android.widget.AdapterView;

class EditListItemClickListener implements AdapterView.OnItemClickListener{

    final EditListActivity activity;

    EditListItemClickListener(EditListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        activity.adapter.setSelectedIndex(position); //更新选中项，再按列表类型保存
        switch (activity.listType){
            case 2:
                // Type 2 saves the 1-based position as text, so tapping the first row (0) saves
                // "1".
                activity.saveOption(String.valueOf(position + 1));
                break;
            case 7:
                activity.saveOption(activity.options.get(position));
                break;
        }
    }
}
