// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one located place.
package com.baidu.location;

public class BDLocation {
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	public int locType = TypeNetWorkLocation;
	public double latitude, longitude;
	public float radius;
	public String country, countryCode, province, city, cityCode, district, street, streetNumber;
	public String networkLocationType;

	public BDLocation() {
	}

	/** A copy, so a listener never changes the place the client reports. */
	public BDLocation(BDLocation o) {
		locType = o.locType; latitude = o.latitude; longitude = o.longitude; radius = o.radius;
		country = o.country; countryCode = o.countryCode; province = o.province; city = o.city;
		cityCode = o.cityCode; district = o.district; street = o.street; streetNumber = o.streetNumber;
		networkLocationType = o.networkLocationType;
	}

	public int getLocType() { return locType; }
	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public float getRadius() { return radius; }
	public String getCountry() { return country; }
	public String getCountryCode() { return countryCode; }
	public String getProvince() { return province; }
	public String getCity() { return city; }
	public String getCityCode() { return cityCode; }
	public String getDistrict() { return district; }
	public String getStreet() { return street; }
	public String getStreetNumber() { return streetNumber; }
	public String getNetworkLocationType() { return networkLocationType; }

	/** The full address, built from its parts; null when the place has no address. */
	public String getAddrStr() {
		if (province == null) return null;
		StringBuilder sb = new StringBuilder();
		for (String s : new String[] { country, province, province.equals(city) ? null : city, district, street, streetNumber })
			if (s != null) sb.append(s);
		return sb.toString();
	}
}
