/*
 * Holds a city name and the list of counties under it. AddressPicker.parseXml fills both when the
 * city element closes.
 */
package com.garnonia.chongwu.common.address.model;

import java.util.List;

public class CityModel{
	public String name;
	/**
	 * Stays null until setCounties is called.
	 */
	List<CountyModel> counties;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public List<CountyModel> getCounties()
	{
		return counties;
	}

	public void setCounties(List<CountyModel> counties)
	{
		this.counties = counties;
	}

	@Override
	public String toString()
	{
		return "CityModel [city=" + name + ", county_list=" + counties + "]";

	}

}
