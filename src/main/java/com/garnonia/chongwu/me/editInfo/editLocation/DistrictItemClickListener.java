/*
 * Handles a tap in the district list by storing that district's name in the activity's address and
 * saving it right away.
 */
package com.garnonia.chongwu.me.editInfo.editLocation;

import android.view.View;
import android.widget.AdapterView;

class DistrictItemClickListener implements AdapterView.OnItemClickListener{

	final EditDistrictActivity activity;

	DistrictItemClickListener(EditDistrictActivity editDistrictActivity) {
		this.activity = editDistrictActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// There are no header rows here, so position indexes districts directly.
		activity.addressJson.setDistrict(activity.districts.get(position).name);
		activity.saveDistrict();
	}
}
