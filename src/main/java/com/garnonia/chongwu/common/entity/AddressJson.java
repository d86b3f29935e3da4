package com.garnonia.chongwu.common.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A place as the server keeps it: sent as JSON text in the address_json parameter, read back as
 * a nested object.
 */
public class AddressJson implements Serializable {

    // Parts start empty, not null, as the screens read them: a place the city picker saved has no
    // district, and the server sends none.
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String street_number = "";

    public AddressJson() {
    }

    public AddressJson(String province, String city, String district, String street, String streetNumber) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.street_number = streetNumber;
    }

    /**
     * Province, city and district run together, skipping empty parts and a city that repeats the
     * province (as for 北京市).
     */
    public String getDisplayAddress() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(province)) {
            sb.append(province);
        }
        if (!TextUtils.isEmpty(city) && !city.equals(province)) {
            sb.append(city);
        }
        if (!TextUtils.isEmpty(district)) {
            sb.append(district);
        }
        return sb.toString();
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
