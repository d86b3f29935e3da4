/*
 * Carries one location fix from the SDK to callers, field by field as LocationHelper copied it.
 * Outside code can only read it: the class is final and its setters are protected, so only code in
 * this package can fill or change an instance.
 */
package com.garnonia.chongwu.common.location.service;

public final class LocationInfo {
	/**
	 * 纬度
	 */
	private double latitude;
	/**
	 * 经度
	 */
	private double longitude;
	/**
	 * 地址详情
	 */
	private String addr;
	/**
	 * 国家
	 */
	private String country;
	/**
	 * 国家码
	 */
	private String countryCode;
	/**
	 * 省份
	 */
	private String province;
	/**
	 * 地级市
	 */
	private String city;
	/**
	 * 城市编码
	 */
	private String cityCode;
	/**
	 * 区县
	 */
	private String district;
	/**
	 * 街道
	 */
	private String street;
	/**
	 * 街道号码
	 */
	private String streetNumber;
	/**
	 * 网络定位类型
	 */
	private String networkLocationType;
	/**
	 * 位置精确度
	 */
	private float radius;

	/**
	 * Values are copied unchanged from the SDK result. LocationHelper builds an instance only when
	 * the province is non-empty, so province is never empty here.
	 */
	public double getLatitude() { return latitude; }

	/**
	 * Latitude and longitude are the SDK's doubles, unchanged; no conversion or rounding happens
	 * here.
	 */
	protected void setLatitude(double latitude) { this.latitude = latitude; }

	public double getLongitude() { return longitude; }

	protected void setLongitude(double longitude) { this.longitude = longitude; }

	public String getAddr() { return addr; }

	/**
	 * addr is the SDK's full address string, which is filled because the default option asks for
	 * addresses.
	 */
	protected void setAddr(String addr) { this.addr = addr; }

	public String getCountry() { return country; }

	protected void setCountry(String country) { this.country = country; }

	public String getCountryCode() { return countryCode; }

	protected void setCountryCode(String countryCode) { this.countryCode = countryCode; }

	public String getProvince() { return province; }

	protected void setProvince(String province) { this.province = province; }

	public String getCity() { return city; }

	protected void setCity(String city) { this.city = city; }

	public String getCityCode() { return cityCode; }

	protected void setCityCode(String cityCode) { this.cityCode = cityCode; }

	public String getDistrict() { return district; }

	protected void setDistrict(String district) { this.district = district; }

	public String getStreet() { return street; }

	protected void setStreet(String street) { this.street = street; }

	public String getStreetNumber() { return streetNumber; }

	/**
	 * streetNumber, like the other address parts, may be null or empty when the SDK gave none; of
	 * the address parts, only province is checked before an instance is built.
	 */
	protected void setStreetNumber(String streetNumber) { this.streetNumber = streetNumber; }

	public String getNetworkLocationType() { return networkLocationType; }

	protected void setNetworkLocationType(String networkLocationType) { this.networkLocationType = networkLocationType; }

	public float getRadius() { return radius; }

	/**
	 * radius is the accuracy the SDK reported with the fix, copied as a float without checks.
	 */
	protected void setRadius(float radius) { this.radius = radius; }
}
