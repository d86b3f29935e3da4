/*
 * Starts editing the user's location. The screen shows the current address as a header row, a row
 * for the device-located address, and the province list. Tapping the header saves the located
 * address if one has arrived, otherwise the current one. Tapping the location row saves only once
 * a fix exists, and tapping a province opens the city or district screen. Location lookup starts
 * in initData and stops in onDestroy, and results land in onLocationReceived, which fills
 * selectedAddress. Every save goes through saveAddress and ProvinceUpdateCallback.
 */
package com.garnonia.chongwu.me.editInfo.editLocation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.address.AddressPicker;
import com.garnonia.chongwu.common.address.model.ProvinceModel;
import com.garnonia.chongwu.common.entity.AddressJson;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.location.service.LocationCallback;
import com.garnonia.chongwu.common.location.service.LocationHelper;
import com.garnonia.chongwu.common.location.service.LocationInfo;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.main.BaseActivity;

import java.util.List;

import widget.TextView_ZW;

public class EditProvinceActivity extends BaseActivity implements View.OnClickListener, LocationCallback{

    private TextView_ZW titleView;
    private ImageButton backButton;
    private LinearLayout layoutProvince;
    private TextView locationView;
    private AddressPicker provinceAdapter;

    ListView listView;
    /**
     * Filled by loadProvinces in the same order as the list rows that follow the header.
     */
    List<ProvinceModel> provinces;
    private View headerView;

    /**
     * The address passed in by the caller. initViews displays it, so the intent must carry it.
     */
    AddressJson initialAddress;
    private LocationHelper locationHelper;
    /**
     * Null until a location result arrives, then the address built from that result.
     */
    AddressJson selectedAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_province);
        setStatusBarColor(R.color.color_00);
        initData();
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the start() call in initData.
        locationHelper.stop();
    }

    @Override
    public void onLocationReceived(LocationInfo locationInfo) {
        // A null result means the lookup failed. selectedAddress keeps any earlier value, so a
        // previous fix is still used for saving.
        if (locationInfo == null) {//定位失败
            locationView.setText("地理位置获取失败");
        } else {
            selectedAddress = new AddressJson(
                    locationInfo.getProvince(),
                    locationInfo.getCity(),
                    locationInfo.getDistrict(),
                    locationInfo.getStreet(),
                    locationInfo.getStreetNumber()
            );
            locationView.setText(selectedAddress.getDisplayAddress());
        }
    }

    private void initData() {
        initialAddress = (AddressJson) getIntent().getSerializableExtra("addressJson");
        provinceAdapter = new AddressPicker(this);
        locationHelper = new LocationHelper(this);
        locationHelper.start();
    }

    private void initViews() {
        titleView = (TextView_ZW) findViewById(R.id.tvTitleName);
        titleView.setText("省份");
        backButton = (ImageButton) findViewById(R.id.btnTitleBack);
        layoutProvince = (LinearLayout) findViewById(R.id.layoutProvince);
        // Made visible here; this screen uses it as the tap target for saving the located address.
        layoutProvince.setVisibility(View.VISIBLE);
        locationView = (TextView) findViewById(R.id.tvLocation);
        listView = (ListView) findViewById(R.id.listView);

        // The header row shows the current address and takes its own click listener. Because it
        // exists, list positions shift by one, which ProvinceItemClickListener subtracts.
        headerView = getLayoutInflater().inflate(R.layout.item_edit_location, null);
        TextView tvYet = (TextView) headerView.findViewById(R.id.tvYet);
        ImageView ivGo = (ImageView) headerView.findViewById(R.id.ivGo);
        TextView tv = (TextView) headerView.findViewById(R.id.textView);
        tvYet.setVisibility(View.VISIBLE);
        ivGo.setVisibility(View.VISIBLE);
        tv.setText(initialAddress.getDisplayAddress());
        listView.addHeaderView(headerView);

        loadProvinces();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        layoutProvince.setOnClickListener(this);
        listView.setOnItemClickListener(new ProvinceItemClickListener(this));
        headerView.setOnClickListener(new ProvinceConfirmClickListener(this));
    }

    private void loadProvinces() {
        provinces = provinceAdapter.showProvinces(listView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.layoutProvince:
                // Taps before a location fix has arrived are ignored.
                if (selectedAddress != null) {
                    saveAddress(selectedAddress);
                }
                break;
            default:
                break;
        }
    }

    public void saveAddress(AddressJson addressJson) {
        // A null address is ignored. Otherwise the whole address is sent as JSON with the stored
        // user id, and the callback gets the same object so it can pass it back to the editor.
        if (addressJson != null) {
            RPClassUser param = new RPClassUser();
            param.setUser_id(SharedPrefsManager.getInstance().getString("user_id"));
            param.setAddress_json(addressJson.toJsonString());

            RequestManager.getInstance().sendRequest(
                    "user_updateUserForUsermain",
                    param,
                    new ProvinceUpdateCallback(this,addressJson)
            );
        }
    }
}
