/*
 * Lists the districts of one province and city, identified by positions passed in the intent, and
 * saves the full address when a district is tapped. DistrictItemClickListener sets the district on
 * the shared addressJson and calls saveDistrict. DistrictUpdateCallback then returns to the
 * profile editor on success. The province screen opens this screen with cPosition 0 when a
 * province has at most one city.
 */
package com.garnonia.chongwu.me.editInfo.editLocation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.address.AddressPicker;
import com.garnonia.chongwu.common.address.model.CountyModel;
import com.garnonia.chongwu.common.entity.AddressJson;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.main.BaseActivity;

import java.util.List;

import widget.TextView_ZW;

public class EditDistrictActivity extends BaseActivity implements View.OnClickListener {

    private TextView_ZW titleView;
    private ImageButton backButton;
    private ListView listView;

    AddressJson addressJson;
    private AddressPicker districtAdapter;
    private int provincePosition;

    /**
     * Row order matches the list, so a tapped position indexes this list directly.
     */
    List<CountyModel> districts;
    private int cityPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_province);
        setStatusBarColor(R.color.color_00);
        initData();
        initViews();
        bindListeners();
    }

    private void initData() {
        addressJson = (AddressJson) getIntent().getSerializableExtra("addressJson");
        districtAdapter = new AddressPicker(this);
        // Both positions default to 0 when absent. For a province with a single city, cPosition 0
        // selects that city.
        provincePosition = getIntent().getIntExtra("pPosition",0);
        cityPosition = getIntent().getIntExtra("cPosition",0);
    }

    private void initViews() {
        titleView = (TextView_ZW) findViewById(R.id.tvTitleName);
        titleView.setText("区域");
        backButton = (ImageButton) findViewById(R.id.btnTitleBack);
        listView = (ListView) findViewById(R.id.listView);

        loadDistricts();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(new DistrictItemClickListener(this));
    }

    private void loadDistricts() {
        // Looks up the counties of the city at cityPosition within the province at
        // provincePosition, fills the list, and keeps the models for click lookup.
        districts = districtAdapter.showCounties(listView, provincePosition, cityPosition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            default:
                break;
        }
    }

    public void saveDistrict() {

        RPClassUser param = new RPClassUser();
        param.setUser_id(SharedPrefsManager.getInstance().getString("user_id"));
        // The address holds what the caller passed in, such as the province, plus the tapped
        // district.
        param.setAddress_json(addressJson.toJsonString());

        RequestManager.getInstance().sendRequest(
                "user_updateUserForUsermain",
                param,
                new DistrictUpdateCallback(this)
        );
    }
}
