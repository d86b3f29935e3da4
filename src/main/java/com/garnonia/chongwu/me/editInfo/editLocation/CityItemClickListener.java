/*
 * Handles a tap in the city list by storing that city's name in the activity's address and saving
 * it at once.
 */
package com.garnonia.chongwu.me.editInfo.editLocation;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final EditCityActivity activity;

    CityItemClickListener(EditCityActivity editCityActivity) {
        this.activity = editCityActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        // There are no header rows in the city list, so position indexes cities directly.
        activity.addressJson.setCity(activity.cities.get(position).name);
        activity.saveCity();
    }

}
