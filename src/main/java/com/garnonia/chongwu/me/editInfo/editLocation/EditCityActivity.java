/*
 * Shows the cities of the province chosen on the previous screen and saves the province and city
 * to the user's profile when one is tapped. The address arrives in the intent with only the
 * province set. CityItemClickListener fills in the city and calls saveCity, and CityUpdateCallback
 * returns to the profile editor on success. No district step follows a city pick here.
 */
package com.garnonia.chongwu.me.editInfo.editLocation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.address.AddressPicker;
import com.garnonia.chongwu.common.address.model.CityModel;
import com.garnonia.chongwu.common.entity.AddressJson;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.main.BaseActivity;

import java.util.List;

import widget.TextView_ZW;

public class EditCityActivity extends BaseActivity implements View.OnClickListener {

    private TextView_ZW titleView;
    private ImageButton backButton;
    private ListView listView;
    /**
     * Package-visible so the listener and the callback can read and write it. It comes from the
     * launching intent and must be non-null before saveCity runs.
     */
    AddressJson addressJson;
    private AddressPicker cityAdapter;

    private TextView rightTitleView;
    private TextView locationView;
    private int provincePosition;

    /**
     * Kept in the same order as the list rows, so a tapped row's position indexes this list.
     */
    List<CityModel> cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the province screen's layout.
        setContentView(R.layout.activity_edit_province);
        setStatusBarColor(R.color.color_00);
        initData();
        initViews();
        bindListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            data.getStringExtra("city");
        }
    }

    private void initData() {
        addressJson = (AddressJson) getIntent().getSerializableExtra("addressJson");
        // Index of the chosen province in the picker's data; it defaults to 0 when the extra is
        // absent.
        provincePosition = getIntent().getIntExtra("pPosition", 0);
        cityAdapter = new AddressPicker(this);
    }

    private void initViews() {
        titleView = (TextView_ZW) findViewById(R.id.tvTitleName);
        titleView.setText("城市");
        backButton = (ImageButton) findViewById(R.id.btnTitleBack);
        rightTitleView = (TextView) findViewById(R.id.tvTitleRight);
        locationView = (TextView) findViewById(R.id.tvLocation);
        listView = (ListView) findViewById(R.id.listView);

        loadCities();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(new CityItemClickListener(this));
    }

    private void loadCities() {

        // Fills the list view and keeps the returned models so that clicks can map positions to
        // names.
        cities = cityAdapter.showCities(listView, provincePosition);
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

    public void saveCity() {

        RPClassUser param = new RPClassUser();
        // The user id comes from stored preferences, and the whole address is sent as one JSON
        // string.
        param.setUser_id(SharedPrefsManager.getInstance().getString("user_id"));
        param.setAddress_json(addressJson.toJsonString());

        RequestManager.getInstance().sendRequest(
                "user_updateUserForUsermain",
                param,
                new CityUpdateCallback(this)
        );
    }
}
