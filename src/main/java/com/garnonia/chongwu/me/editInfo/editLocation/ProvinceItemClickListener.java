/*
 * Opens the next location step for a tapped province. A province with at most one city goes
 * straight to the district list with city position 0; any other goes to the city list. Each next
 * screen gets a new address holding only the province name, plus the province's position.
 */
package com.garnonia.chongwu.me.editInfo.editLocation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garnonia.chongwu.common.address.model.CityModel;
import com.garnonia.chongwu.common.entity.AddressJson;

import java.util.List;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

    final EditProvinceActivity activity;

    ProvinceItemClickListener(EditProvinceActivity editProvinceActivity) {
        this.activity = editProvinceActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // list positions include the header row
        position = position - activity.listView.getHeaderViewsCount();
        // Example: with one header row, list position 3 becomes province index 2.
        List<CityModel> cities = activity.provinces.get(position).getCities();
        AddressJson job = new AddressJson();
        if (cities.size() <= 1) {
            Intent intent = new Intent();
            intent.putExtra("pPosition", position);
            intent.putExtra("cPosition",0);
            job.setProvince(activity.provinces.get(position).name);
            intent.putExtra("addressJson", job);
            intent.setClass(activity, EditDistrictActivity.class);
            activity.startActivity(intent);
        } else {
            // No cPosition is passed here, because the city screen lets the user pick the city.
            Intent intent = new Intent(activity,EditCityActivity.class);
            intent.putExtra("pPosition", position);
            job.setProvince(activity.provinces.get(position).name);
            intent.putExtra("addressJson", job);
            activity.startActivity(intent);
        }
    }
}
