/*
 * Holds a province name and its list of cities. AddressPicker.parseXml fills both when the
 * province element closes.
 */
package com.garnonia.chongwu.common.address.model;

import java.util.List;

public class ProvinceModel{
	public String name;
	/**
	 * Stays null until setCities is called.
	 */
	List<CityModel> cities;
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public List<CityModel> getCities()
	{
		return cities;
	}
	
	public void setCities(List<CityModel> cities)
	{
		this.cities = cities;
	}

	@Override
	public String toString()
	{
		return "ProvinceModel [province=" + name + ", city_list=" + cities + "]";

	}
	
}
